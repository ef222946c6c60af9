/*
 * Add/edit screen for one alarm: users pick hour and minute, repeat days, a note, a delay switch
 * and a ringtone voice, and all edits are written to alarmCopy. The original alarm is kept for
 * comparison on save. Every onResume starts a chain to build the voice list. It asks for the
 * recommended clock, then (in loadBuiltinVoices) starts loading the built-in voices once, then
 * asks for the user's own clocks when logged in. Each step ends in refreshVoiceList. That method
 * merges the recommended voice, the user's voices and the defaults, then marks which one matches
 * alarmCopy's voice name. Saving hands alarmCopy to AddAlarmPresenter, which calls back with
 * saveSuccess or saveFailure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter.AlarmRemindAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter.AlarmRepeatAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.AddAlarmContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.MyClockContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.RecommendClockContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmClockTool;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.RecomendListBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.AddAlarmPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.MyClockPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.RecommendClockPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.datetimepicker.NumberPickerView;

public class AddAlarmActivity extends BaseActivity implements View.OnClickListener
, AlarmRepeatAdapter.RepeatDayListener ,AddAlarmContract.IView, MyClockContract.IView
,RecommendClockContract.IView{


    private NumberPickerView hourPicker;
    private NumberPickerView minutePicker;
    private ImageView delaySwitch;
    private RecyclerView repeatList;
    private EditText noteInput;
    private AddAlarmPresenter presenter;
    /**
     * Unedited alarm as received (or freshly built); saveOrUpdateAlarm compares alarmCopy against
     * it to decide whether anything changed.
     */
    private AlarmBean alarm;
    private AlarmBean alarmCopy;

    //闹钟的随机码
    private int  randomCode = (int)(Math.random()*1000000);
    private RecyclerView remindList;
    private AlarmRemindAdapter remindAdapter;
    //声音资源的列表
    private ArrayList<AlarmResourceBean> resourceList;
    /**
     * All seven day indexes, matching the seven columns of the repeat grid, so a freshly built
     * alarm starts with every day selected.
     */
    private String defaultRepeatDays = "0,1,2,3,4,5,6";
    private AlarmRepeatAdapter repeatAdapter;
    /**
     * Id of the currently highlighted voice, set by refreshVoiceList and forwarded to the voice
     * store so it can show the same selection.
     */
    private String selectedId;
    //选择后的声音资源
    private AlarmResourceBean selectedResource = new AlarmResourceBean();
    private AlarmResourceBean recommendResource;
    private MyClockPresenter myClockPresenter;
    /**
     * Cleared in initIntent when no alarm extra arrives, so false means a newly built alarm (saved
     * with saveAlarm) and true means an existing one (updated only when changed).
     */
    private boolean isNewAlarm = true;
    private String selectPosition;
    private RecommendClockPresenter recommendClockPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm);
        PinkClickEvent.onEvent(this, "cnt_add_alarm_clock");
        //初始化闹钟列表
        TAG = AddAlarmActivity.class.getSimpleName();
        resourceList = new ArrayList<>();
        myClockPresenter = new MyClockPresenter(this ,this);
        recommendClockPresenter = new RecommendClockPresenter(this,this);

        // The order matters: initIntent must build alarmCopy before initViewData reads it, and
        // initView must create the views that initViewData fills.
        this.initIntent();
        this.initView();
        this.initViewData();
        this.initPresenter();
        this.initSkin();

    }

    private void requestRecommendClock() {
        recommendClockPresenter.getRecommendClock();
    }

    @Override
    public void initView() {
        super.initView();
        hourPicker = findViewById(R.id.alarmPickerHour);
        minutePicker = findViewById(R.id.alarmPickerMinute);//最大59
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);

        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        if (skinResourceUtil.isNight()) {
            hourPicker.setNormalTextColor(ContextCompat.getColor(this , R.color.new_color4_night));
            hourPicker.setSelectedTextColor(ContextCompat.getColor(this , R.color.new_color1_night));
            minutePicker.setSelectedTextColor(ContextCompat.getColor(this , R.color.new_color1_night));
            minutePicker.setNormalTextColor(ContextCompat.getColor(this , R.color.new_color4_night));
            hourPicker.setDividerColor(ContextCompat.getColor(this , R.color.line_color_night));
            minutePicker.setDividerColor(ContextCompat.getColor(this , R.color.line_color_night));
        }


        findViewById(R.id.alarmBack).setOnClickListener(this);
        findViewById(R.id.alarmSave).setOnClickListener(this);
        findViewById(R.id.tvAlarmMall).setOnClickListener(this);

        delaySwitch = findViewById(R.id.alarmDelaySwitch);
        repeatList = findViewById(R.id.alarmRepeatList);
        // Seven columns put all seven repeat days on a single row.
        GridLayoutManager manager = new GridLayoutManager(this, 7);
        repeatList.setLayoutManager(manager);

        remindList = findViewById(R.id.rcvAlarm);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this ,LinearLayoutManager.HORIZONTAL,false);
        remindList.setLayoutManager(layoutManager);

        noteInput = findViewById(R.id.alarmAddNote);

        remindAdapter = new AlarmRemindAdapter(this);
        remindList.setAdapter(remindAdapter);
    }

    private int alarmCount = 0;

    @Override
    public void initIntent() {
        super.initIntent();
        long remindTimeStamp = getIntent().getLongExtra("object3" , -1);
        alarm = (AlarmBean) getIntent().getSerializableExtra("object");
        // Number of alarms the caller already has; saveOrUpdateAlarm refuses to save once this
        // reaches 12, and it defaults to 1 when the extra is missing.
        alarmCount = getIntent().getIntExtra("object2" , 1);
        if(alarm == null){
            isNewAlarm = false;
            alarm = new AlarmBean();
            alarm.setRepeatDays(defaultRepeatDays);
            alarm.setVoiceName(AlarmClockTool.getInstance(this).defalutVoiceName);
            alarm.setM_type(40);
            alarm.setDate_ymd(CalendarUtil.getNowDate());
            alarm.setTime_hms(CalendarUtil.getNowTime());
            alarm.setDelay(AlarmBean.HAS_DELAY);
            // A remind timestamp passed by the caller replaces the default of -1, which
            // initViewData reads as "use the current time".
            if(remindTimeStamp != -1){
                alarm.setRemindTimeStamp(remindTimeStamp);
            }
        }
        // Edits go to the copy, so the original stays untouched for comparison.
        alarmCopy = (AlarmBean) alarm.copy(alarm);
        if (getIntent().hasExtra("select_position")) {
            selectPosition = getIntent().getStringExtra("select_position");
            // A voice chosen by the caller overrides the copy's voice name, and refreshVoiceList
            // then leaves it alone instead of picking a voice from the user's clocks.
            alarmCopy.setVoiceName(selectPosition);
        }
    }


    public void initViewData(){

        super.initViewData();

        if(!TextUtils.isEmpty(alarmCopy.getRemindRemark())){
            noteInput.setText(alarmCopy.getRemindRemark());
        }
        repeatAdapter = new AlarmRepeatAdapter(this, alarmCopy.getRepeatDays());
        repeatAdapter.setListener(this);
        repeatList.setAdapter(repeatAdapter);
        //设置延迟提醒状态
        if(AlarmBean.HAS_DELAY.equals(alarmCopy.getDelay())){
            delaySwitch.setImageResource(R.mipmap.switch_on);
        }else{
            delaySwitch.setImageResource(R.mipmap.switch_off);
        }
        delaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是开状态，点击则关闭
                if(AlarmBean.HAS_DELAY.equals(alarmCopy.getDelay())){
                    alarmCopy.setDelay(AlarmBean.NO_DELAY);
                    delaySwitch.setImageResource(R.mipmap.switch_off);
                    PinkClickEvent.onEvent(AddAlarmActivity.this, "add_alarm_clock_no_delay");
                }else{
                    //如果关闭状态，则开启
                    alarmCopy.setDelay(AlarmBean.HAS_DELAY);
                    PinkClickEvent.onEvent(AddAlarmActivity.this, "add_alarm_clock_delay");
                    delaySwitch.setImageResource(R.mipmap.switch_on);
                }
            }
        });
        noteInput.setText(alarmCopy.getRemindRemark());
        //初始化时间控件
        if (-1 == alarmCopy.getRemindTimeStamp()) {
            String hhmm = CalendarUtil.getHourAndMin((long) CalendarUtil.getNowTimeMillis());
            String[] split = hhmm.split(":");
            int hour = Integer.parseInt(split[0]);
            int min = Integer.parseInt(split[1]);
            hourPicker.setValue(hour);
            minutePicker.setValue(min);
        } else {

            String str = null;
            // Values below 86400 (one day in seconds) are read as seconds after midnight and added
            // to the start of today. For example, 27000 gives 7 h 30 min, so the pickers show
            // 07:30.
            if (alarmCopy.getRemindTimeStamp() < 60*60*24) {//此时说明是相对时间戳
                str = CalendarUtil.getHourAndMin(CalendarUtil.getDayBeginTimestamp().getTime()/1000+alarmCopy.getRemindTimeStamp());
            } else {//说明是绝对时间戳
                str =CalendarUtil.getHourAndMin(alarmCopy.getRemindTimeStamp()) ;
            }
            String[] split = str.split(":");
            int hour = Integer.parseInt(split[0]);
            int min = Integer.parseInt(split[1]);
            hourPicker.setValue(hour);
            minutePicker.setValue(min);
        }

    }

    public void initPresenter(){
        super.initPresenter();
        presenter = new AddAlarmPresenter(this,this);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // 37002 carries the default voices, if any, in msg.obj. 37003 refreshes the list with the
        // voices available now.
        if (msg.what == 37002) {//加载默认声音成功
            if (msg.obj != null) {
                // A message without a list keeps any default voices already collected.
                defaultVoices = (ArrayList<AlarmResourceBean>) msg.obj;
            }
            if (FApplication.checkLoginAndToken()) {
                requestMyClock();
            } else {
                refreshVoiceList();
            }
        } else if (msg.what == 37003) {//加载默认声音失败
            refreshVoiceList();
        }
        return super.handleMessage(msg);
    }

    private void requestMyClock() {
        myClockPresenter.getMyClock(-1, true, 0, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarmBack:
                finish();
                break;
            case R.id.alarmSave://闹钟保存
                saveOrUpdateAlarm();
                break;
            case R.id.tvAlarmMall://更多声优
                Intent intent = new Intent(AddAlarmActivity.this, SeiyuStoreActivity.class);
                if (!TextUtils.isEmpty(selectedId))
                    intent.putExtra("seiyu_select", selectedId);
                startActivity(intent);
                break;
        }
    }

    private void saveOrUpdateAlarm() {
        // At 12 or more alarms the save is refused with a toast and the screen stays open.
        if (alarmCount >= 12) {
            ToastUtil.makeToast(this, getResources().getString(R.string.alarm_clock_over_limit_size));

        } else {
            // Runs before saving, so the presenter can check the picked time and hand back an
            // adjusted bean through setAlarmBeanSuccess.
            validateAlarmTime();
            if (isNewAlarm) {
              // An existing alarm is updated only when beCompare reports a difference; otherwise
              // the screen just closes.
              if(!alarmCopy.beCompare(alarm)){
                  presenter.updateAlarm(alarmCopy);
              }else{
                  finish();
              }
            } else {
               presenter.saveAlarm(alarmCopy);
            }
        }
    }


    /**
     * 检查闹钟时间是否大于当前时间
     */
    private void validateAlarmTime() {
       presenter.checkAlarmTime(alarmCopy,hourPicker,minutePicker);
    }

    @Override
    public void saveSuccess() {
        Log.e(TAG,"闹钟插入数据库成功");
        // The broadcast carries the same type value 40 given to new alarms in initIntent. The
        // RxBus event then hands the saved copy to other listeners before the screen closes.
        Intent intent1 = new Intent("calnofen.xiaoxiaotu.com.alarm_action");
        intent1.putExtra("type", 40);
        sendBroadcast(intent1);
        //如果插入数据库成功
        RxBus.getDefault().send(new RxBusEvent(20145,alarmCopy));
        finish();
    }

    @Override
    public void saveFailure() {
        Log.e(TAG,"闹钟插入数据库失败");
        finish();
    }

    @Override
    public void setAlarmBeanSuccess(AlarmBean alarm) {
        // The presenter's bean replaces the copy outright, so the note is read back from the input
        // here; without that, the typed text would be lost.
        alarmCopy = alarm;
        String remark = noteInput.getText().toString();
        alarmCopy.setRemindRemark(remark);
    }

    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()){
            case 37001://闹钟声音选择器
                selectedResource = (AlarmResourceBean)rxBusEvent.getObject();
                // Ids above 2 are stored as the voice name by id; lower ids store the voice's name
                // instead, which is the same rule refreshVoiceList applies.
                if (selectedResource != null
                        && selectedResource.getData() != null) {//后台返回的数据id是String类型的
                    if (Integer.parseInt(selectedResource.getData().getId()) > 2) {
                        alarmCopy.setVoiceName(selectedResource.getData().getId());
                    } else if(!TextUtils.isEmpty(selectedResource.getData().getName())) {
                        alarmCopy.setVoiceName(selectedResource.getData().getName());
                    }
                    // Picking the recommended voice restarts the whole chain from the
                    // recommendation request; any other pick only re-fetches the user's clocks or
                    // rebuilds the list.
                    if (recommendResource != null && selectedResource.getData().getId().equals(recommendResource.getData().getId())) {
                        requestRecommendClock();
                    } else {
                        if(FApplication.checkLoginAndToken()) {
                            requestMyClock();
                        } else {
                            refreshVoiceList();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void selectRepeatSuccess(String repeatDays) {
        alarmCopy.setRepeatDays(repeatDays);
    }

    public void initSkin(){
        super.initSkin();
        SkinResourceUtil skinResourceUtil = new SkinResourceUtil(this);
        HashMap<Integer,String> idLists = new HashMap<>();
        idLists.put(R.id.alarmTimeLay,"home_bg_selector");
        idLists.put(R.id.alarmVoiceLay,"home_bg_selector");
        idLists.put(R.id.alarmRepeateLay,"home_bg_selector");
        idLists.put(R.id.alarmNoteLay,"home_bg_selector");
        idLists.put(R.id.alarmDelayLay,"home_bg_selector");
        skinResourceUtil.changeSkin(idLists);
    }

    @Override
    public void getRecommendClockSuccess(List<RecommendClockBaen> clockBaens) {

        // Takes the first entry whose own flag is "0". Each non-matching entry clears
        // recommendResource, so it ends null when none matches. A null or empty list keeps the
        // previous value.
        if (clockBaens != null && clockBaens.size() != 0) {
            for (RecommendClockBaen clockBaen : clockBaens) {
                if (clockBaen.getOwn().equals("0")) {
                    recommendResource = clockBaen.toAlarmResource();
                    break;
                }
                recommendResource = null;
            }
        }
        loadBuiltinVoices();
    }

    /**
     * Path of a downloaded voice, used to check whether a user's clock voice exists on the device
     * before it can be auto-selected.
     */
    private String getAudioPath(String id) {
        return SystemUtil.getNewAlarmFolder()
                + id + "/" + "audio.mp3";
    }

    public void getRecommendClockFaile() {
        recommendResource = null;
        loadBuiltinVoices();
    }

    @Override
    public void getMyClockSuccess(RecomendListBean myClock) {
        if (myClock != null && myClock.getClockBaens() != null && myClock.getClockBaens().size() != 0) {
            myClockResources =  myClock.toAlarmResources();
        }
        refreshVoiceList();
    }

    public void getMyClockFaile() {
        refreshVoiceList();
    }

    private List<AlarmResourceBean> myClockResources;

    private ArrayList<AlarmResourceBean> defaultVoices;

    private void refreshVoiceList() {
        // Order of the result: recommended voice first, then the user's clocks, then the default
        // voices; the selection rules below depend on that order.
        resourceList.clear();
        if (recommendResource != null) {
            resourceList.add(0, recommendResource);
        }
        if (myClockResources != null && myClockResources.size() != 0) {
            for (AlarmResourceBean resourceBean : myClockResources) {
                if (resourceBean != null
                        && resourceBean.getData() != null
                        && !TextUtils.isEmpty(resourceBean.getData().getId())) {
                    if (AlarmClockTool.doesSeiyuExisted(getAudioPath(resourceBean.getData().getId()))) {
                        // Only when no alarm was passed in and the caller chose no voice does the
                        // first usable downloaded voice become the default. A VIP voice counts
                        // only for a VIP user. A timed voice counts while it has no expiry (0) or
                        // the current time in seconds has not passed it. The break stops at the
                        // first such voice.
                        if ((!isNewAlarm) && TextUtils.isEmpty(selectPosition) ) {
                            if (resourceBean.isVip()) {//VIP
                                if (MyPeopleNode.getPeopleNode().is_vip == 1) {
                                    alarmCopy.setVoiceName(resourceBean.getData().getId());
                                    break;
                                }
                            } else {//限时
                                int expire = MathUtil.parseInt(resourceBean.getDateline());
                                if (expire == 0) {//没有设置过期时间
                                    alarmCopy.setVoiceName(resourceBean.getData().getId());
                                    break;
                                } else {
                                    long now = System.currentTimeMillis() / 1000;
                                    if (now <= expire) {
                                        alarmCopy.setVoiceName(resourceBean.getData().getId());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // All of the user's clocks are listed, whether or not they were downloaded or usable;
            // the checks above only affect the default choice.
            resourceList.addAll(myClockResources);
        }

      if (defaultVoices != null && defaultVoices.size() != 0) {
            if (resourceList != null && resourceList.size() != 0) {
                resourceList.addAll(defaultVoices);
            } else {
                resourceList.addAll(defaultVoices);
            }
        }
        // An explicit pick from the voice selector wins over the default chosen above, because it
        // is applied last.
        if(selectedResource != null
                && selectedResource.getData() != null
                && !TextUtils.isEmpty(selectedResource.getData().getId())){
            if(Integer.parseInt(selectedResource.getData().getId())>2){
                alarmCopy.setVoiceName(selectedResource.getData().getId());
            }else if(!TextUtils.isEmpty(selectedResource.getData().getName())){
                alarmCopy.setVoiceName(selectedResource.getData().getName());
            }
        }
        //设置默认
        if (resourceList != null && resourceList.size() <= 9) {
            for(int i =0;i<resourceList.size();i++){
                AlarmResourceBean resourceBean=resourceList.get(i);
                if(resourceBean!=null
                        && resourceBean.getData()!=null
                        && !TextUtils.isEmpty(resourceBean.getData().getName())
                        && !TextUtils.isEmpty(resourceBean.getData().getId())){
                    resourceBean.setSelect(false);
                    if(alarmCopy.getVoiceName().equals(resourceBean.getData().getName())||alarmCopy.getVoiceName().equals(resourceBean.getData().getId())){
                        resourceBean.setSelect(true);
                        selectedId = resourceBean.getData().getId();
                    }else{
                        resourceBean.setSelect(false);
                    }
                }
            }
        } else if (resourceList != null && resourceList.size() > 9) {
            // With more than nine voices, the matching entry moves to the front, just after the
            // recommended voice when there is one. The loop walks a copy because removing from
            // resourceList while iterating it would throw ConcurrentModificationException.
            List<AlarmResourceBean> temp = new ArrayList<>();
            temp.addAll(resourceList);
           for(AlarmResourceBean resourceBean:temp){
               if(resourceBean!=null
                       && resourceBean.getData()!=null
                       && !TextUtils.isEmpty(resourceBean.getData().getName())
                       && !TextUtils.isEmpty(resourceBean.getData().getId())){

                  if (alarmCopy.getVoiceName().equals(resourceBean.getData().getName()) || alarmCopy.getVoiceName().equals(resourceBean.getData().getId())) {
                      resourceList.remove(resourceBean);
                      if (recommendResource != null) {
                          resourceList.add(1, resourceBean);
                      } else {
                          resourceList.add(0, resourceBean);
                      }
                      selectedId = resourceBean.getData().getId();
                      resourceBean.setSelect(true);
                  }else{
                      resourceBean.setSelect(false);
                  }
             }
           }

        }

        // An empty list leaves the adapter showing its previous contents.
        if (resourceList != null && resourceList.size() != 0) {
            remindAdapter.setClockBaens(resourceList);
            remindAdapter.notifyDataSetChanged();
        }


    }


    /**
     * Guards the built-in voice load so it starts only once; a failure resets it so the next chain
     * run retries.
     */
    private boolean voiceLoadPending = true;

    private void loadBuiltinVoices() {
        if (voiceLoadPending) {
            voiceLoadPending = false;
            // Fly is loaded first and Boom only after Fly succeeds. Neither success refreshes the
            // list itself, so the new voices show up on the next refresh.
            AlarmClockTool.getInstance(this).getVoiceByName("Fly",
                    new AlarmClockTool.LoadVoiceCallBack() {
                        @Override
                        public void loadVoiceSuccess(Object response) {
                            if (defaultVoices == null) {
                                defaultVoices = new ArrayList<>();
                            }
                            defaultVoices.add((AlarmResourceBean)response);
                            loadBoomVoice();

                        }

                        @Override
                        public void loadVoiceFailure() {
                            voiceLoadPending = true;
                            // Sends the failure code that makes handleMessage rebuild the list
                            // without defaults.
                            handler.sendEmptyMessage(37003);
                        }
                    });
        }
        // Runs whether or not the load above was started or is finished, so the list may first be
        // built before the default voices arrive.
        if (FApplication.checkLoginAndToken()) {
            requestMyClock();
        } else {
            refreshVoiceList();
        }
    }

    private void loadBoomVoice() {
        AlarmClockTool.getInstance(this).getVoiceByName("Boom",
                new AlarmClockTool.LoadVoiceCallBack() {
                    @Override
                    public void loadVoiceSuccess(Object response) {
                        if (defaultVoices == null) {
                            defaultVoices = new ArrayList<>();
                        }
                        defaultVoices.add((AlarmResourceBean)response);
                    }

                    @Override
                    public void loadVoiceFailure() {
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so voices bought or downloaded in the store
        // show up when the user returns.
        requestRecommendClock();
    }
}
