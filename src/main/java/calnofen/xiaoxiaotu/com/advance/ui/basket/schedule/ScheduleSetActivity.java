/*
 * Shows the settings screen for one schedule term, with its name and current teaching week, and
 * sends taps to the term, room, course, course-list and background screens. The term first comes
 * from the intent extra "object". It is reloaded from ScheduleTermStorage when one of several
 * RxBus events arrives, looked up by the id saved under "schedule_main_id". Storage callbacks post
 * handler messages, so handleMessage changes the views on the handler's thread. A chosen
 * background is written back to storage, and a successful write sends RxBus event 38031.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleTermStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.SelectBackGroundActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.CourseUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityStack;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * 课表设置
 * 
 */
public class ScheduleSetActivity extends BaseActivity implements
		View.OnClickListener, SkinManager.ISkinUpdate {

	private TextView weekText, termNameText;
	private ScheduleTermStorage termStorage;

	/**
	 * Term being shown and edited; it is replaced by the first row of each successful reload, and
	 * it must be non-null before refreshWeek or chooseBackground run.
	 */
	private ScheduleTermNode term;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_set);

		ActivityStack.getScreenManager().pushActivity(this);
		// initView must run before initIntent, because initIntent writes to termNameText and
		// weekText, which are only assigned in initView.
		initView();
		initIntent();
		initViewData();
		updateSkin();
	}
	
	@Override
	public void initView() {
		super.initView();
		
		findViewById(R.id.course_name_lay).setOnClickListener(this);
		findViewById(R.id.course_course_lay).setOnClickListener(this);
		findViewById(R.id.course_color_lay).setOnClickListener(this);
		findViewById(R.id.course_bg_lay).setOnClickListener(this);
		findViewById(R.id.add_course_back).setOnClickListener(this);
		findViewById(R.id.course_room_lay).setOnClickListener(this);
		
		weekText = (TextView) findViewById(R.id.add_course_week_tv);
		termNameText = (TextView) findViewById(R.id.add_course_course_tv);
		
		termStorage = new ScheduleTermStorage(this);
	}

	@Override
	public void initRMethod() {
		super.initRMethod();
		
		String term_id = SPUtil.getString(this, "schedule_main_id");
		termStorage.selectByTermId(term_id, termCallback);
	}
	
	@Override
	public void initIntent() {
		super.initIntent();
		
		// The caller must pass a ScheduleTermNode as "object"; the next line dereferences it with
		// no null check.
		term = (ScheduleTermNode) getIntent().getSerializableExtra("object");
		termNameText.setText(term.getTerm_name());
		refreshWeek();
	}

	@Override
	public void initViewData() {
		super.initViewData();
		
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.schedule_set_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.add_plan_toplayout, "s3_top_banner3");

		mapSkin.put(R.id.course_name_lay, "rectangle_center_selector");
		mapSkin.put(R.id.course_course_lay, "rectangle_top_selector");
		mapSkin.put(R.id.plan_complete_lay, "rectangle_center_selector");
		mapSkin.put(R.id.course_color_lay, "rectangle_center_selector");
		mapSkin.put(R.id.course_room_lay, "rectangle_bottom_selector");
		mapSkin.put(R.id.course_bg_lay, "rectangle_top_selector");
	}
	
	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}
	
	/**
	 * Hands the query result to the handler as message 38003 with the result as obj; a failure
	 * posts 38004, which this class leaves to the base handleMessage.
	 */
	private DaoRequestResultCallback termCallback = new DaoRequestResultCallback() {

		@Override
		public void onSuccess(Object result) {
			Message msg = handler.obtainMessage();
			msg.obj = result;
			msg.what = 38003;
			handler.sendMessage(msg);
		}

		@Override
		public void onFail() {
			handler.sendEmptyMessage(38004);
		}
		
	};
	
	/**
	 * A successful update posts 38022, which handleMessage turns into an RxBus broadcast; a failed
	 * update is silently ignored.
	 */
	private DaoRequestResultCallback updateCallback = new DaoRequestResultCallback() {

		@Override
		public void onSuccess(Object result) {
			handler.sendEmptyMessage(38022);
		}

		@Override
		public void onFail() {}
	};
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 38003:
			// The storage result is expected to be a list of terms; an empty list keeps the
			// current term and labels unchanged.
			ArrayList<ScheduleTermNode> terms = (ArrayList<ScheduleTermNode>) msg.obj;
			if (terms.size() > 0) {
				term = terms.get(0);
				termNameText.setText(term.getTerm_name());
				refreshWeek();
			}
			break;
		case 38022:
			RxBus.getDefault().send(new RxBusEvent(38031));
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_course_back:
			finish();
			break;
		case R.id.course_name_lay:
			Intent i = new Intent(this, TermManagerActivity.class);
			i.putExtra("start_type", true);
			i.putExtra("object", term);
			startActivity(i);
			break;
		case R.id.course_room_lay:
			startActivity(new Intent(this, RoomManagerActivity.class));
			break;
		case R.id.course_color_lay:
			startActivity(new Intent(this, CourseManagerActivity.class));
			break;
		case R.id.course_course_lay:
			// Opened for a result so that an OK result from the list screen also closes this
			// screen, as handled in onActivityResult.
			startActivityForResult(new Intent(this, ScheduleListActivity.class), 38032);
			break;
		case R.id.course_bg_lay:
			chooseBackground();
			break;
		}
	}
	
	/**
	 * Turns the term's start date into a week label. The value from getDiffToday is divided by 7
	 * with integer division, so 15 gives 2 and the label reads 第3周. From 24 upward, or when the
	 * current date value is below the start value, it shows 非当前时间学期 instead.
	 */
	private void refreshWeek() {
		int date = term.getSchool_time();
		String first = "" + CalendarUtil.getWeek1ForYmd(date);
		int diff = CalendarUtil.getDiffToday(first) / 7;
		if (diff >= 24 || CalendarUtil.getNowDate() < date) {
			weekText.setText("非当前时间学期");
		} else {
			weekText.setText("第" + (diff + 1) + "周");
		}
	}
	
	@Override
	public void call(RxBusEvent event) {
		switch (event.getWhat()) {
		case 38027:
		case 38033:
		case 38034:
		case 38035:
			initRMethod();
			break;
		}
		super.call(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getScreenManager().popActivity(this);
		// Drops queued storage results so they are not delivered to views of a destroyed activity.
		handler.removeMessages(38003);
		handler.removeMessages(38022);
	}

	private void chooseBackground() {
		Intent intent = new Intent();
		intent.setClass(this, SelectBackGroundActivity.class);
		// Passes the id of the term's current background as a string, together with the
		// PaperUtil.SCHEDULE kind, so the picker can open with that background marked.
		intent.putExtra("object", "" + PaperUtil.getSchedule_id(term.getTerm_bg()).getId());
		intent.putExtra("object2", PaperUtil.SCHEDULE);
		startActivityForResult(intent, 29009);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 29009) {
				if (data != null) {
					// Falls back to 0 when the picker returns no "background" extra. The term is
					// changed in memory and saved, and refreshHome runs at once without waiting
					// for the update callback.
					int id = data.getIntExtra("background", 0);
					term.setTerm_bg(id);
					termStorage.update(term, updateCallback);
					CourseUtil.refreshHome();
				}
			} else if (requestCode == 38032) {
				finish();
			}
		}
	}
}
