/*
 * Shows a menstrual-cycle calendar with an editable record panel for the selected day, and writes
 * each edit to the menses database and the shared cycle settings. Picking a date posts a handler
 * message; handleMessage then calls detailData. detailData looks up the day's MensesNode in
 * nodeMap and classifies the day into a DATA_TYPE, either from its own start or end flag or by
 * comparing it with the recorded start/end pairs in getShowType, and then refreshViews redraws the
 * panel. Every edit changes mensesNode and reaches saveData, either directly or through handler
 * message 26026. saveData inserts, updates or deletes rows according to dataType, keeps nodeMap
 * and the start/end pair list in MensesActivity.mensesSettingNode in step, and refreshListNodes
 * then republishes the nodes through the static MensesActivity.listNodes. onInsertSuccess starts a
 * cloud sync, notifies listeners and queues a reload from storage, which runs detailData again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMonthView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker.OnDatePickedListener;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker.PageChangeListener;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker.SimpleMensesType;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.GuideActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesBodyInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesBodyInfoNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.databinding.MensesBindingAdapter;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.MensesCalendarUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.MensesManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager.ISkinUpdate;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SwitchButton;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomStringDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomViewDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.MensesMoodDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.RulerDialog;

/**
 * All callbacks funnel into one activity: view clicks, SlidingUpPanelLayout slide events,
 * CalendarPicker date-pick and page-change events, ListenerNode refreshes and skin updates; date
 * and page callbacks are re-posted to the handler and processed in handleMessage.
 */
