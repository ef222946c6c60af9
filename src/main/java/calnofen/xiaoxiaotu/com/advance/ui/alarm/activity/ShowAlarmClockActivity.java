/*
 * Lists the user's saved alarms and, above them, up to three recommended clocks. onCreate sets up
 * the views and then starts two presenter requests. RecommendClockPresenter fills the
 * recommendation row through getRecommendClockSuccess or getRecommendClockFaile.
 * ShowAlaramListPresenter's selectAllAlarm result replaces alarmList, and initViewData then calls
 * notifyDataChange to hand it to the adapter and toggle the import hint and the flying "create"
 * prompt. RxBus event 20145 reloads the alarms, and 18042 only redraws them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter.ShowAlarmClockListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.RecommendClockContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.ShowAlarmListContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.SwipeItemLayout;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.RecommendClockPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.ShowAlaramListPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.alarmclock.RecommendClockView;

public class ShowAlarmClockActivity extends BaseActivity implements View.OnClickListener, RecommendClockContract.IView, ShowAlarmListContract.IView {
    private RecyclerView recyclerView;
    private ShowAlarmClockListAdapter listAdapter;
    private ShowAlaramListPresenter alarmPresenter;
    private ImageView flyImage;
    private ObjectAnimator flyAnimator;
    private RelativeLayout recommendLayout;
    private LinearLayout recommendContainer;
    private RecommendClockBaen recommendBean;
    private LinearLayout importLayout;
    private View myAlarmView;
    private TextView myRemindText;

    /**
     * Starts empty, so the alarm count passed to AddAlarmActivity is 0 until the first query
     * returns.
     */
    private ArrayList<AlarmBean> alarmList = new ArrayList<>();
    /**
     * -1 means no row is marked for deletion, and deleteSuccess then removes nothing.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinkClickEvent.onEvent(this, "cnt_show_alarm_clock");
        setContentView(R.layout.activity_show_alarm_clock);
        alarmPresenter = new ShowAlaramListPresenter(this, this);
        initView();
        // initView runs first, because both presenter callbacks write to the views it looks up.
        loadRecommendClock();
        initPresenter();
        initSkin();

    }


    private void loadRecommendClock() {
        // The presenter is kept only in a local variable and makes one request per call.
        RecommendClockPresenter presenter = new RecommendClockPresenter(this, this);
        presenter.getRecommendClock();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        notifyDataChange();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.alarmBack).setOnClickListener(this);
        findViewById(R.id.ivCreate).setOnClickListener(this);
        findViewById(R.id.tvAlarmMall).setOnClickListener(this);
        importLayout = (LinearLayout) findViewById(R.id.llImport);
        recyclerView = (RecyclerView) findViewById(R.id.alarmClockListRcy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        listAdapter = new ShowAlarmClockListAdapter(this, alarmPresenter);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.setAdapter(listAdapter);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is switched off; the list reloads only through RxBus event 20145.
        refreshLayout.setEnabled(false);
        recyclerView.setEnabled(false);
        flyImage = (ImageView) findViewById(R.id.ivFly);
        flyImage.setOnClickListener(this);
        // The fly image travels half the screen width plus half of 237dp. For example, a 1080px
        // screen at 3x gives 540 + 355.5 = 895.5px over 2000 ms.
        float width = ScreenUtils.getScreenWidth(this) / 2 + DensityUtils.dp2px(this, 237) / 2;
        flyAnimator = ObjectAnimator.ofFloat(flyImage, "translationX", 0, width).setDuration(2000);
        recommendLayout = (RelativeLayout) findViewById(R.id.rlRecomend);
        recommendContainer = (LinearLayout) findViewById(R.id.llRecommend);
        myAlarmView = findViewById(R.id.viewMyAlarm);
        myRemindText = (TextView) findViewById(R.id.tvMyRemind);

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        alarmPresenter.selectAllAlarm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarmBack:
                finish();
                break;
            case R.id.tvAlarmMall:
                startActivity(new Intent(this, SeiyuStoreActivity.class));
                break;
            case R.id.ivCreate:
            case R.id.ivFly:
                Intent intent = new Intent(this, AddAlarmActivity.class);
                // The creator receives the current alarm count under "object2" and a flag marking
                // a new alarm.
                intent.putExtra("object2", alarmList.size());
                intent.putExtra("is_create_new", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void call(RxBusEvent eventType) {
        super.call(eventType);
        switch (eventType.getWhat()) {
            case 18042:
                // Event 18042 redraws the rows without querying again.
                listAdapter.notifyDataSetChanged();
                break;
            case 20145:
                alarmPresenter.selectAllAlarm();
                break;
            default:
                break;
        }
    }

    public void notifyDataChange() {
        listAdapter.setAlarmBeen(alarmList);
        listAdapter.notifyDataSetChanged();
        // The import hint is hidden only when more than one alarm exists. With one alarm the hint
        // shows and the fly prompt hides; with none, both show and the animation starts.
        if (alarmList != null && alarmList.size() > 1) {
            importLayout.setVisibility(View.GONE);
        } else {
            importLayout.setVisibility(View.VISIBLE);
        }
        if (alarmList == null || alarmList.size() == 0) {
            flyImage.setVisibility(View.VISIBLE);
            flyAnimator.start();
        } else {
            flyImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteSuccess() {
        if (-1 != selectedPosition) {
            // Removes the marked row locally instead of querying all alarms again.
            alarmList.remove(selectedPosition);
            notifyDataChange();
        }
        // This runs after notifyDataChange and uses a threshold of more than two, so with exactly
        // two alarms left the hint ends up visible.
        if (alarmList != null && alarmList.size() > 2) {
            importLayout.setVisibility(View.GONE);
        } else {
            importLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteDbFailure() {

    }

    @Override
    public void selectAllAlarm(ArrayList<AlarmBean> alarms) {
        // An empty or null result clears alarmList and the adapter, which also shows the fly
        // prompt.
        if (null == alarms || alarms.size() == 0) {
            this.alarmList = new ArrayList<>();
            initViewData();
        } else {
            this.alarmList = alarms;
            initViewData();
        }
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // 日夜间模式
        boolean nightMode = SPUtil.getBoolean(this, "setting", "switch_day_night_skin", false);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.activity_show_alarm_clock);
        if (nightMode) {
            root.setBackgroundResource(R.mipmap.alarm_clock_list_night_bg);
        } else {
            root.setBackgroundResource(R.mipmap.alarm_clock_list_day_bg);
        }
        // Applies the "home_bg_selector" skin to the recommendation container.
        mapSkin.put(findViewById(R.id.llRecommend), "home_bg_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void getRecommendClockSuccess(List<RecommendClockBaen> list) {
        if (list == null || list.size() == 0) {
            recommendLayout.setVisibility(View.GONE);
            myRemindText.setVisibility(View.GONE);
            myAlarmView.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            myRemindText.setVisibility(View.VISIBLE);
            myAlarmView.setVisibility(View.VISIBLE);
            int size = list.size();
            // Only the first recommendation is kept in recommendBean.
            recommendBean = list.get(0);
            // At most three cards are built. For example, five results give three views, each
            // given zero width and weight 1 so they share the row equally.
            int count = size > 3 ? 3 : size;
            for (int i = 0; i < count; i++) {
                RecommendClockView recommendClockView = new RecommendClockView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                recommendClockView.setData(list.get(i));
                recommendClockView.setLayoutParams(layoutParams);
                recommendContainer.addView(recommendClockView);
            }


        }
    }

    @Override
    public void getRecommendClockFaile() {
        // A failed request hides the same three views as an empty result.
        recommendLayout.setVisibility(View.GONE);
        myRemindText.setVisibility(View.GONE);
        myAlarmView.setVisibility(View.GONE);

    }
}
