/*
 * Shows the ringing screen for one alarm, passed in as the intent extra "object". It starts
 * playback through AlarmClockNoticePresenter and fills in the time, note, snooze button and
 * background. onCreate runs initIntent before initPresenter and initViewData because both of those
 * read alarmBean. Snoozing or closing goes through the presenter, whose delaySuccess and
 * closeAlarmSuccess callbacks finish the activity; any key press and onDestroy also ask the
 * presenter to close the alarm. The background is a bundled image for the "Fly" and "Boom" voices;
 * for any other voice, ClockInfoPresenter fetches clock info by numeric id and Glide loads its
 * image.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.AlarmClockNoticeContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.ClockInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.AlarmClockNoticePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.ClockInfoPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class AlarmClockNoticeActivity extends BaseActivity implements  View.OnClickListener, AlarmClockNoticeContract.IView, ClockInfoContract.IView{

    private AlarmClockNoticePresenter noticePresenter;
    /**
     * Alarm being shown; it is read from the intent and handed to every presenter call.
     */
    private AlarmBean alarmBean;
    private TextView tvNote;
    private TextView tvTime;
    private TextView tvDelay;
    private ImageView ivBackground;
    private TextView tvWeekTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock_notice);
        initView();
        initIntent();
        initPresenter();
        initViewData();
    }

    @Override
    public void initView() {
        super.initView();
        tvDelay = (TextView) findViewById(R.id.alarmClockNoticeDelay);
        tvDelay.setOnClickListener(this);
        findViewById(R.id.alarmClockNoticeNote).setOnClickListener(this);
        findViewById(R.id.alarmClockNoticeClose).setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.alarmClockNoticeTime);
        tvNote = (TextView) findViewById(R.id.alarmClockNoticeNote);
        ivBackground = (ImageView) findViewById(R.id.ivBackgroud);

        tvWeekTime = (TextView) findViewById(R.id.alarmWeekTime);
        tvWeekTime.setText(CalendarUtil.getAlarmDetailDate());
    }

    @Override
    public void initIntent() {
        super.initIntent();
        alarmBean = (AlarmBean)getIntent().getSerializableExtra("object");
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // values up to one day are seconds since the start of today
        if(alarmBean.getRemindTimeStamp()>24L*60L*60L){
            tvTime.setText(CalendarUtil.getHourAndMin(alarmBean.getRemindTimeStamp()));
        }else {
            tvTime.setText(CalendarUtil.getHourAndMin((CalendarUtil.getDayBeginTimestamp().getTime()/1000L)+alarmBean.getRemindTimeStamp()));
        }
        // A null or empty remark hides the note view entirely.
        if(TextUtils.isEmpty(alarmBean.getRemindRemark())){
            tvNote.setVisibility(View.GONE);
        }else {
            tvTime.setVisibility(View.VISIBLE);
            tvNote.setText(alarmBean.getRemindRemark());
        }

        // A delay value that matches neither constant leaves the snooze button at its layout
        // visibility.
        if (alarmBean.getDelay().equals(AlarmBean.HAS_DELAY)) {
            tvDelay.setVisibility(View.VISIBLE);
        } else if (alarmBean.getDelay().equals(AlarmBean.NO_DELAY)) {
            tvDelay.setVisibility(View.GONE);
        }
        if (alarmBean.getVoiceName().equals("Fly")) {
            ivBackground.setImageResource(R.mipmap.alarm_bg_fly);
        } else if (alarmBean.getVoiceName().equals("Boom")){
            ivBackground.setImageResource(R.mipmap.alarm_bg_boom);
        }else {
            ClockInfoPresenter presenter = new ClockInfoPresenter(this,this);
            presenter.getClockInfo(Integer.parseInt(alarmBean.getVoiceName()));
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        noticePresenter = new AlarmClockNoticePresenter(this, this);
        // Playback starts here, before initViewData, so the alarm sounds while the background may
        // still be loading.
        noticePresenter.playAlarmClock(alarmBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        noticePresenter.closeAlarm(alarmBean);
        return false;
    }

    @Override
    public void onClick(View v) {
        // The note view is also registered with this listener but has no case, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.alarmClockNoticeDelay:
                noticePresenter.delayAlarm(alarmBean);
                break;
            case R.id.alarmClockNoticeClose:
                noticePresenter.closeAlarm(alarmBean);
                break;
        }
    }

    @Override
    public void delaySuccess(AlarmBean bean) {
        ToastUtil.makeToast(this, R.string.alarm_clock_notice_delay_tip, Gravity.CENTER);
        // After a successful snooze, the close path is reused only to finish the screen.
        closeAlarmSuccess(bean);
    }

    @Override
    public void closeAlarmSuccess(AlarmBean bean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after any finish, so closeAlarm can reach the presenter a second time for the
        // same alarm after the close button or a key press.
        noticePresenter.closeAlarm(alarmBean);
    }

    @Override
    public void getClockInfoSuccess(RecommendClockBaen backResult) {
        GlideImageLoader.create(ivBackground).loadImage(backResult.getKind());
    }

    @Override
    public void getClockInfoFaile() {

    }
}