public class MensesCalendarActivity extends BaseActivity implements
		OnClickListener, PanelSlideListener, OnDatePickedListener,
        PageChangeListener, OnListener, ISkinUpdate {
	private String TAG = "MensesCalendarActivity";

	/**
	 * Blood-volume check boxes act as one exclusive group, stored on mensesNode as 1, 2 or 3, with
	 * -1 meaning none chosen; the colour and pain groups below follow the same scheme.
	 */
	private CheckBox bloodLittleBox, bloodMoreBox, bloodLotBox;
	private CheckBox colorLittleBox, colorRedBox, colorDarkBox;
	private CheckBox painLittleBox, painMoreBox, painLotBox;

	/**
	 * Record for selectedYmd; when the day has no stored row, detailData supplies a fresh node
	 * with only its ymd set, and saveData decides whether to insert it.
	 */
	private MensesNode mensesNode;
	/**
	 * Replaced in initData by the love_measure string array; updateLoveText reads indexes 0 to 3
	 * for stored measures 1 to 4.
	 */
	private String[] loveMeasures = new String[4];
	private ImageView comeImage;
	private TextView comeText;

	/**
	 * 是月经开始还是月经结束
	 */
	private SHOW_TYPE showType = SHOW_TYPE.START;
	private ImageView tipPersonImage = null;
	private TextView tipNameText = null;

	private SlidingUpPanelLayout slidingLayout;
	private LinearLayout recordLayout;
	private ImageView backButton;
	private ImageView todayButton;

	private TextView dateTitle;
	private CalendarPicker calendarPicker;
	private MensesStorage mensesStorage;
	private MensesSettingStorage settingStorage;
	/**
	 * Records keyed by their integer ymd, rebuilt from MensesActivity.listNodes in detailData;
	 * saveData mirrors every database insert, update and delete here so that refreshListNodes can
	 * republish the list without querying storage.
	 */
	private Map<Integer, MensesNode> nodeMap;

	/**
	 * 下半部分操作对象
	 */
	private CheckBox habitBreakfastBox, habitWaterBox, habitFruitBox, habitSportBox, habitShitBox;
	/**
	 * Filled in initView in the order breakfast, water, fruit, sport, shit, so a box's position
	 * equals its index in habitValues and in the stored habit string.
	 */
	private ArrayList<CheckBox> habitBoxes = new ArrayList<CheckBox>();
	
	private RelativeLayout bloodLayout;
	private RelativeLayout colorLayout;
	private RelativeLayout painLayout;
	private RelativeLayout loveLayout;
	private RelativeLayout tempLayout;
	private RelativeLayout weightLayout;
	private TextView loveRecordText;
	private TextView bodyRecordText;
	private ImageView moodRecordImage;
	private TextView weightRecordText, tempRecordText;
	private LinearLayout futureLayout;
	private Button futureButton;
	/**
	 * One entry per habit box, 1 when checked and 0 when not, rebuilt from the stored string by
	 * setHabitChecks.
	 */
	private int[] habitValues = new int[5];

	private TextView logText, forecastText;
	private RelativeLayout forecastLayout;
	
	/**
	 * 选中的日期和今天的日期
	 */
	private int selectedYmd, todayYmd;
	private Calendar selectedCalendar;
	

	/**
	 * Index of the habit box clicked most recently; showHabitSummary uses it to pick the habit
	 * name shown in the toast.
	 */
	private int habitIndex;
	private SwitchButton periodSwitch;
	/**
	 * 判断是否处于指定的月经期阶段
	 */
	private boolean inPeriodRange = false;

	/**
	 * Ensures reloadFromStorage launches MensesInitActivity at most once, even if several reloads
	 * find no records.
	 */
	private boolean initJumped = false;
	/**
	 * 记录当前的数据操作
	 */
	private DATA_TYPE dataType = DATA_TYPE.INSERT_START_END;
	/**
	 * Keys match the SPUtil keys read in onResume and the keys of entryViews; applyVisibility
	 * joins the two maps.
	 */
	private HashMap<String, Boolean> visibilityMap = new HashMap<String, Boolean>();
	private HashMap<String, View> entryViews = new HashMap<String, View>();
	/**
	 * Predicted next period start, computed in detailData as the start of the last recorded pair
	 * plus CalendarMonthView.learningAvgCycle days; showForecastDistance measures recorded days
	 * against it.
	 */
	private int firstForcastMenses = 0;
	private RelativeLayout tipLayout;
	/**
	 * The existing boundary that the selected day's change affects: in START it comes from
	 * MensesUtils.getTheEnd, in INSERT_START_DELETE_START it is the start being moved, and in
	 * INSERT_END_DELETE_END it is the end being moved.
	 */
	private MensesNode recordStartNode;
	/**
	 * End paired with recordStartNode in INSERT_START_DELETE_START; saveData moves it when it lies
	 * in the future.
	 */
	private MensesNode recordEndNode;
	private boolean isNight;

	/**
	 * START and END mean the selected day is itself a recorded boundary; INSERT_START_END creates
	 * a new period with an automatic end; the two INSERT..DELETE values move an existing start or
	 * end; ERROR rejects the period switch but still lets other fields be saved.
	 */
	public enum DATA_TYPE {
		START, END, INSERT_START_END,
		INSERT_START_DELETE_START,
		INSERT_END_DELETE_END,
		ERROR;
	}

	/**
	 * Set true only by the period switch; most other clicks and each new date selection reset it,
	 * so showForecastDistance reports a forecast difference only right after a switch change.
	 */
	private boolean fromSwitch = false;

	private RelativeLayout headerContainer;

	public enum SHOW_TYPE/* 处理面板文字类型 */{
		START,
		END;
	}

	/**
	 * initView has to run before initData, because initData ends in detailData and refreshViews,
	 * which write to the views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugins_menses_calendar);
		initView();
		initData();

		showGuideIfNeeded();

		initViewData();
		updateSkin();
	}

	@Override
	public void initData() {
		// The selection starts on today, so the first detailData call loads today's record.
		selectedCalendar = Calendar.getInstance();
		todayYmd = CalendarUtil.getNowDate();
		selectedYmd = CalendarUtil.getDate(selectedCalendar);

		mensesNode = new MensesNode();
		mensesStorage = new MensesStorage(this);
		settingStorage = new MensesSettingStorage(this);

		loveMeasures = getResources().getStringArray(R.array.love_measure);

		// Reuses the shared settings when another screen has already loaded them; otherwise it
		// reads them from storage and, if none are stored, builds a default node so that later
		// getPeriod and getMenses calls have an object to work on.
		if (MensesActivity.mensesSettingNode == null) {
			MensesActivity.mensesSettingNode = settingStorage.selectMensesSetting();
			if (null==MensesActivity.mensesSettingNode){
				MensesActivity.mensesSettingNode = new MensesSettingNode(28, 6);
			}
		}

		detailData();
	}

	/**
	 * The flag is written before GuideActivity is started, so the guide opens on the first
	 * creation only and not on later ones.
	 */
	private void showGuideIfNeeded() {
		LogUtil.d(TAG, "initGuideUI");
		if (1 != SPUtil.getInt(this, "showguide", "guide_mense_calendar_activity")) {
			SPUtil.put(this, "showguide", "guide_mense_calendar_activity", 1);
			Intent openGuide = new Intent();
			openGuide.setClass(this, GuideActivity.class);
			openGuide.putExtra("action_parm", 6);
			this.startActivity(openGuide);
		}
	}

	@Override
	public void initView() {
		isNight = skinResourceUtil.isNight();
		slidingLayout = (SlidingUpPanelLayout) this
				.findViewById(R.id.sliding_layout);
		tipPersonImage = (ImageView) this.findViewById(R.id.ivTipPerson);
		tipNameText = (TextView) this.findViewById(R.id.tvMensesName);
		// Panel height is the screen height minus 118dp of chrome, the status bar, a calendar
		// taken as six sevenths of the screen width, and the calendar's slide-up allowance; on a
		// 1080x1920 screen at density 3 with a 72px status bar this is 1920 - 354 - 72 - 925 = 569
		// pixels, less DEFAULT_SLIDE_UP_HEIGHT.
		int height = ScreenUtils.getScreenHeight(this) - DensityUtils.dp2px(this, 118.0f)
				- ScreenUtils.getStatusHeight(this)
				- ScreenUtils.getScreenWidth(this) * 6 / 7
				- CalendarMonthView.DEFAULT_SLIDE_UP_HEIGHT;
		slidingLayout.setPanelHeight(height);
		slidingLayout.addPanelSlideListener(this);
		// Registration under 20042 is undone in finish(); while it stays registered, refresh(int)
		// queues a reload from storage.
		ListenerNode.getListenerNode().registerListener(20042, this);
		backButton = (ImageView) this.findViewById(R.id.menses_back);
		backButton.setOnClickListener(this);

		todayButton = (ImageView) findViewById(R.id.plugins_menses_btn_today);
		todayButton.setOnClickListener(this);
		// Hidden at start because the selection is today; handleMessage shows it once the user
		// leaves today's date or month.
		todayButton.setVisibility(View.GONE);

		dateTitle = (TextView) this.findViewById(R.id.plugins_menses_cal_date_title);
		calendarPicker = (CalendarPicker) findViewById(R.id.id_stickynavlayout_topview);
		calendarPicker.setOnDatePickedListener(this);
		headerContainer = (RelativeLayout) this.findViewById(R.id.header_container);

		findViewById(R.id.menses_calendar_menses).setOnClickListener(this);
		findViewById(R.id.btnSatistics).setOnClickListener(this);
		periodSwitch = (SwitchButton) findViewById(R.id.switchButton);
		periodSwitch.setImg(R.mipmap.menses_calendar_off,
				R.mipmap.menses_calendar_on);
		periodSwitch.setOnClickListener(this);

		loveLayout = (RelativeLayout) this.findViewById(R.id.menses_calendar_love);
		loveLayout.setOnClickListener(this);
		findViewById(R.id.menses_calendar_body).setOnClickListener(this);
		findViewById(R.id.menses_calendar_mood).setOnClickListener(this);
		weightLayout = (RelativeLayout) this.findViewById(R.id.menses_calendar_weight);
		weightLayout.setOnClickListener(this);
		tempLayout = (RelativeLayout) this.findViewById(R.id.menses_calendar_temp);
		tempLayout.setOnClickListener(this);
		findViewById(R.id.menses_calendar_habit).setOnClickListener(this);
		findViewById(R.id.menses_calendar_more).setOnClickListener(this);
		findViewById(R.id.menses_calendar_menses_log).setOnClickListener(this);

		// Keys here must match those filled into visibilityMap in onResume, or applyVisibility
		// would look up a missing view.
		entryViews.put("menses_love", loveLayout);
		entryViews.put("menses_body", findViewById(R.id.menses_calendar_body));
		entryViews.put("menses_mood", findViewById(R.id.menses_calendar_mood));
		entryViews.put("menses_weight", weightLayout);
		entryViews.put("menses_temp", tempLayout);
		entryViews.put("menses_habit", findViewById(R.id.menses_calendar_habit));
		entryViews
				.put("menses_log", findViewById(R.id.menses_calendar_menses_log));

		/**
		 * 操作下半部分
		 */
		habitBreakfastBox = (CheckBox) this
				.findViewById(R.id.menses_calendar_habit_breakfast_cb);
		habitBreakfastBox.setOnClickListener(this);
		habitWaterBox = (CheckBox) this
				.findViewById(R.id.menses_calendar_habit_water_cb);
		habitWaterBox.setOnClickListener(this);
		habitFruitBox = (CheckBox) this
				.findViewById(R.id.menses_calendar_habit_fruit_cb);
		habitFruitBox.setOnClickListener(this);
		habitSportBox = (CheckBox) this
				.findViewById(R.id.menses_calendar_habit_sport_cb);
		habitSportBox.setOnClickListener(this);
		habitShitBox = (CheckBox) this
				.findViewById(R.id.menses_calendar_habit_shit_cb);
		habitShitBox.setOnClickListener(this);
		
		// The order of these additions defines each box's index in habitValues.
		habitBoxes.add(habitBreakfastBox);
		habitBoxes.add(habitWaterBox);
		habitBoxes.add(habitFruitBox);
		habitBoxes.add(habitSportBox);
		habitBoxes.add(habitShitBox);

		Calendar calendar = Calendar.getInstance();
		calendarPicker.setPageChangeListener(this);
		// Calendar.MONTH counts from 0, so 1 is added to give the picker a month from 1 to 12.
		calendarPicker.setDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1);

		calendarPicker.initMensesData(MensesActivity.listNodes,
				MensesActivity.mensesSettingNode);

		bloodLittleBox = (CheckBox) this.findViewById(R.id.menses_calendar_come_blood_little);
		bloodLittleBox.setOnClickListener(this);

		bloodMoreBox = (CheckBox) this.findViewById(R.id.menses_calendar_come_blood_more);
		bloodMoreBox.setOnClickListener(this);

		bloodLotBox = (CheckBox) this.findViewById(R.id.menses_calendar_come_blood_lot);
		bloodLotBox.setOnClickListener(this);

		colorLittleBox = (CheckBox) this.findViewById(R.id.menses_calendar_come_color_little);
		colorLittleBox.setOnClickListener(this);

		colorRedBox = (CheckBox) this.findViewById(R.id.menses_calendar_come_color_red);
		colorRedBox.setOnClickListener(this);

		colorDarkBox = (CheckBox) this.findViewById(R.id.menses_calendar_come_color_dark);
		colorDarkBox.setOnClickListener(this);

		painLittleBox = (CheckBox) this.findViewById(R.id.menses_calendar_come_pain_little);
		painLittleBox.setOnClickListener(this);

		painMoreBox = (CheckBox) this.findViewById(R.id.menses_calendar_come_pain_more);
		painMoreBox.setOnClickListener(this);

		painLotBox = (CheckBox) this.findViewById(R.id.menses_calendar_come_pain_lot);
		painLotBox.setOnClickListener(this);

		comeImage = (ImageView) this.findViewById(R.id.menses_calendar_come_img);
		comeText = (TextView) this.findViewById(R.id.menses_calendar_come_txt);
		bloodLayout = (RelativeLayout) this.findViewById(R.id.menses_calendar_menses_blood);
		colorLayout = (RelativeLayout) this.findViewById(R.id.menses_calendar_menses_color);
		painLayout = (RelativeLayout) this.findViewById(R.id.menses_calendar_menses_pain);

		futureLayout = (LinearLayout) this.findViewById(R.id.menses_calendar_main_future);
		futureButton = (Button) this.findViewById(R.id.menses_calendar_future_button);
		futureButton.setOnClickListener(this);

		flingLayout = (LinearLayout) this.findViewById(R.id.fling_lay);
		forecastText = (TextView) this.findViewById(R.id.menses_for_cast_statics_view);
		forecastLayout = (RelativeLayout) this.findViewById(R.id.for_cast_statics_lay);
		forecastLayout.setOnClickListener(this);

		tipLayout = (RelativeLayout) this.findViewById(R.id.plugins_menses_tip);
		tipLayout.setOnClickListener(this);
		recordLayout = (LinearLayout) this.findViewById(R.id.plugins_menses_record_ll);
		recordLayout.setOnClickListener(this);

		// After six seconds, message 34012 swaps the tip layout for the record layout in
		// handleMessage.
		handler.sendEmptyMessageDelayed(34012, 6 * 1000);
	}

	/**
	 * Shows or hides each optional record row; every key in the map must have an entry in
	 * entryViews, and each Boolean is unboxed, so a null value cannot be used here.
	 */
	private void applyVisibility(HashMap<String, Boolean> visibilityMap) {
		for (Map.Entry<String, Boolean> entry : visibilityMap.entrySet()) {
			String key = entry.getKey();
			View view = entryViews.get(key);
			if (visibilityMap.get(key)) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Row visibility flags are read again on every resume, defaulting to visible, so a change
	 * saved while this screen was in the background takes effect on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		visibilityMap.put("menses_love",
				SPUtil.getBoolean(this, "menses_love", true));
		visibilityMap.put("menses_body",
				SPUtil.getBoolean(this, "menses_body", true));
		visibilityMap.put("menses_mood",
				SPUtil.getBoolean(this, "menses_mood", true));
		visibilityMap.put("menses_weight",
				SPUtil.getBoolean(this, "menses_weight", true));
		visibilityMap.put("menses_temp",
				SPUtil.getBoolean(this, "menses_temp", true));
		visibilityMap.put("menses_habit",
				SPUtil.getBoolean(this, "menses_habit", true));
		visibilityMap.put("menses_log",
				SPUtil.getBoolean(this, "menses_log", true));
		LogUtil.d(TAG, "onResume");
		applyVisibility(visibilityMap);
	}

	/**
	 * Sets the title to today's date; later month changes update it through message 26024.
	 */
	@Override
	public void initViewData() {
		
		Date today = new Date();
		dateTitle.setText(CalendarUtil.formatDate(this, today));

	}

	@Override
	public void onClick(View v) {
		// Within the fast-click window the click is dropped, and a CheckBox, which has already
		// toggled itself before the listener runs, is toggled back so that the box still matches
		// the stored value.
		if (PhoneUtils.isFastClick()) {
			if (v instanceof CheckBox) {
				((CheckBox) v).toggle();
			}
			return;
		}
		switch (v.getId()) {
		case R.id.menses_back:
			// Back first collapses an open panel, and only finishes the activity when the panel is
			// already collapsed.
			if (slidingLayout != null
					&& slidingLayout.getPanelState() != PanelState.COLLAPSED) {
				slidingLayout.setPanelState(PanelState.COLLAPSED);
			} else {
				this.finish();
			}
			break;
		case R.id.plugins_menses_btn_today:
		case R.id.menses_calendar_future_button:
			fromSwitch = false;
			calendarPicker.setToday();
			break;
		case R.id.plugins_menses_record_ll:
			fromSwitch = false;
			startActivity(new Intent(this, MensesGlossaryActivity.class));
			break;
		case R.id.plugins_menses_tip:
			new CustomViewDialog(this).show();
			break;
		case R.id.switchButton:
			fromSwitch = true;
			onSwitchToggled();
			break;
		// Each blood, colour and pain button works as a toggle inside its group: clicking the
		// value already stored sets it to -1, anything else stores the button's value, and the
		// other two boxes are cleared; e.g. volume 2 with "more" clicked becomes -1 and leaves all
		// three boxes unchecked. The toast appears only when a value is set.
		case R.id.menses_calendar_come_blood_little:
			fromSwitch = false;
			mensesNode.setBloodVolume(mensesNode.getBloodVolume() != 1 ? 1 : -1);
			bloodLittleBox.setChecked(mensesNode.getBloodVolume() == 1 ? true
					: false);
			if (bloodLittleBox.isChecked()) {
				ToastUtil.mensesMakeToast(this, R.string.blood_little,
						Gravity.CENTER);
			}
			bloodMoreBox.setChecked(false);
			bloodLotBox.setChecked(false);
			saveData();
			break;
		case R.id.menses_calendar_come_blood_more:
			fromSwitch = false;
			mensesNode.setBloodVolume(mensesNode.getBloodVolume() != 2 ? 2 : -1);
			bloodLittleBox.setChecked(false);
			bloodMoreBox.setChecked(mensesNode.getBloodVolume() == 2 ? true
					: false);
			if (bloodMoreBox.isChecked()) {
				ToastUtil.mensesMakeToast(this, R.string.blood_more,
						Gravity.CENTER);
			}
			bloodLotBox.setChecked(false);
			saveData();
			break;
		case R.id.menses_calendar_come_blood_lot:
			fromSwitch = false;
			mensesNode.setBloodVolume(mensesNode.getBloodVolume() != 3 ? 3 : -1);
			bloodLittleBox.setChecked(false);
			bloodMoreBox.setChecked(false);
			bloodLotBox.setChecked(mensesNode.getBloodVolume() == 3 ? true
					: false);
			if (bloodLotBox.isChecked()) {
				ToastUtil.mensesMakeToast(this, R.string.blood_lot,
						Gravity.CENTER);
			}
			saveData();
			break;
		case R.id.menses_calendar_come_color_little:
			fromSwitch = false;
			mensesNode.setBloodColor(mensesNode.getBloodColor() != 1 ? 1 : -1);
			colorLittleBox.setChecked(mensesNode.getBloodColor() == 1 ? true
					: false);
			if (colorLittleBox.isChecked()) {
				ToastUtil.mensesMakeToast(this, R.string.color_little,
						Gravity.CENTER);
			}
			colorRedBox.setChecked(false);
			colorDarkBox.setChecked(false);
			saveData();
			break;
		case R.id.menses_calendar_come_color_red:
			fromSwitch = false;
			mensesNode.setBloodColor(mensesNode.getBloodColor() != 2 ? 2 : -1);
			colorLittleBox.setChecked(false);
			colorRedBox.setChecked(mensesNode.getBloodColor() == 2 ? true
					: false);
			if (colorRedBox.isChecked()) {
				ToastUtil.mensesMakeToast(this, R.string.color_red,
						Gravity.CENTER);
			}
			colorDarkBox.setChecked(false);
			saveData();
			break;
		case R.id.menses_calendar_come_color_dark:
			fromSwitch = false;
			mensesNode.setBloodColor(mensesNode.getBloodColor() != 3 ? 3 : -1);
			colorLittleBox.setChecked(false);
			colorRedBox.setChecked(false);
			colorDarkBox.setChecked(mensesNode.getBloodColor() == 3 ? true
					: false);
			if (colorDarkBox.isChecked()) {
				ToastUtil.mensesMakeToast(this, R.string.color_dark,
						Gravity.CENTER);
			}
			saveData();
			break;
		case R.id.menses_calendar_come_pain_little:
			fromSwitch = false;
			mensesNode
					.setDysmenorrhea(mensesNode.getDysmenorrhea() != 1 ? 1 : -1);
			painLittleBox.setChecked(mensesNode.getDysmenorrhea() == 1 ? true
					: false);
			if (painLittleBox.isChecked()) {
				ToastUtil.mensesMakeToast(this, R.string.pain_little,
						Gravity.CENTER);
			}
			painMoreBox.setChecked(false);
			painLotBox.setChecked(false);
			saveData();
			break;
		case R.id.menses_calendar_come_pain_more:
			fromSwitch = false;
			mensesNode
					.setDysmenorrhea(mensesNode.getDysmenorrhea() != 2 ? 2 : -1);
			painLittleBox.setChecked(false);
			painMoreBox.setChecked(mensesNode.getDysmenorrhea() == 2 ? true
					: false);
			if (painMoreBox.isChecked()) {
				ToastUtil.mensesMakeToast(this, R.string.pain_more,
						Gravity.CENTER);
			}
			painLotBox.setChecked(false);
			saveData();
			break;
		case R.id.menses_calendar_come_pain_lot:
			fromSwitch = false;
			mensesNode
					.setDysmenorrhea(mensesNode.getDysmenorrhea() != 3 ? 3 : -1);
			painLittleBox.setChecked(false);
			painMoreBox.setChecked(false);
			painLotBox.setChecked(mensesNode.getDysmenorrhea() == 3 ? true
					: false);
			if (painLotBox.isChecked()) {
				ToastUtil.mensesMakeToast(this, R.string.pain_lot,
						Gravity.CENTER);
			}
			saveData();
			break;
		case R.id.menses_calendar_love:
			fromSwitch = false;
			showLoveDialog();
			break;
		// Opens the body-state editor with the current value; the result returns under request
		// code 34010 and is applied in onActivityResult.
		case R.id.menses_calendar_body:

			fromSwitch = false;
			Intent intent = new Intent(MensesCalendarActivity.this,
					MensesBodyInfoActivity.class);
			intent.putExtra("bodyState", mensesNode.getBodyState());
			startActivityForResult(intent, 34010);
			break;
		case R.id.menses_calendar_mood:
			fromSwitch = false;
			showMoodDialog();
			break;
		case R.id.menses_calendar_weight:
			fromSwitch = false;
			showWeightDialog();
			break;
		case R.id.menses_calendar_temp:
			fromSwitch = false;
			showTempDialog();
			break;
		// Each habit box flips its 0/1 slot, records which habit changed for the toast, rebuilds
		// the stored habit string and saves right away.
		case R.id.menses_calendar_habit_shit_cb:
			fromSwitch = false;
			habitValues[4] = habitValues[4] == 0 ? 1 : 0;
			habitIndex = 4;
			showHabitSummary(habitValues);
			saveData();
			break;
		case R.id.menses_calendar_habit_sport_cb:
			fromSwitch = false;
			habitValues[3] = habitValues[3] == 0 ? 1 : 0;
			habitIndex = 3;
			showHabitSummary(habitValues);
			saveData();
			break;
		case R.id.menses_calendar_habit_fruit_cb:
			fromSwitch = false;
			habitValues[2] = habitValues[2] == 0 ? 1 : 0;
			habitIndex = 2;
			showHabitSummary(habitValues);
			saveData();
			break;
		case R.id.menses_calendar_habit_water_cb:
			fromSwitch = false;
			habitValues[1] = habitValues[1] == 0 ? 1 : 0;
			habitIndex = 1;
			showHabitSummary(habitValues);
			saveData();
			break;
		case R.id.menses_calendar_habit_breakfast_cb:
			fromSwitch = false;
			habitValues[0] = habitValues[0] == 0 ? 1 : 0;
			habitIndex = 0;
			showHabitSummary(habitValues);
			saveData();
			break;
		// Opens the daily log editor; the text comes back under request code 34009.
		case R.id.menses_calendar_menses_log:
			fromSwitch = false;
			Intent i = new Intent(this, MensesDailyActivity.class);
			i.putExtra("mensesDaily", mensesNode.getMensesDaily());
			startActivityForResult(i, 34009);
			break;
		case R.id.menses_calendar_more:
			fromSwitch = false;
			startActivity(new Intent(this, MensesCustomRecordActivity.class));
			break;
		// Opening statistics also hides the forecast banner shown by showForecastText.
		case R.id.for_cast_statics_lay:
		case R.id.btnSatistics:
			startActivity(new Intent(this, MensesStatisticsActivity.class));
			forecastLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * A positive difference fills the "in advance" text, a negative one fills the "delay" text
	 * with its absolute value, and zero hides the banner; e.g. -3 shows the delay text with 3.
	 */
	private void showForecastText(int forecast) {
		if (forecast != 0) {
			forecastLayout.setVisibility(View.VISIBLE);
			if (forecast > 0) {
				forecastText
						.setText(String
								.format(getResources().getString(
										R.string.menses_for_cast_tip_in_advance),
										forecast));
			} else {
				forecastText.setText(String.format(
						getResources().getString(
								R.string.menses_for_cast_tip_delay),
						Math.abs(forecast)));
			}
		} else {
			forecastLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置体重
	 */
	private void showWeightDialog() {
		// The dialog's confirm value -1 is stored only when a weight other than 0 is already
		// recorded, so a cleared dialog on an empty record causes no save; any stored value is
		// saved through message 26026, which handleMessage passes to saveData.
		DialogListener.DialogRulerListener dialogRulerListener = new DialogListener.DialogRulerListener() {
			@Override
			public void onPositiveListener(double value) {
				if (value != -1 || (value == -1 && 0 != mensesNode.getWeight())) {
					mensesNode.setWeight(value);
					handler.sendEmptyMessage(26026);
				}
			}

			@Override
			public void onNegativeListener() {
			}
		};
		// The ruler covers 20 to 200 and starts at 45 when no weight above zero is recorded.
		new RulerDialog(this).setDialogInterfaceDateListener(dialogRulerListener).setRange(20, 200).setUnit(R.string.kg_unit).setDialogTitle(R.string.menses_calendar_weight).setDefaultValue(mensesNode.getWeight() <= 0 ? 45 : mensesNode.getWeight()).show();
	}

	/**
	 * 设置体温
	 */
	private void showTempDialog() {
		DialogListener.DialogRulerListener dialogRulerListener = new DialogListener.DialogRulerListener() {
			@Override
			public void onPositiveListener(double value) {
				// Same rule as the weight dialog: -1 is written only when a temperature other than
				// 0 is already recorded.
				if (value != -1
						|| (value == -1 && 0 != mensesNode.getBodyTemperature())) {
					mensesNode.setBodyTemperature(value);
					handler.sendEmptyMessage(26026);
				}
			}

			@Override
			public void onNegativeListener() {
			}
		};
		// The ruler covers 34 to 42 and starts at 36.8 when no temperature above zero is recorded.
		new RulerDialog(this).setDialogInterfaceDateListener(dialogRulerListener).setRange(34, 42).setUnit(R.string.temp_unit).setDialogTitle(R.string.menses_calendar_bodyTemp).setDefaultValue(mensesNode.getBodyTemperature() <= 0 ? 36.8 : mensesNode.getBodyTemperature()).show();
	}

	private void showLoveDialog() {
		DialogListener.DialogNumberListener dialogNumberListener = new DialogListener.DialogNumberListener() {
			@Override
			public void onPositiveListener(int value) {
				// The dialog returns a 0-based index, and it is stored plus one; picking the third
				// entry (index 2) stores 3, which updateLoveText maps back to loveMeasures[2],
				// while -1 is stored as 0 and shown as empty.
				if (value != -1
						|| (value == -1 && value != mensesNode
								.getLoveMeasures())) {
					mensesNode.setLoveMeasures(value + 1);
					handler.sendEmptyMessage(26026);
				}
			}

			@Override
			public void onNegativeListener() {
			}
		};
		int defaultIndex = mensesNode.getLoveMeasures() > 0 ? mensesNode.getLoveMeasures() - 1
				: mensesNode.getLoveMeasures();
		new CustomStringDialog(this).setString(loveMeasures).setMensesTitle(getResources().getString(R.string.menses_calendar_love_measure)).setDialogInterfaceDateListener(dialogNumberListener).show();
	}

	private void showMoodDialog() {
		DialogListener.DialogNumberListener dialogNumberListener = new DialogListener.DialogNumberListener() {
			@Override
			public void onPositiveListener(int value) {
				// A returned -1 is written only when the stored mood is not already -1;
				// updateMoodIcon shows -1 as the plain arrow.
				if (value != -1
						|| (value == -1 && value != mensesNode.getMood())) {
					mensesNode.setMood(value);
					handler.sendEmptyMessage(26026);
				}
			}

			@Override
			public void onNegativeListener() {
			}
		};
		new MensesMoodDialog(this).setDefaultDate(mensesNode.getMood()).setDialogInterfaceDateListener(dialogNumberListener).show();
	}

	@Override
	public void refresh(int what) {
		// Any refresh from ListenerNode queues message 34008, which reloads every record from
		// storage.
		handler.sendEmptyMessage(34008);
	}

	@Override
	public void finishListener(int requestCode) {

	}

	@Override
	public void refresh(RefreshNode request) {

	}

	/**
	 * Handles the period switch according to the classification made in detailData: a recorded end
	 * cannot be turned off here and only gets a warning, ERROR forces the switch off with a
	 * warning, START toggles the day's start flag, INSERT_START_END and INSERT_END_DELETE_END mark
	 * the day at once, and moving an existing start needs confirmation.
	 */
	private void onSwitchToggled() {
		LogUtil.d("111111111111111111111111111111111111111111111111111=== mensesStartCheck -> data_type="
				+ dataType);
		if (dataType == DATA_TYPE.END) {// 如果是结束月经状态 设置开关状态为true
			periodSwitch.setChecked(true);
			NewCustomDialog.showSingleDialog(this, R.string.plugins_menses_record_warndig_2);
		} else if (isErrorState()) {
			periodSwitch.setChecked(false);
			NewCustomDialog.showSingleDialog(this, R.string.plugins_menses_record_warndig_3);
		} else if (dataType == DATA_TYPE.START) {
			// 如果状态为月经开始 切换这个点的开始标记
			periodSwitch.setChecked(false);
			// In START the node already has period_start 1, so the flip gives 0, and the START
			// branch of saveData removes the period that began on this day.
			mensesNode
					.setPeriod_start(mensesNode.getPeriod_start() != 1 ? 1 : 0);
			saveData();
		} else if (dataType == DATA_TYPE.INSERT_START_END) {
			periodSwitch.setChecked(true);
			mensesNode.setPeriod_start(1);
			saveData();
		} else if (dataType == DATA_TYPE.INSERT_START_DELETE_START) {
			// Confirming marks the new start, and saveData then moves the old start and end;
			// cancelling inverts the switch's current checked state.
			DialogListener.DialogInterfaceListener dialogInterfaceListener = new DialogListener.DialogInterfaceListener() {
				@Override
				public void onPositiveListener() {
					periodSwitch.setChecked(true);
					mensesNode.setPeriod_start(1);
					saveData();
				}

				@Override
				public void onNegativeListener() {
					periodSwitch.setChecked(!periodSwitch.isChecked());
				}
			};
			NewCustomDialog.showDialog(this, buildWarnText(), NewCustomDialog.DIALOG_TYPE.TIP, dialogInterfaceListener);
		} else if (dataType == DATA_TYPE.INSERT_END_DELETE_END) {
			periodSwitch.setChecked(true);
			mensesNode.setPeriod_end(1);
			saveData();
		}

	}

	/**
	 * Builds the confirmation text from the old start date and the selected date, using a date
	 * pattern from the string resources; recordStartNode is never null here, because getShowType
	 * creates a node for it whenever it sets INSERT_START_DELETE_START.
	 */
	private String buildWarnText() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				getString(R.string.plugins_menses_record_warndig_date));
		return getString(R.string.plugins_menses_record_warndig_1,
				sdf.format(CalendarUtil.getDate(recordStartNode.getYmd())),
				sdf.format(CalendarUtil.getDate(selectedYmd)));
	}

	/**
	 * Joins the indexes of checked habits with commas and shows the share of checked habits as an
	 * integer percentage; with breakfast (0) and the last habit (4) checked, the string is "0,4"
	 * and the toast shows 2 * 100 / 5 = 40%.
	 */
	private void showHabitSummary(int[] array) {

		int checkCount = 0;
		String[] res = getResources()
				.getStringArray(R.array.menses_calendar_habit);
		StringBuilder habitSummary = new StringBuilder();
		for (int i = 0, length = array.length; i < length; i++) {
			if (array[i] != 0) { // 已选择

				if (i + 1 < length) {
					habitSummary.append(i).append(",");
				} else {
					habitSummary.append(i);
				}
				checkCount++;
			}
		}

		ToastUtil.makeImgToast(R.drawable.menses_calendar_habit_heathy,
				(checkCount * 100 / array.length) + "%", res[habitIndex]);
		mensesNode.setHabit(habitSummary.toString());
	}

	/**
	 * The picked date travels as message 34003, so selection changes are handled in handleMessage.
	 */
	@Override
	public void onDatePicked(Calendar date) {
		Message msg = handler.obtainMessage();
		msg.obj = date;
		msg.what = 34003;
		handler.sendMessage(msg);
	}

	/**
	 * Month changes travel as message 26024, which updates the title and the today button.
	 */
	@Override
	public void onPageChangeListener(Calendar date) {
		Message msg = handler.obtainMessage();
		msg.what = 26024;
		msg.obj = date;
		handler.sendMessage(msg);
	}

	/**
	 * Writes mensesNode to storage according to dataType, keeps nodeMap and the start/end pair
	 * list in step, and ends in refreshListNodes. Each entry of the pair list holds a start ymd at
	 * index 0 and its end ymd at index 1.
	 */
	private void saveData() {

		LogUtil.d(TAG, "saveData->  MensesActivity.mensesSettingNode=" + MensesActivity.mensesSettingNode.getId());
		ArrayList<ArrayList<Integer>> mensesTemp = MensesActivity.mensesSettingNode
				.getMenses();
		// A 34011 event with 0 goes out before every save; showForecastDistance may send another
		// 34011 with the real difference afterwards.
		RxBus.getDefault().send(new RxBusEvent(34011, 0));
		LogUtil.d("111111111111111111111111111111111111111111111111111==saveData->data_type="
				+ dataType);
		switch (dataType) {
		case START:

			// Clearing a start also wipes the day's blood, colour and pain values; the row is
			// deleted when nothing is left on it, and otherwise it is updated without the start.
			if (mensesNode.getPeriod_start() == 0) {// 删除开始点数据
				mensesNode.setBloodVolume(-1);
				mensesNode.setBloodColor(-1);
				mensesNode.setDysmenorrhea(-1);
				if (mensesNode.isNullProperty()) {
					mensesStorage.delete(mensesNode);
					nodeMap.remove(mensesNode.getYmd());
				} else {
					mensesNode.setDate_ymd(mensesNode.getYmd());
					LogUtil.d(TAG, "860--------------------");
					if (mensesStorage.synchronousUpdate(mensesNode)) {
					}
					nodeMap.put(mensesNode.getYmd(), mensesNode);
				}
				// 更新数据库数据
				for (int i = 0; i < mensesTemp.size(); i++) {
					if (mensesTemp.get(i).get(0) == mensesNode.getYmd()) {
						mensesTemp.remove(i);
						break;
					}
				}
				MensesActivity.mensesSettingNode.setMenses(mensesTemp);
				LogUtil.d(TAG, "872--------------------");
				settingStorage.synchronousUpdate(MensesActivity.mensesSettingNode);

				Calendar temp;
				/*
				 * 清空开始点之后到结束点之间的数据
				 */
				if (recordStartNode != null) {
					temp = CalendarUtil.getCalendar(mensesNode.getYmd());
					temp.add(Calendar.DAY_OF_MONTH, 1);
					while (CalendarUtil.getDate(temp) <= recordStartNode
							.getYmd()) {
						MensesNode currentMensesNode = nodeMap.get(CalendarUtil
								.getDate(temp));
						if (currentMensesNode != null) {
							//清空有关全部月经相关的数据
							currentMensesNode.setBloodVolume(-1);
						    currentMensesNode.setBloodColor(-1);
						    currentMensesNode.setDysmenorrhea(-1);
						    currentMensesNode.setPeriod_end(0);
						    currentMensesNode.setPeriod_start(0);

							if (currentMensesNode.isNullProperty()) {
								mensesStorage.delete(currentMensesNode);
								nodeMap.remove(currentMensesNode.getYmd());
							} else {
								LogUtil.d(TAG, "892--------------------");
								mensesStorage.synchronousUpdate(currentMensesNode);
								nodeMap.put(currentMensesNode.getYmd(),
										currentMensesNode);
							}
						}

						temp.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
				onInsertSuccess();
			} else {
				// The start flag is still set, so only the day's other fields changed and the row
				// is simply updated.
				mensesNode.setDate_ymd(mensesNode.getYmd());
				LogUtil.d(TAG, "900--------------------");
				if (mensesStorage.synchronousUpdate(mensesNode)) {
					onInsertSuccess();
				}
				nodeMap.put(mensesNode.getYmd(), mensesNode);
			}
			break;
		case END:// 更新这个结束点
			LogUtil.d(TAG, "111==end");
			// A recorded end keeps its flag; only its other fields are written back.
			mensesNode.setDate_ymd(mensesNode.getYmd());
			LogUtil.d(TAG, "910--------------------");
			if (mensesStorage.synchronousUpdate(mensesNode)) {
				onInsertSuccess();
			}
			nodeMap.put(mensesNode.getYmd(), mensesNode);
			break;
		case INSERT_START_END:// 插入开始点，如果数据库中存在数据则直接修改该点为开始点，如果没有add数据
			LogUtil.d(TAG, "111==INSERT_START_END");

			// Marking a new start writes the start row, creates or marks an end row period - 1
			// days later (with a period of 5, the end lands 4 days after the start), then adds the
			// [start, end] pair and sorts the pairs by start.
			if (mensesNode != null && mensesNode.getPeriod_start() == 1) {
				if (nodeMap != null && nodeMap.get(selectedYmd) == null) {
					mensesNode.setDate_ymd(mensesNode.getYmd());
					if (mensesStorage.insert(mensesNode)) {
						LogUtil.d(TAG, " INSERT_START_END insert start success ");// 数据添加成功
					}
					nodeMap.put(mensesNode.getYmd(), mensesNode);
				} else {
					mensesNode.setDate_ymd(mensesNode.getYmd());
					LogUtil.d(TAG, " INSERT_START_END update  start ");
					LogUtil.d(TAG, "931--------------------");
					mensesStorage.synchronousUpdate(mensesNode);
					if (nodeMap != null) {
						nodeMap.put(mensesNode.getYmd(), mensesNode);
					}
				}
				ArrayList<Integer> m = new ArrayList<Integer>();
				m.add(mensesNode.getYmd());
				// Counted from selectedYmd, which equals mensesNode's ymd because detailData built
				// mensesNode for the selected day.
				Calendar c = CalendarUtil.getCalendar(selectedYmd);// 修改后添加结束点
				c.add(Calendar.DATE,
						MensesActivity.mensesSettingNode.getPeriod() - 1);
				int endTime = CalendarUtil.getDate(c);
				MensesNode rcEnd = null;
				if (nodeMap != null) {
					rcEnd = nodeMap.get(endTime);
				}
				if (rcEnd == null) {

					MensesNode temp = new MensesNode();
					temp.setYmd(endTime);
					temp.setPeriod_end(1);
					temp.setDate_ymd(temp.getYmd());
					if (mensesStorage.insert(temp)) {
						LogUtil.d(TAG, " INSERT_START_END insert end success ");// 数据添加成功
					}
					if (nodeMap != null) {
						nodeMap.put(temp.getYmd(), temp);
					}
				} else {
					rcEnd.setPeriod_end(1);
					rcEnd.setDate_ymd(rcEnd.getYmd());
					LogUtil.d(TAG, " INSERT_START_END update end ");
					LogUtil.d(TAG, "954--------------------");
					mensesStorage.synchronousUpdate(rcEnd);
					if (nodeMap != null) {
						nodeMap.put(rcEnd.getYmd(), rcEnd);
					}
				}
				m.add(endTime);
				LogUtil.d(TAG,
						"960-saveData->  MensesActivity.mensesSettingNode=" + MensesActivity.mensesSettingNode.getId());
				ArrayList<ArrayList<Integer>> mensesTemp2 = MensesActivity.mensesSettingNode
						.getMenses();
				mensesTemp2.add(m);
				/*
				 * 经期进行排序
				 */
				Collections.sort(mensesTemp2,
						new Comparator<ArrayList<Integer>>() {
							@Override
							public int compare(ArrayList<Integer> o1,
									ArrayList<Integer> o2) {
								if (o1.get(0) > o2.get(0)) {
									return 1;
								} else if (o1.get(0) == o2.get(0)) {
									return 0;
								} else {
									return -1;
								}
							}
						});
				MensesActivity.mensesSettingNode.setMenses(mensesTemp2);
				LogUtil.d(TAG, "960--------------------");
				settingStorage.synchronousUpdate(MensesActivity.mensesSettingNode);
				onInsertSuccess();
			} else {
				// No start was set, so this is an ordinary field edit on a non-period day: insert
				// when the day has no row, delete when all fields are now empty, otherwise update.
				if (nodeMap != null && nodeMap.get(selectedYmd) == null) {
					if (mensesNode != null)
						mensesNode.setDate_ymd(mensesNode.getYmd());
					if (mensesStorage != null) {
						if (mensesStorage.insert(mensesNode)) {
						}
					}
					nodeMap.put(mensesNode.getYmd(), mensesNode);
				} else {
					if (mensesNode != null && mensesNode.isNullProperty()) {
						if (nodeMap != null)
							nodeMap.remove(mensesNode.getYmd());
						if (mensesStorage != null)
							mensesStorage.delete(mensesNode);
					} else {
						if (mensesNode != null)
							mensesNode.setDate_ymd(mensesNode.getYmd());
						LogUtil.d(TAG, "974--------------------");
						if (mensesStorage != null)
							mensesStorage.synchronousUpdate(mensesNode);
						if (nodeMap != null)
							nodeMap.put(mensesNode.getYmd(), mensesNode);
					}
				}
				onInsertSuccess();
			}
			break;
		case INSERT_START_DELETE_START:
			LogUtil.d(TAG,
					"111==INSERT_START_DELETE_START"
							+ mensesNode.getPeriod_start());
			// Moving a start writes the new start, then strips the flags from the old start node,
			// or deletes it when nothing else is recorded there, then shifts the old end if it
			// lies in the future, and finally rewrites the matching pair.
			if (mensesNode.getPeriod_start() == 1) {
				if (nodeMap.get(selectedYmd) == null) {
					mensesNode.setDate_ymd(mensesNode.getYmd());
					if (mensesStorage.insert(mensesNode)) {
					}
					nodeMap.put(mensesNode.getYmd(), mensesNode);
				} else {
					mensesNode.setDate_ymd(mensesNode.getYmd());
					LogUtil.d(TAG, "991--------------------");
					mensesStorage.synchronousUpdate(mensesNode);
					nodeMap.put(mensesNode.getYmd(), mensesNode);
				}
				// With no old start there is nothing to move, so the save ends after writing the
				// selected day.
				if (recordStartNode == null) {
					onInsertSuccess();
					break;
				}
				if (recordStartNode.isNullProperty()) {
					if (mensesStorage.delete(recordStartNode)) {
						nodeMap.remove(recordStartNode.getYmd());
					}
				} else {// 取消原来的开始和结束标记
					recordStartNode.setPeriod_start(0);
					recordStartNode.setPeriod_end(0);
					recordStartNode.setDate_ymd(recordStartNode.getYmd());
					LogUtil.d(TAG, "1008--------------------");
					mensesStorage.synchronousUpdate(recordStartNode);
					nodeMap.put(recordStartNode.getYmd(), recordStartNode);
				}
				LogUtil.d(
						TAG,
						"111==否则要对应当前修改的开始记录修改结束记录recordEndMensesNode="+recordEndNode);
				if (recordEndNode == null) {
					onInsertSuccess();
					break;
				}
				// Only an end later than the current time is recalculated, to the new start plus
				// period - 1 days; an end in the past keeps its date.
				if (CalendarUtil.getDate(recordEndNode.getYmd()).after(
						new Date())) {// 如果此点为未来时间点，按新的开始日期重新计算经期结束
					LogUtil.d(
							TAG,
							"111==否则要对应当前修改的开始记录修改结束记录");
					// The map key is the ymd, so the old key is removed before setYmd changes it
					// and the node is put back under the new date.
					nodeMap.remove(recordEndNode.getYmd());
					Calendar newCalendarEnd = CalendarUtil
							.getCalendar(mensesNode.getYmd());
					newCalendarEnd.add(Calendar.DATE,
							MensesActivity.mensesSettingNode.getPeriod() - 1);
					recordEndNode.setYmd(CalendarUtil
							.getDate(newCalendarEnd));
					nodeMap.put(recordEndNode.getYmd(), recordEndNode);
					recordEndNode.setDate_ymd(recordEndNode.getYmd());
					LogUtil.d(TAG, "1024--------------------");
					mensesStorage.synchronousUpdate(recordEndNode);
				}

				// 更新数据库数据
				for (int i = 0; i < mensesTemp.size(); i++) {
					ArrayList<Integer> temp = mensesTemp.get(i);
					if (recordStartNode != null) {
						if (temp.get(0) == recordStartNode.getYmd()) {
							temp.set(0, selectedYmd);
							temp.set(1, recordEndNode.getYmd());
							// 经期结束时间
							mensesTemp.set(i, temp);
						}
					}
				}
				MensesActivity.mensesSettingNode.setMenses(mensesTemp);
				LogUtil.d(TAG, "1035--------------------");
				settingStorage.synchronousUpdate(MensesActivity.mensesSettingNode);
				onInsertSuccess();

			} else {
				// The switch is off in this branch, so only the day's other fields are saved, as
				// in the ordinary-edit path of INSERT_START_END.
				if (nodeMap.get(selectedYmd) == null) {
					mensesNode.setDate_ymd(mensesNode.getYmd());
					if (mensesStorage.insert(mensesNode)) {
					}
					nodeMap.put(mensesNode.getYmd(), mensesNode);
				} else {
					if (mensesNode.isNullProperty()) {
						nodeMap.remove(mensesNode.getYmd());
						mensesStorage.delete(mensesNode);
					} else {
						mensesNode.setDate_ymd(mensesNode.getYmd());
						LogUtil.d(TAG, "1051--------------------");
						mensesStorage.synchronousUpdate(mensesNode);
						nodeMap.put(mensesNode.getYmd(), mensesNode);
					}
				}
				onInsertSuccess();
			}
			break;
		case INSERT_END_DELETE_END:
			LogUtil.d(TAG, "111111111111111111111111111111111==mensesNode.getYmd="
					+ mensesNode.getPeriod_end());
			// Moving an end writes the new end; recordStartNode holds the old end date in this
			// case.
			if (mensesNode.getPeriod_end() == 1) {
				if (nodeMap.get(selectedYmd) == null) {// 表中不到元素，将元素添加
					LogUtil.d("111111111111111111111111111111111==mensesNode.getYmd="
							+ mensesNode.getYmd());
					mensesNode.setDate_ymd(mensesNode.getYmd());
					if (mensesStorage.insert(mensesNode)) {
					}
					nodeMap.put(mensesNode.getYmd(), mensesNode);
				} else {
					mensesNode.setDate_ymd(mensesNode.getYmd());
					LogUtil.d(TAG, "1071--------------------");
					mensesStorage.synchronousUpdate(mensesNode);
					nodeMap.put(mensesNode.getYmd(), mensesNode);
				}
				LogUtil.d("111111111111111111111111111111111==recordMensesNode="
						+ recordStartNode);
				if (recordStartNode != null) {
					LogUtil.d("111111111111111111111111111111111==mensesNode="
							+ mensesNode.getYmd());
					LogUtil.d("111111111111111111111111111111111==recordMensesNode="
							+ recordStartNode.getYmd());
					// A new end after the old one turns the old end into an ordinary period day,
					// or deletes it when its row is empty, and points the matching pair's end to
					// the new date.
					if (mensesNode.getYmd() > recordStartNode.getYmd()) {
						if (recordStartNode.isNullProperty()) {
							mensesStorage.delete(recordStartNode);
							nodeMap.remove(recordStartNode.getYmd());
						} else {// 原来的结束点改为经期中间点
							recordStartNode.setPeriod_start(0);
							recordStartNode.setPeriod_end(0);
							recordStartNode.setDate_ymd(recordStartNode
									.getYmd());
							recordStartNode.setType(CalendarPicker.MENSES_TYPE.PERIOD);
							LogUtil.d(TAG, "1093--------------------");
							mensesStorage.synchronousUpdate(recordStartNode);
							nodeMap.put(recordStartNode.getYmd(),
									recordStartNode);
						}
						for (int i = 0; i < mensesTemp.size(); i++) {
							ArrayList<Integer> temp = mensesTemp.get(i);
							if (recordStartNode != null) {
								if (temp.get(1) == recordStartNode.getYmd()) {
									temp.set(1, mensesNode.getYmd());
									// 经期结束时间
									mensesTemp.set(i, temp);
									break;
								}
							}
						}
						MensesActivity.mensesSettingNode.setMenses(mensesTemp);
						LogUtil.d(TAG, "1105--------------------");
						settingStorage.synchronousUpdate(MensesActivity.mensesSettingNode);
						onInsertSuccess();
					} else {
						// A new end before the old one clears every day after the new end up to
						// and including the old end; e.g. an old end on D and a new end on D-2
						// clear D-1 and D.
						Calendar temp2 = CalendarUtil.getCalendar(mensesNode
								.getYmd());
						temp2.add(Calendar.DAY_OF_MONTH, 1);
						while (CalendarUtil.getDate(temp2) <= recordStartNode
								.getYmd()) {
							MensesNode currentMensesNode = nodeMap
									.get(CalendarUtil.getDate(temp2));
							if (currentMensesNode != null) {
								//清空该条数据所有的月经相关数据
							    currentMensesNode.setBloodVolume(-1);
							    currentMensesNode.setBloodColor(-1);
							    currentMensesNode.setDysmenorrhea(-1);
							    currentMensesNode.setPeriod_end(0);
							    currentMensesNode.setPeriod_start(0);
								if (currentMensesNode.isNullProperty()) {
									mensesStorage.delete(currentMensesNode);
									nodeMap.remove(currentMensesNode.getYmd());
								} else {
									LogUtil.d(TAG, "1122--------------------");
									mensesStorage
											.synchronousUpdate(currentMensesNode);
									nodeMap.put(currentMensesNode.getYmd(),
											currentMensesNode);
								}
							}

							temp2.add(Calendar.DAY_OF_MONTH, 1);
						}
						onInsertSuccess();
					}

				} else {
					onInsertSuccess();
				}
			} else {
				// Field edit without the end flag; here onInsertSuccess runs only when the storage
				// call reports success.
				if (nodeMap.get(selectedYmd) == null) {
					mensesNode.setDate_ymd(mensesNode.getYmd());
					if (mensesStorage.insert(mensesNode)) {
						onInsertSuccess();
					}
					nodeMap.put(mensesNode.getYmd(), mensesNode);
				} else {
					if (mensesNode.isNullProperty()) {
						nodeMap.remove(mensesNode.getYmd());
						if (mensesStorage.delete(mensesNode)) {
							onInsertSuccess();
						}
					} else {
						mensesNode.setDate_ymd(mensesNode.getYmd());
						LogUtil.d(TAG, "1146--------------------");
						if (mensesStorage.synchronousUpdate(mensesNode)) {
							onInsertSuccess();
						}
						nodeMap.put(mensesNode.getYmd(), mensesNode);
					}
				}
			}
			break;
		// An ERROR day still accepts field edits; no period boundary is added, moved or removed.
		case ERROR:
			if (nodeMap.get(selectedYmd) == null) {
				mensesNode.setDate_ymd(mensesNode.getYmd());
				if (mensesStorage.insert(mensesNode)) {
					onInsertSuccess();
				}
				nodeMap.put(mensesNode.getYmd(), mensesNode);
			} else {
				if (mensesNode.isNullProperty()) {
					nodeMap.remove(mensesNode.getYmd());
					if (mensesStorage.delete(mensesNode)) {
						onInsertSuccess();
					}
				} else {
					mensesNode.setDate_ymd(mensesNode.getYmd());
					LogUtil.d(TAG, "1172--------------------");
					if (mensesStorage.synchronousUpdate(mensesNode)) {
						onInsertSuccess();
					}
					nodeMap.put(mensesNode.getYmd(), mensesNode);
				}
			}
			break;
		}
		/**
		 * 更改的mensesSettingNode保存到全局变量中
		 */
		refreshListNodes();

	}

	/**
	 * Rebuilds MensesActivity.listNodes from nodeMap's values, recomputes the shared settings from
	 * that list through MensesUtils.setMensesAllItems, and broadcasts event 20044 so that other
	 * screens can redraw.
	 */
	private void refreshListNodes(){
		LogUtil.d(TAG, "getListNodes");
		// A null nodeMap gives an empty key array, so an empty list is published.
		Object[] allDate = nodeMap == null ? new Object[] {} : nodeMap
				.keySet().toArray();
		List<MensesNode> tempList = new ArrayList<MensesNode>();
		for (int i = 0, length = allDate.length; i < length; i++) {
			tempList.add(nodeMap.get(allDate[i]));
		}
		MensesActivity.listNodes = tempList;
		MensesActivity.mensesSettingNode = new MensesUtils(this,
				MensesActivity.listNodes).setMensesAllItems(
				MensesActivity.mensesSettingNode, true);

		RxBus.getDefault().send(new RxBusEvent(20044));
	}

	/**
	 * 显示记录日期与预测经期开始日期的偏差天数
	 */
	private void showForecastDistance(int ymd, int firstForcastMenses) {
		// Nothing is shown when there are no records or when the day lies before the ymd of the
		// first listed record.
		if (MensesActivity.listNodes == null
				|| MensesActivity.listNodes.size() == 0) {
			return;
		}

		if (ymd < MensesActivity.listNodes.get(0).getYmd()) {
			return;
		}
		LogUtil.d(TAG, "distanceFirstMenses->nodeDate="+ymd);
		LogUtil.d(TAG, "distanceFirstMenses->forcastMenses="+firstForcastMenses);
		int distance = CalendarUtil.getBetweenDays(CalendarUtil.getDate(firstForcastMenses), CalendarUtil.getDate(ymd));
		LogUtil.d(TAG, "distanceFirstMenses->distance="+distance);
		LogUtil.d(TAG, "data_type->="+dataType);
		// The difference is sent and shown only right after a switch change that sets or moves a
		// boundary; END and ERROR days and ordinary field edits send nothing here.
		if (fromSwitch
				&& (dataType == DATA_TYPE.START
						|| dataType == DATA_TYPE.INSERT_START_END
						|| dataType == DATA_TYPE.INSERT_END_DELETE_END || dataType == DATA_TYPE.INSERT_START_DELETE_START)) {
			RxBus.getDefault().send(new RxBusEvent(34011, distance));
			showForecastText(distance);
		}
	}

	/**
	 * Runs after a save: starts an automatic cloud sync, reports the forecast difference, notifies
	 * listener 20043 and event 20044, and queues message 34008 so that all records are reloaded
	 * from storage.
	 */
	private void onInsertSuccess() {
		LogUtil.d(TAG, "insertSuccess");
		new CloudSyncControl(this).autoSync();
		showForecastDistance(mensesNode.getYmd(), firstForcastMenses);
		ListenerNode.getListenerNode().refreshListener(
				Integer.valueOf(20043));
		RxBus.getDefault().send(new RxBusEvent(20044));
		handler.sendEmptyMessage(34008);
	}

	/**
	 * Clears the group first, so any value outside 1 to 3, such as -1, leaves all three boxes
	 * unchecked; the colour and pain helpers below work the same way.
	 */
	private void setBloodVolumeChecks(int bloodVolume) {
		bloodLittleBox.setChecked(false);
		bloodMoreBox.setChecked(false);
		bloodLotBox.setChecked(false);
		switch (bloodVolume) {
		case 1:
			bloodLittleBox.setChecked(true);
			break;
		case 2:
			bloodMoreBox.setChecked(true);
			break;
		case 3:
			bloodLotBox.setChecked(true);
			break;
		}
	}

	private void setBloodColorChecks(int color) {
		colorLittleBox.setChecked(false);
		colorRedBox.setChecked(false);
		colorDarkBox.setChecked(false);
		switch (color) {
		case 1:
			colorLittleBox.setChecked(true);
			break;
		case 2:
			colorRedBox.setChecked(true);
			break;
		case 3:
			colorDarkBox.setChecked(true);
			break;
		}
	}

	private void setPainChecks(int pain) {
		painLittleBox.setChecked(false);
		painMoreBox.setChecked(false);
		painLotBox.setChecked(false);
		switch (pain) {
		case 1:
			painLittleBox.setChecked(true);
			break;
		case 2:
			painMoreBox.setChecked(true);
			break;
		case 3:
			painLotBox.setChecked(true);
			break;
		}
	}

	/**
	 * The view is looked up on first use; a measure below 1 shows the "more" background with no
	 * text, and 1 to 4 show loveMeasures at index measure - 1.
	 */
	private void updateLoveText(int loveMeasure) {
		if (loveRecordText == null) {
			loveRecordText = (TextView) findViewById(R.id.menses_calendar_love_txt_record);
		}

		if (loveMeasure < 1) {
			loveRecordText.setText("");
			loveRecordText
					.setBackgroundResource(R.drawable.menses_calendar_love_more);
		} else {
			loveRecordText.setBackgroundResource(0);
			switch (loveMeasure) {
			case 1:
				loveRecordText.setText(loveMeasures[loveMeasure - 1]);
				break;
			case 2:
				loveRecordText.setText(loveMeasures[loveMeasure - 1]);
				break;
			case 3:
				loveRecordText.setText(loveMeasures[loveMeasure - 1]);
				break;
			case 4:
				loveRecordText.setText(loveMeasures[loveMeasure - 1]);
				break;
			}
		}
	}

	/**
	 * MensesBodyInfoNodes turns the stored body-state value into display text; empty text shows
	 * the arrow icon matching the night or day skin.
	 */
	private void updateBodyText(String bodyState) {
		if (bodyRecordText == null) {
			bodyRecordText = (TextView) findViewById(R.id.menses_calendar_body_txt_record);
		}
		MensesBodyInfoNodes bodyInfoNodes2 = new MensesBodyInfoNodes(
				MensesBodyInfoNode.TAG_ALL);
		String bodyStateStr = bodyInfoNodes2.getBodyState(bodyState);
		if (TextUtils.isEmpty(bodyStateStr)) {
			if (isNight) {
				bodyRecordText
						.setBackgroundResource(R.mipmap.arrow_night_icon);
			} else {
				bodyRecordText.setBackgroundResource(R.mipmap.arrow_icon);
			}
			bodyRecordText.setText("");
		} else {
			bodyRecordText.setBackgroundResource(0);
			bodyRecordText.setText(bodyStateStr);
		}
	}

	/**
	 * -1 means no mood recorded and shows the arrow; any other value is mapped to an icon through
	 * ImgResArray.
	 */
	private void updateMoodIcon(int mood) {
		if (moodRecordImage == null) {
			moodRecordImage = (ImageView) findViewById(R.id.menses_calendar_mood_img_record);
		}
		if (mood == -1) {
			if (isNight) {
				moodRecordImage
						.setBackgroundResource(R.mipmap.arrow_night_icon);
			} else {
				moodRecordImage.setBackgroundResource(R.mipmap.arrow_icon);
			}
		} else {
			moodRecordImage.setBackgroundResource(ImgResArray.getMoodInfoIcon(mood));
		}
	}

	private void updateWeightText(double weight) {
		if (weightRecordText == null) {
			weightRecordText = (TextView) findViewById(R.id.menses_calendar_weight_txt_record);
		}
		// Both 0 and -1 count as no weight and show the arrow; otherwise the value is formatted
		// with the kg unit string.
		if (weight <= 0) {
			weightRecordText.setText("");
			if (isNight) {
				weightRecordText
						.setBackgroundResource(R.mipmap.arrow_night_icon);
			} else {
				weightRecordText.setBackgroundResource(R.mipmap.arrow_icon);
			}
		} else {
			weightRecordText.setBackgroundResource(0);
			weightRecordText.setText(getResources().getString(
					R.string.kg_unit, String.valueOf(weight)));
		}
	}

	private void updateTempText(double temp) {
		if (tempRecordText == null) {
			tempRecordText = (TextView) findViewById(R.id.menses_calendar_temp_txt_record);
		}

		// Uses the same empty rule as weight; a value above zero is formatted with the temperature
		// unit string.
		if (temp <= 0) {
			tempRecordText.setText("");
			if (isNight) {
				tempRecordText
						.setBackgroundResource(R.mipmap.arrow_night_icon);
			} else {
				tempRecordText.setBackgroundResource(R.mipmap.arrow_icon);
			}
		} else {
			tempRecordText.setBackgroundResource(0);
			tempRecordText.setText(getResources().getString(
					R.string.temp_unit, String.valueOf(temp)));
		}
	}

	/**
	 * Resets all five habits, then marks each comma-separated index; e.g. "0,4" checks breakfast
	 * and the last box. Every index must be a number from 0 to 4, or parsing and array access
	 * throw.
	 */
	private void setHabitChecks(String habits) {
		for (int i = 0, length = habitValues.length; i < length; i++) {
			habitValues[i] = 0;
			habitBoxes.get(i).setChecked(false);
		}
		if (TextUtils.isEmpty(habits)) {
			for (int i = 0, length = habitBoxes.size(); i < length; i++) {
				habitBoxes.get(i).setChecked(false);
			}
		} else {
			String[] hs = habits.split(",");
			for (int i = 0, length = hs.length; i < length; i++) {
				habitValues[Integer.parseInt(hs[i])] = 1;
				habitBoxes.get(Integer.parseInt(hs[i])).setChecked(true);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Saves queued by the dialogs and by onActivityResult arrive here.
		case 26026:// 保存数据
			saveData();
			break;
		case 26024:// 翻页后刷新日期标题
			String str = CalendarUtil.formatDate(this,
					((Calendar) msg.obj).getTime());
			dateTitle.setText(str);
			// The today button is shown whenever the displayed month's title differs from today's.
			if (!str.equals(CalendarUtil.formatDate(this, Calendar
					.getInstance().getTime()))) {
				todayButton.setVisibility(View.VISIBLE);
			} else {
				todayButton.setVisibility(View.GONE);
			}
			break;
		case 34003:// 选中日期
			selectedCalendar = (Calendar) msg.obj;
			selectedYmd = CalendarUtil.getDate(selectedCalendar);
			// A future day replaces the record area with the future panel; for today or the past
			// the record area returns, and the today button stays hidden only for today itself.
			if (selectedYmd > todayYmd) {
				flingLayout.setVisibility(View.GONE);
				futureLayout.setVisibility(View.VISIBLE);
				todayButton.setVisibility(View.VISIBLE);
			} else if (selectedYmd == todayYmd) {
				todayButton.setVisibility(View.GONE);
				flingLayout.setVisibility(View.VISIBLE);
				futureLayout.setVisibility(View.GONE);
			} else {
				flingLayout.setVisibility(View.VISIBLE);
				futureLayout.setVisibility(View.GONE);
				todayButton.setVisibility(View.VISIBLE);
			}
			// A new selection clears fromSwitch so that loading it shows no forecast difference.
			fromSwitch = false;
			detailData();
			break;
		case 34008:
			reloadFromStorage();
			break;
		// 34012 and 34013 swap between the tip and the record layout; they arrive from the
		// six-second delay in initView or from RxBus events in call.
		case 34012:
			tipLayout.setVisibility(View.GONE);
			recordLayout.setVisibility(View.VISIBLE);
			break;
		case 34013:
			tipLayout.setVisibility(View.VISIBLE);
			recordLayout.setVisibility(View.GONE);
			break;
		}

		return super.handleMessage(msg);
	}

	/**
	 * Record area that handleMessage hides for future days.
	 */
	private LinearLayout flingLayout;
	
	/**
	 * An empty log shows the arrow icon for the current skin; other text is shown without a
	 * background.
	 */
	private void updateLogText(String str) {
		if (logText == null) {
			logText = (TextView) findViewById(R.id.menses_calendar_log);
		}
		if (TextUtils.isEmpty(str)) {
			logText.setText("");
			if (isNight) {
				logText.setBackgroundResource(R.mipmap.arrow_night_icon);
			} else {
				logText.setBackgroundResource(R.mipmap.arrow_icon);
			}
		} else {
			logText.setBackgroundResource(0);
			logText.setText(str);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(headerContainer, "s3_top_banner3");
		mapSkin.put(findViewById(R.id.menses_calendar_menses),
				"rectangle_top_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_love),
				"rectangle_center_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_menses_blood),
				"rectangle_center_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_menses_color),
				"rectangle_center_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_menses_pain),
				"rectangle_center_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_body),
				"rectangle_center_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_mood),
				"rectangle_center_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_weight),
				"rectangle_center_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_temp),
				"rectangle_center_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_habit),
				"rectangle_center_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_menses_log),
				"rectangle_center_selector");
		mapSkin.put(findViewById(R.id.menses_calendar_more),
				"rectangle_bottom_selector");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	/**
	 * Redraws the panel from mensesNode: the switch is on only for a recorded start or end, the
	 * flow rows appear only inside a recorded period or on a boundary, and the prediction line is
	 * filled only for future days.
	 */
	private void refreshViews() {
		if (mensesNode != null) {
			periodSwitch
					.setChecked(dataType == DATA_TYPE.START
							|| dataType == DATA_TYPE.END);

			if (showType == SHOW_TYPE.START) {
				comeImage.setImageResource(R.drawable.menses_calendar_mense_come);
				comeText.setText(R.string.menses_calendar_menses_come);
			} else {
				comeImage.setImageResource(R.drawable.menses_calendar_mense_go);
				comeText.setText(R.string.menses_calendar_menses_go);
			}

			// 只有在月经期间的记录，才显示月经的情况
			if (!inPeriodRange && dataType != DATA_TYPE.START
					&& dataType != DATA_TYPE.END) {
				bloodLayout.setVisibility(View.GONE);
				colorLayout.setVisibility(View.GONE);
				painLayout.setVisibility(View.GONE);
			} else {
				setBloodVolumeChecks(mensesNode.getBloodVolume());
				setBloodColorChecks(mensesNode.getBloodColor());
				setPainChecks(mensesNode.getDysmenorrhea());

				bloodLayout.setVisibility(View.VISIBLE);
				colorLayout.setVisibility(View.VISIBLE);
				painLayout.setVisibility(View.VISIBLE);
			}

			/**
			 * 下面部分显示记录
			 */

			updateLoveText(mensesNode.getLoveMeasures());
			updateBodyText(mensesNode.getBodyState());
			updateMoodIcon(mensesNode.getMood());
			updateWeightText(mensesNode.getWeight());
			updateTempText(mensesNode.getBodyTemperature());
			setHabitChecks(mensesNode.getHabit());
			updateLogText(mensesNode.getMensesDaily());
			if (selectedYmd > todayYmd) {
				updateMenseDataView(mensesNode);
			}

		}
	}

	/**
	 * Writes the prediction line for a future day from the month view's selected type and day
	 * count; a day count of -1 is shown as 0.
	 */
	public void updateMenseDataView(MensesNode mensesNode) {
		int menseDays = calendarPicker.getMonthView().getSelectedMenseDays();
		menseDays = menseDays == -1 ? 0 : menseDays;
		SimpleMensesType selectedMensesType = CalendarPicker
				.convertMensesType(calendarPicker.getMonthView()
						.getSelectedMenseType(), false);
		if (selectedMensesType != null && selectedCalendar != null) {
			MensesBindingAdapter.setMensesTypeIcon(tipPersonImage,
					calendarPicker.getMonthView().getSelectedMenseType());
			Date currentDate = new Date();

		
			Calendar today = Calendar.getInstance();
			today.setTime(currentDate);
			// Counts days from the last period start before the selected date up to the selected
			// date; the cycle-day label adds one, so a count of 9 reads as day 10.
			int diffFromMensesFront = MensesCalendarUtils.getBetweenDays(
					calendarPicker.getMonthView().getCmc()
							.getLastFrontPeriodStartDate(
									selectedCalendar.getTime()),
					selectedCalendar);
			int abDiff;
			String sb;
			switch (selectedMensesType) {
			case MENSES_PERIOD:
			case FORCAST_MENSES_PERIOD:
				sb = "预测经期" + "第" + menseDays + "天" + "\t";
				break;
			case SAFETY_PERIOD:
				abDiff = Math.abs(diffFromMensesFront + 1);
				sb = "周期第" + abDiff + "天";
				break;
			case OVULATORY_PERIOD:
				abDiff = Math.abs(diffFromMensesFront + 1);
				sb = ("周期第" + abDiff + "天" + "\t预测为排卵期");
				break;
			case OVULATORY_DAY:
				abDiff = Math.abs(diffFromMensesFront + 1);
				sb = ("周期第" + abDiff + "天" + "\t预测为排卵日");
				break;
			default:
				sb = "";
				break;
			}
			tipNameText.setText(sb);
		} else {
			tipPersonImage.setImageDrawable(null);
			tipNameText.setText("");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 34010:
				if (data != null) {
					String bodyState = data.getStringExtra("bodyState");
					if (bodyState != null) {
						// The body state is saved only when it changed, and an empty result is
						// ignored while nothing is stored yet; e.g. stored null and returned ""
						// cause no save.
						if (!bodyState.equals(mensesNode.getBodyState())
								&& (!"".equals(bodyState)
										|| mensesNode.getBodyState() != null)) {
							mensesNode.setBodyState(bodyState);
							handler.sendEmptyMessage(26026);
						} else {
							LogUtil.d(TAG, "onActivityResult->bodyState="
									+ bodyState);
						}
					}
				}
				break;
			case 34009:
				 // The daily log result is saved whenever data is present, even if the text is
				 // unchanged.
				 if (data != null) {
					 String daily = data.getStringExtra("mensesDaily");
					 mensesNode.setMensesDaily(daily);
					 handler.sendEmptyMessage(26026);
				 }
				break;
			default:
				break;
			}

		}

	}

	/**
	 * 获取到对应的日期后，进行新的数据的获取
	 */
	public void detailData() {
		// Rebuilds nodeMap and the map of boundary dates from MensesActivity.listNodes, then
		// classifies the selected day and redraws the panel.
		MensesUtils mensesUtils = new MensesUtils(this,
				MensesActivity.listNodes);
		nodeMap = mensesUtils.getMapNodes();
		MensesSettingNode mensesSettingNode = MensesActivity.mensesSettingNode;
		mensesUtils.setMensesSettingNode(mensesSettingNode);
		Map<Integer, ArrayList<Integer>> sequenceMap = mensesUtils.getSEMapNodes();
		// Takes the start of the last pair as the latest period and adds learningAvgCycle days to
		// predict the next start.
		if(mensesSettingNode!=null&&mensesSettingNode.getMenses()!=null&&mensesSettingNode.getMenses().size()>0){
			firstForcastMenses = mensesSettingNode.getMenses().get(mensesSettingNode.getMenses().size()-1).get(0);
			firstForcastMenses = CalendarUtil.getNextDay(firstForcastMenses, CalendarMonthView.learningAvgCycle);
			MensesActivity.mensesSettingNode = mensesSettingNode;
			LogUtil.d(TAG, "detailData->firstForcastMenses="+firstForcastMenses);
		}
		
		// When either map is missing, mensesNode, dataType and the views keep their previous
		// values.
		if (nodeMap != null && sequenceMap != null) {
			mensesNode = nodeMap.get(selectedYmd);

			if (mensesNode == null) {
				mensesNode = new MensesNode();
				mensesNode.setYmd(selectedYmd);
			}

			// A day flagged as a start or an end is classified directly; any other day is
			// classified by its position relative to the recorded pairs.
			if (mensesNode.getPeriod_start() == 1) {
				showType = SHOW_TYPE.START;
				dataType = DATA_TYPE.START;
				recordStartNode = mensesUtils.getTheEnd(selectedYmd);
			} else if (mensesNode.getPeriod_end() == 1) {
				showType = SHOW_TYPE.END;
				dataType = DATA_TYPE.END;
			} else {
				getShowType(sequenceMap);
			}
			refreshViews();
		}
	}

	/**
	 * Walks the sorted boundary dates two at a time as [start, end] pairs and sets showType,
	 * dataType and the record nodes for the selected day. With fewer than two dates, no value is
	 * assigned, and the previous selection's values remain.
	 */
	public void getShowType(Map<Integer, ArrayList<Integer>> sequenceMap) {
		Object[] allDate = sequenceMap.keySet().toArray();
		Arrays.sort(allDate);
		int selectForYmd, previousYmd, nextPreviousYmd;
		Calendar selectForCaleandar, previousDateCalendar, nextPreviousYmdCalendar, nextPreviousYmdCalendarTemp;
		// 日期按开始、结束成对排列
		for (int i = 0, length = allDate.length; i < length; i++) {
			selectForYmd = (Integer) allDate[i];
			selectForCaleandar = CalendarUtil.getCalendar(selectForYmd);
			// The extra increment together with the loop's own makes i step over one pair per
			// pass, and a trailing unpaired date ends the walk.
			i++;
			if (i >= allDate.length) {
				break;
			}
			previousYmd = (Integer) allDate[i];
			previousDateCalendar = CalendarUtil.getCalendar(previousYmd);
			nextPreviousYmdCalendar = CalendarUtil.getCalendar(previousYmd);
			// The window for moving this end runs up to 5 days past it.
			nextPreviousYmdCalendar.add(Calendar.DAY_OF_MONTH, 5);
			inPeriodRange = MensesCalendarUtils.isBetween(selectedCalendar,
					selectForCaleandar, previousDateCalendar);
			// A day after this start but within 5 days of its end moves the end, unless that would
			// make the period 14 days or longer, or would leave 5 days or fewer before the next
			// recorded boundary, in which case it is ERROR.
			if (selectedYmd > selectForYmd) {
				if (selectedYmd <= CalendarUtil.getDate(nextPreviousYmdCalendar)) {
					if (MensesCalendarUtils.getBetweenDays(selectForCaleandar,
							selectedCalendar) >= 14) {
						dataType = DATA_TYPE.ERROR;
						LogUtil.d(TAG, "月经持续时间大于14天，错误数据");
						return;
					}
					if (i + 1 >= length) {
						showType = SHOW_TYPE.END;
						recordStartNode = nodeMap.get(previousYmd);
						dataType = DATA_TYPE.INSERT_END_DELETE_END;
						LogUtil.d(TAG, "显示月经结束，插入新的月经结束,并且删除对应的月经结束数据");
						return;
					}
					nextPreviousYmd = (Integer) allDate[i + 1];
					if (MensesCalendarUtils.getBetweenDays(selectedCalendar,
							CalendarUtil.getCalendar(nextPreviousYmd)) > 5) {
						showType = SHOW_TYPE.END;
						recordStartNode = nodeMap.get(previousYmd);
						dataType = DATA_TYPE.INSERT_END_DELETE_END;
						LogUtil.d(TAG, "显示月经结束，插入新的月经结束,并且删除对应的月经结束数据");
						return;
					}
					dataType = DATA_TYPE.ERROR;
					LogUtil.d(TAG, "本次月经结束，到下次月经开始间隔天数小于5天，错误数据");
					return;
				}
				// A day more than 5 days past the last end starts a new period.
				if (i + 1 >= length) {
					showType = SHOW_TYPE.START;
					dataType = DATA_TYPE.INSERT_START_END;
					LogUtil.d(TAG, "显示月经开始，插入新的月经开始和结束数据");
					return;
				}
				nextPreviousYmd = (Integer) allDate[i + 1];
				// Before the next start: a day at least period + 5 days before it starts a new
				// period; a day closer than that moves the next start, unless the next end would
				// then be 14 or more days away (ERROR). A later day moves on to the next pair.
				if (selectedYmd <= nextPreviousYmd) {
					nextPreviousYmdCalendarTemp = CalendarUtil
							.getCalendar(nextPreviousYmd);
					nextPreviousYmdCalendarTemp.add(Calendar.DAY_OF_MONTH,
							-(MensesActivity.mensesSettingNode.getPeriod() + 5));
					if (selectedYmd <= CalendarUtil
							.getDate(nextPreviousYmdCalendarTemp)) {
						showType = SHOW_TYPE.START;
						dataType = DATA_TYPE.INSERT_START_END;
						LogUtil.d(TAG, "显示月经开始，插入新的月经开始和结束数据");
						return;
					}
					if (i + 2 < length) {
						int nextEndYmd = (Integer) allDate[i + 2];
						if (MensesCalendarUtils.getBetweenDays(selectedCalendar,
								CalendarUtil.getCalendar(nextEndYmd)) >= 14) {
							dataType = DATA_TYPE.ERROR;
							LogUtil.d(TAG, "月经持续时间大于14天，错误数据");
							return;
						}
						showType = SHOW_TYPE.START;
						recordStartNode = nodeMap.get(nextPreviousYmd);
						recordEndNode = nodeMap.get(nextEndYmd);

						// Placeholder nodes with only a ymd keep recordStartNode and recordEndNode
						// non-null for buildWarnText and saveData.
						if (recordStartNode == null) {
							recordStartNode = new MensesNode();
							recordStartNode.setYmd(nextPreviousYmd);
						}
						if (recordEndNode == null) {
							recordEndNode = new MensesNode();
							recordEndNode.setYmd(nextEndYmd);
						}

						dataType = DATA_TYPE.INSERT_START_DELETE_START;
						LogUtil.d(TAG,
								"显示月经开始，插入新的月经开始,并且删除对应的月经开始数据222");
					}
					return;
				}
				continue;
			}
			// Reached only for the first pair, for days on or before its start: a day 14 or more
			// days before its end starts a new period when the new period's expected end still
			// falls at least 5 days before that start (otherwise ERROR); a nearer day moves the
			// start.
			if (MensesCalendarUtils.getBetweenDays(selectedCalendar,
					previousDateCalendar) >= 14) {
				Calendar expectEndCalendar = CalendarUtil.getCalendar(selectedYmd);
				expectEndCalendar.add(Calendar.DAY_OF_MONTH, MensesActivity.mensesSettingNode.getPeriod());

				if (MensesCalendarUtils.getBetweenDays(expectEndCalendar, selectForCaleandar) >= 5) {
					showType = SHOW_TYPE.START;
					dataType = DATA_TYPE.INSERT_START_END;
					LogUtil.d(TAG, "显示月经开始，插入新的月经开始和结束数据1");
				} else {
					dataType = DATA_TYPE.ERROR;
					LogUtil.d(TAG, "月经持续时间大于14天111111111111111111，错误数据1");
				}
			} else {
				showType = SHOW_TYPE.START;
				dataType = DATA_TYPE.INSERT_START_DELETE_START;
				recordStartNode = nodeMap.get(selectForYmd);
				recordEndNode = nodeMap.get(previousYmd);

				if (recordStartNode == null) {
					recordStartNode = new MensesNode();
					recordStartNode.setYmd(selectForYmd);
				}
				if (recordEndNode == null) {
					recordEndNode = new MensesNode();
					recordEndNode.setYmd(previousYmd);
				}

				LogUtil.d(TAG, "显示月经开始，插入新的月经开始,并且删除对应的月经开始数据");
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d(TAG, "onPause=" + System.currentTimeMillis());
	}

	private boolean isErrorState() {
		return dataType == DATA_TYPE.ERROR;
	}

	/**
	 * Reloads every record from storage and redraws; with no records stored, the first call opens
	 * MensesInitActivity, returns RESULT_OK and closes this screen.
	 */
	private void reloadFromStorage() {
		List<MensesNode> tempList = mensesStorage.selectAll();
		if (tempList != null && tempList.size() > 0) {
			MensesUtils mensesUtils = new MensesUtils(this, tempList);
			
			if (tempList == null) {
				if (!initJumped) {
					initJumped = true;
					startActivity(new Intent(this, MensesInitActivity.class));
					setResult(RESULT_OK);
					MensesCalendarActivity.this.finish();
				}

			} else {
				// Publishes the reloaded list before detailData, because detailData rebuilds
				// nodeMap from MensesActivity.listNodes.
				MensesActivity.listNodes = tempList;
				detailData();
				calendarPicker.initMensesData(MensesActivity.listNodes,
						MensesActivity.mensesSettingNode);
				calendarPicker.invalidate();
				ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20043));
			}
		} else {
			if (!initJumped) {
				initJumped = true;
				startActivity(new Intent(this, MensesInitActivity.class));
				setResult(RESULT_OK);
				this.finish();
			}
		}

	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {

	}

	@Override
	public void call(RxBusEvent event) {
		super.call(event);
		switch (event.getWhat()) {
		case 34008:
			reloadFromStorage();
			break;
		case 34012:
			handler.sendEmptyMessage(34012);
			break;
		case 34013:
			handler.sendEmptyMessage(34013);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		CloudSyncUIUtil.INSTANCE.showNotSyncMessage(this);
		ListenerNode.getListenerNode().unRegisterListener(20042);
		MensesManager.checkMenses(this);
		super.finish();
	}

	@Override
	public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
		if (newState == PanelState.COLLAPSED) {
			calendarPicker.setDragging(false);
		} else {
			calendarPicker.setDragging(true);
		}
	}
}
