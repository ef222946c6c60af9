/*
 * Routes to the timetable entry point without a layout of its own. When the guide flag is set, it
 * opens ScheduleActivity at once. Otherwise it loads all terms and sends the user to
 * TermManagerActivity when there are no terms or the query fails. It opens ScheduleActivity for
 * the saved term, or first saves the first term after sortBySchoolTime as current. Each path
 * finishes this activity, and ScheduleActivity clears the flag when its term is gone, so this
 * check runs again on the next launch.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleTermStorage;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * 课程表初始化
 */
public class ScheduleScreen extends BaseActivity {

	/**
	 * 学期数据库
	 */
	private ScheduleTermStorage termStorage;

	/**
	 * 当前课表ID
	 */
	private String termId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkGuideAndRoute();// 检测向导，最后跳转 , 即使主动选择返回也不落在这一页
	}

	/**
	 * 初始化路由
	 */
	private void checkGuideAndRoute() {
		// The flag is set only after a term has been confirmed here, so later launches skip the
		// query.
		if (SPUtil.getBoolean(ScheduleScreen.this, "guide_schedule_main_activity", false)) {// 校验
			startActivity(new Intent(ScheduleScreen.this, ScheduleActivity.class));
			finish();
		} else {
			loadTerms();
		}
	}

	/**
	 * 加载学期列表
	 */
	private void loadTerms() {
		termId = SPUtil.getString(ScheduleScreen.this, "schedule_main_id");// 获取当前课表ID
		termStorage = new ScheduleTermStorage(this);
		termStorage.selectAllTerm(termCallback);
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			case 38003:
				ArrayList<ScheduleTermNode> list = (ArrayList<ScheduleTermNode>) message.obj;
				// A null list is treated like an empty one.
				if (list == null || list.size() == 0) {// 没有课表
					// 前往添加页面
					startActivity(new Intent(ScheduleScreen.this, TermManagerActivity.class));
					finish();
				} else {
					boolean hasContain = false;
					for (ScheduleTermNode node : list) {
						// When the stored id is found in the list, the current term is kept as it
						// is.
						if (node.getTerm_id().equals(termId)) {
							SPUtil.put(ScheduleScreen.this, "guide_schedule_main_activity", true);
							startActivity(new Intent(ScheduleScreen.this, ScheduleActivity.class));
							finish();
							hasContain = true;
						}
					}
					if (!hasContain) {// 选择第一个作为当前课表
						// When the stored id is missing or unknown, the first term after sorting
						// is used and saved, so that ScheduleActivity loads that term.
						list = ScheduleTermNode.sortBySchoolTime(list);
						termId = list.get(0).getTerm_id();
						SPUtil.put(ScheduleScreen.this, "guide_schedule_main_activity", true);
						SPUtil.put(ScheduleScreen.this, "schedule_main_id", termId);// 存储
						startActivity(new Intent(ScheduleScreen.this, ScheduleActivity.class));
						finish();
					}
				}
				break;
			case 38004:
				// 前往添加页面
				startActivity(new Intent(ScheduleScreen.this, TermManagerActivity.class));
				finish();
				break;
			default:
				break;
		}
		return super.handleMessage(message);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending routing results are removed so that no activity is started after this one is
		// destroyed.
		handler.removeMessages(38003);
		handler.removeMessages(38004);
	}

	private DaoRequestResultCallback termCallback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object t) {
			Message rmessage = handler.obtainMessage();
			rmessage.what = 38003;
			rmessage.obj = t;
			handler.sendMessage(rmessage);
		}

		@Override
		public void onFail() {
			handler.sendEmptyMessage(38004);
		}
	};
}
