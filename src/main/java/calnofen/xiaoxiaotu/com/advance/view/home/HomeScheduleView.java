/*
 * Shows today's timetable as a card on the home screen for a role that has the curriculum card
 * enabled. setRoleNode decides whether the card is visible and starts loading. Each storage query
 * answers through a DaoRequestResultCallback that posts a message code to the Handler, and
 * handleMessage moves the chain on: first the term list, then the chosen main term, then that term
 * and its courses, then the current week's schedule entries. refreshCourseList joins the week's
 * entries with the courses and fills twelve per-section slots for today. A long press reveals an
 * ignore button; while it shows, taps only hide it, and tapping the button itself hides the card
 * for this role.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleCourseStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleTermStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.ScheduleActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.AnimationManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class HomeScheduleView extends RelativeLayout implements Handler.Callback,
		View.OnClickListener {

	private Context context;
	private RoleNode role;
	private SkinResourceUtil skinUtil;
	/**
	 * Built with this view as its Callback on the thread that constructs the view, so every
	 * storage result posted to it is handled by handleMessage on that thread's Looper.
	 */
	private Handler handler;
	private RecyclerView recyclerView;
	private HomeScheduleAdapter adapter;
	private Map<Object, String> idNameMap = new HashMap<Object, String>();
	/**
	 * Zero-based week of the term; the storage query is given weekIndex + 1.
	 */
	private int weekIndex=0;
	private ScheduleStorage scheduleStorage;
	/**
	 * Schedule entries for the current week, filled by the week query; refreshCourseList reads it
	 * together with courses.
	 */
	private ArrayList<ScheduleNode> weekSchedules;
	private RelativeLayout todayLay;
	private RelativeLayout emptyLay;
	private RelativeLayout scheduleLay;
	/**
	 * Its visibility acts as a mode switch: while it is VISIBLE, taps on the card only hide it
	 * instead of opening a screen.
	 */
	private ImageView ignoreIv;
	private ScheduleCourseStorage courseStorage;
	private ArrayList<ScheduleCourseNode> courses;
	private String logTag="HomeScheduleView";
	private int roleType;
	/**
	 * The role setting whose card is "curriculum", found in setRoleNode and handed to
	 * RoleManager.ignoreType by ignoreRole; it stays null until a match is found.
	 */
	private RoleSettingNode roleSetting;
	private ArrayList<RoleSettingNode> roleSettings;
	private ScheduleTermStorage termStorage;
	/**
	 * Term id read from the SharedPreferences key schedule_main_id, or replaced by a fallback term
	 * in handleMessage when that id is not among the stored terms.
	 */
	private String mainTermId;
	private ScheduleTermStorage selectedTermStorage;
	private LinearLayout dayLay;
	private TextView amText,pmText,nightText;
	private ScheduleTermNode term;
	private View titleLay;
	private int schoolTime;
	private RelativeLayout placeholderLay;

	/**
	 * The other two constructors both lead here, so initViews runs once per instance whichever
	 * constructor is used.
	 */
	public HomeScheduleView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context=context;
		initViews();
	}

	public HomeScheduleView(Context context){
		this(context, null);
	}

	public HomeScheduleView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	/**
	 * Creates the Handler, the adapter and the storage helpers. initViews calls it first because
	 * the RecyclerView setup needs the adapter. Calling it again replaces courses and
	 * weekSchedules with new empty lists.
	 */
	public void  initRMethod(){
		handler=new Handler(this);
		skinUtil = new SkinResourceUtil(context);
		adapter=new HomeScheduleAdapter(context);
		scheduleStorage = new ScheduleStorage(context);
		termStorage=new ScheduleTermStorage(context);
		courseStorage=new ScheduleCourseStorage(context);
		courses=new ArrayList<ScheduleCourseNode>();
		weekSchedules=new ArrayList<ScheduleNode>();

	}
	private void initViews(){
		initRMethod();
       LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.home_schedule_view, this);
		titleLay = view.findViewById(R.id.homeScheduleTitleLay);
		TextView homeTitle = (TextView) titleLay.findViewById(R.id.home_title);
		homeTitle.setText(context.getString(R.string.ui_title_schedule));
		findViewById(R.id.enter_quick_tv).setOnClickListener(this);
		findViewById(R.id.scan_tv).setOnClickListener(this);
		emptyLay = (RelativeLayout) view.findViewById(R.id.empty_rl);
		scheduleLay = (RelativeLayout) view.findViewById(R.id.schedule_rl);
		ignoreIv = (ImageView) view.findViewById(R.id.roleScheduleIgnoreIv);
		ignoreIv.setOnClickListener(this);
		scheduleLay.setOnLongClickListener(longClickListener);
		findViewById(R.id.home_item_arrow_down).setVisibility(GONE);
		todayLay = (RelativeLayout) view.findViewById(R.id.today_schedule_rl);
		todayLay.setOnClickListener(this);
		emptyLay.setOnClickListener(this);
		emptyLay.setOnLongClickListener(longClickListener);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		XxtBitmapUtil.setViewLay(recyclerView, DensityUtils.dp2px(context, 168), DensityUtils.dp2px(context,224));
		// Uses four vertical spans; the adapter later receives the twelve slots built in
		// refreshCourseList.
		StaggeredGridLayoutManager sg = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
		sg.setOrientation(StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(sg);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnClickListener(this);
		adapter.notifyDataSetChanged();
		dayLay=(LinearLayout)findViewById(R.id.homeScheduleViewDay);
		amText=(TextView)findViewById(R.id.homeScheduleViewAm);
		pmText=(TextView)findViewById(R.id.homeScheduleViewPm);
		nightText=(TextView)findViewById(R.id.homeScheduleViewNight);
		// Starts hidden; only setRoleNode or a loaded schedule makes the card visible.
		setVisibility(GONE);
		changeSkin();
	}

	/**
	 * Hides the card for a null role or for role type 0. Otherwise it shows the card and calls
	 * loadSchedule only when RoleManager.canAddCardTime returns a positive value for the
	 * curriculum card. The settings loop runs whether or not the card is shown, so ignoreRole has
	 * the matching setting; the first non-null entry whose card is "curriculum" wins.
	 */
	public void setRoleNode(RoleNode node){
		this.role = node;
		LogUtil.d("xyw", "11==");
		if(role==null)setVisibility(GONE);
		else{
			roleType = role.getRole();
			if(roleType==0) setVisibility(GONE);
			else{
				if(RoleManager.canAddCardTime(node, "curriculum")>0){
					setVisibility(VISIBLE);
					loadSchedule();
				}else setVisibility(GONE);
					roleSettings = node.getSettings();
				if(roleSettings!=null&&roleSettings.size()>0)
					for(RoleSettingNode roleSetting2 : roleSettings){
					if(roleSetting2!=null&&roleSetting2.getCard().equals("curriculum")) {
						roleSetting = roleSetting2;
						break;
					}
				}	
			}
		}

	}


	/**
	 * Recreates SkinResourceUtil on each call so the night check reflects the current skin, then
	 * swaps the card background to match.
	 */
	public void changeSkin(){
		skinUtil=new SkinResourceUtil(context);
		if (skinUtil.isNight()) scheduleLay.setBackgroundResource(R.drawable.home_shadow_bg_night);
		else scheduleLay.setBackgroundResource(R.drawable.home_shadow_bg_selector);
	}


	/**
	 * Returns true to consume the press, so no click follows it. If the ignore button is already
	 * visible it does nothing; otherwise it shakes the card and reveals the button when the shake
	 * ends.
	 */
	private OnLongClickListener longClickListener = new OnLongClickListener(){
		@Override
		public boolean onLongClick(View v) {
			if(ignoreIv.getVisibility()==GONE){
				  AnimationManager.getInstance(context).shake(scheduleLay, new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							ignoreIv.setVisibility(VISIBLE);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
			}
			return true;
		}
	};


	/**
	 * Each card target first checks ignoreIv: if the ignore button is showing, the tap only hides
	 * it. Otherwise the card, list, empty-state and quick-entry targets open ScheduleActivity, and
	 * scan_tv opens RichScanActivity with the extra from = 1.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.recycler_view:
				if(ignoreIv.getVisibility()==VISIBLE) ignoreIv.setVisibility(GONE);
				else {
					context.startActivity(new Intent(context, ScheduleActivity.class));
					LogUtil.d(logTag, "today_schedule_rl");
				}
				break;
			case R.id.today_schedule_rl:
				if(ignoreIv.getVisibility()==VISIBLE) ignoreIv.setVisibility(GONE);
				else {
					context.startActivity(new Intent(context, ScheduleActivity.class));
					LogUtil.d(logTag, "today_schedule_rl");
				}
				break;
			case R.id.empty_rl:
				LogUtil.d(logTag, "empty_rl");
				if(ignoreIv.getVisibility()==VISIBLE) ignoreIv.setVisibility(GONE);
				else context.startActivity(new Intent(context, ScheduleActivity.class));
				break;
			case R.id.enter_quick_tv:
				LogUtil.d(logTag, "enter_quick_tv");
				if(ignoreIv.getVisibility()==VISIBLE) ignoreIv.setVisibility(GONE);
				else context.startActivity(new Intent(context, ScheduleActivity.class));
				break;
			case R.id.scan_tv:
				LogUtil.d(logTag, "scan_tv");
				if(ignoreIv.getVisibility()==VISIBLE)ignoreIv.setVisibility(GONE);
				else {
					Intent it=new Intent(context, RichScanActivity.class);
					it.putExtra("from", 1);
					context.startActivity(it);
				}
				break;
			// This is the only tap that takes effect while the ignore button is visible.
			case R.id.roleScheduleIgnoreIv:
				ignoreRole();
				break;
		}
	}

	/**
	 * The guide flag is set once a valid main term has been confirmed. When it is set, the stored
	 * term id is used directly; when it is not, all terms are fetched first so handleMessage can
	 * check the id or choose another one.
	 */
	private void loadSchedule() {
		boolean isFirst=SPUtil.getBoolean(context, "guide_schedule_main_activity", false);
		 LogUtil.d("xyw", "isFirst=="+isFirst);
		if(isFirst){
			mainTermId = SPUtil.getString(context, "schedule_main_id");
			loadTermSchedule();
		}else{
			loadAllTerms();
		}
	}
    

	private void loadAllTerms() {
		mainTermId = SPUtil.getString(context, "schedule_main_id");
		termStorage.selectAllTerm(termsCallback);
	}


	/**
	 * Forwards the all-terms result to the Handler as code 38003, or as 38004 on failure, so the
	 * UI work happens in handleMessage.
	 */
	private DaoRequestResultCallback termsCallback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object object) {
			Message msg = handler.obtainMessage();
			msg.what = 38003;
			msg.obj = object;
			handler.sendMessage(msg);
		}

		@Override
		public void onFail() {
			handler.sendEmptyMessage(38004);
		}
	};


	/**
	 * Each code pairs with a callback: 38003/38004 for all terms, 38045/38046 for the term by id,
	 * 38001 for courses and 38009/38010 for the week's entries. Returning false lets Handler go on
	 * to its own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		ArrayList<ScheduleTermNode> list;
		 switch (msg.what) {
		    case 38003:
				list=(ArrayList<ScheduleTermNode>)msg.obj;
				if(list==null||list.size()==0){
					showEmptyState();
				}else{
					boolean isContain=false;
					for (ScheduleTermNode term : list) {
						// The id is compared with equals against the stored id, so a null
						// mainTermId never matches and the fallback below picks a term.
						if(term.getTerm_id().equals(mainTermId)) {
							SPUtil.put(context, "guide_schedule_main_activity",true);
							isContain=true;
						}
					}
					if(!isContain){
						// Falls back to the first term after sortBySchoolTime and saves it
						// together with the guide flag, so the next loadSchedule skips the
						// all-terms query.
						mainTermId=ScheduleTermNode.sortBySchoolTime(list).get(0).getTerm_id();
						SPUtil.put(context, "guide_schedule_main_activity", true);
						SPUtil.put(context, "schedule_main_id", mainTermId);
					}
					loadTermSchedule();
				}
				break;
		    case 38004:
		    	showEmptyState();
				break;
		    case 38001:
		    	// This is the course list for the main term. refreshCourseList returns early until
		    	// the week entries have also arrived, so the two replies can come in either order.
		    	courses=(ArrayList<ScheduleCourseNode>)msg.obj;
		    	refreshCourseList();
				break;
			case 38045:
				list=(ArrayList<ScheduleTermNode>)msg.obj;
				LogUtil.d("xyw", "33=="+list.size());
				if(list.size()>0){
					emptyLay.setVisibility(View.GONE);
					todayLay.setVisibility(View.VISIBLE);
					titleLay.setVisibility(VISIBLE);
					// Only the first term returned is used; its school time drives
					// loadCurrentWeek.
					term=list.get(0);
					loadCurrentWeek();
				}else showEmptyState();
				break;
			case 38046:
		    	showEmptyState();
				break;
			case 38009:
				weekSchedules=(ArrayList<ScheduleNode>)msg.obj;
				refreshCourseList();
				LogUtil.d("xyw", "GET_WEEK_COURSE");
				break;
			// A failed week query hides the whole card rather than showing the empty state.
			case 38010:
				weekSchedules.clear();
				LogUtil.d("xyw", "GET_WEEK_COURSE_FAIL");
				setVisibility(View.GONE);
				break;
			
		 }
		return false;
	}


	/**
	 * Stores "date:count" under the key empty_schedule. The count grows by one on each new day the
	 * empty state is reached and stays the same for repeat calls within a day. For example, the
	 * first call writes today:1, and calls on three later days write 2, 3 and then 4; at 4 the
	 * card is hidden instead of showing the empty layout. Even when the empty layout is shown, the
	 * card stays visible only for role type 1.
	 */
	private void showEmptyState() {
		String empty_time = SPUtil.getString(context, "empty_schedule");
		if (TextUtils.isEmpty(empty_time)) {
			SPUtil.put(context, "empty_schedule", CalendarUtil.getNowDate()+":"+1);
			emptyLay.setVisibility(View.VISIBLE);
			todayLay.setVisibility(View.GONE);
			titleLay.setVisibility(GONE);
			if(roleType!=1) setVisibility(View.GONE);
		} else {
			// Parsing expects the format written above; the date part is compared as an int with
			// CalendarUtil.getNowDate().
			String[] temp = empty_time.split(":");
			int date = Integer.parseInt(temp[0]);
			int count = Integer.parseInt(temp[1]);
			if (date != CalendarUtil.getNowDate())count+=1;
			SPUtil.put(context, "empty_schedule", CalendarUtil.getNowDate()+":"+count);
			if(count>=4)  setVisibility(View.GONE);
			else{
				emptyLay.setVisibility(View.VISIBLE);
				todayLay.setVisibility(View.GONE);
				titleLay.setVisibility(GONE);
				if(roleType!=1) setVisibility(View.GONE);
			}
		}
	}



	/**
	 * Starts two independent queries for mainTermId: one for the term itself (38045/38046), which
	 * leads on to the week query, and one for its courses (38001). A failed course query sends no
	 * message, so courses keeps its previous contents.
	 */
	private void loadTermSchedule() {
		selectedTermStorage=new ScheduleTermStorage(context);
		selectedTermStorage.selectByTermId(mainTermId, termByIdCallback);
		courseStorage.selectByTermId(mainTermId, courseCallback);
	}


	private DaoRequestResultCallback termByIdCallback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object object) {
			Message msg = handler.obtainMessage();
			msg.obj = object;
			msg.what = 38045;
			handler.sendMessage(msg);
		}

		@Override
		public void onFail() {
			handler.sendEmptyMessage(38046);
		}
	};


	/**
	 * Divides the day difference from CalendarUtil.getDiffToday, measured from week 1 of the
	 * term's school time, by 7 using integer division. For example, 17 days gives week 2, which is
	 * queried as week 3. Weeks 24 and later show the empty state, and a school time after today
	 * hides the card.
	 */
	private void loadCurrentWeek() {
		schoolTime=term.getSchool_time();
		int week = CalendarUtil.getDiffToday(CalendarUtil.getWeek1ForYmd(schoolTime)+"")/7;
		LogUtil.d("xyw", "week=="+week);
		LogUtil.d("xyw", "ymd=="+schoolTime);
		if(week<24){
			if (schoolTime<= CalendarUtil.getNowDate()) {
				weekIndex=week;
    			scheduleStorage.selectByWeek(weekIndex+1, mainTermId, weekCourseCallback);
    		}else{
    			weekIndex=0;
    			setVisibility(View.GONE);
    		}
		}else{
			weekIndex=0;
			showEmptyState();
		     }
		}
    private DaoRequestResultCallback weekCourseCallback=new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object obj) {
			Message msg=handler.obtainMessage();
			msg.obj=obj;
			msg.what=38009;
			handler.sendMessage(msg);
		}
		@Override
		public void onFail() {
			handler.sendEmptyMessage(38010);
		}
	};

    private DaoRequestResultCallback courseCallback=new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object obj) {
			Message msg=handler.obtainMessage();
			msg.obj=obj;
			msg.what=38001;
			handler.sendMessage(msg);
		}
		@Override
		public void onFail() {

		}
	};


	/**
	 * Needs both weekSchedules and courses to be non-empty. Each entry is matched to its course by
	 * course id, with the first match winning, and is given that course as its color node. Entries
	 * for today go into slot section - 1, with a section of 0 or below clamped to slot 0. A later
	 * entry for the same section overwrites an earlier one.
	 */
	private void refreshCourseList() {
		if(weekSchedules==null||weekSchedules.size()==0||courses==null||courses.size()==0) return;
		// Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so today ranges from 0 for
		// Sunday to 6 for Saturday, the scale that day_week is compared on.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		int day_week = 0;
		String course_id = null;
		int section =0;
		List<ScheduleNode> nodes = new ArrayList<ScheduleNode>();
		// Creates twelve null slots, one per section; a section above 12 would make nodes.set
		// throw IndexOutOfBoundsException.
		for (int i = 1; i < 13; i++) {
			nodes.add(null);
		}
		boolean todayHasSchedule=false;
		for (ScheduleNode node : weekSchedules) {
			course_id = node.getCourse_id();
			day_week = node.getDay_week();
			section = node.getSection();
			for (ScheduleCourseNode cNode : courses) {
				if (cNode.getCourse_id().equals(course_id)) {
					node.setColorNode(cNode);
					if (day_week == today) {
						nodes.set((section-1<0)?0:section-1, node);
						todayHasSchedule=true;
					}
					break;
				}
			}
		}
		LogUtil.d("xyw", "todayHasSchedule=="+todayHasSchedule);
		// With no class today the card is hidden, although the adapter still receives the slots.
		if(!todayHasSchedule){
			setVisibility(View.GONE);
			adapter.setParams(nodes);
		}else {
			setVisibility(View.VISIBLE);
			emptyLay.setVisibility(View.GONE);
			todayLay.setVisibility(View.VISIBLE);
				adapter.setParams(nodes);
					// Measures the list with AT_MOST specs of size 0, then lays out the day label
					// column vertically.
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
					recyclerView.measure(w, h);
					LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
					dayLay.setOrientation(LinearLayout.VERTICAL);
					dayLay.setLayoutParams(layoutParams);
					// nodes always holds 12 slots at this point, so the first test fails and the
					// second branch shows both the afternoon and night labels.
					if(nodes.size()>4&&nodes.size()<9){	
						pmText.setVisibility(View.VISIBLE);
					    nightText.setVisibility(View.GONE);
					}else if(nodes.size()>9){
						pmText.setVisibility(View.VISIBLE);
						nightText.setVisibility(View.VISIBLE);
				} 
		}
	}


	// 忽略此身份
	private void ignoreRole() {
		// Hides the card at once, then asks RoleManager to ignore this role with the curriculum
		// setting found in setRoleNode, which may be null.
		setVisibility(View.GONE);
		RoleManager roleManager = RoleManager.getRoleManager(context);
		roleManager.ignoreType(role, roleSetting, null);
	}
}
