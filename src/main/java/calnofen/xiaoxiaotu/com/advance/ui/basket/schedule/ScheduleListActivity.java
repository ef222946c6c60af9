/*
 * Lists every stored term, sorted by opening time, and lets the user make one of them the current
 * term. initRMethod reads the current id from schedule_main_id and queries all terms; the result
 * reaches handleMessage through termCallback and fills TermListAdapter. Tapping a different term
 * highlights it and asks for confirmation. Confirming saves the id, broadcasts RxBus event 38034
 * and finishes with RESULT_OK, while cancelling restores the saved id and highlight. RxBus events
 * 38026 and 38033 reload the list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleTermStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TermListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityStack;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 *          我的课程
 */
public class ScheduleListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		SkinManager.ISkinUpdate {

	/**
	 * 数据
	 */
	private ArrayList<ScheduleTermNode> nodes = new ArrayList<>();

	private ScheduleTermStorage termStorage;

	private TermListAdapter adapter;

	/**
	 * 主显示控件
	 */
	private ListView termListView;

	/**
	 * 当前选择的ID 也就是当前的课表ID
	 */
	private String currentTermId;

	/**
	 * 初始位置
	 */
	private int currentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 布局
		super.setContentView(R.layout.schedule_list);
		ActivityStack.getScreenManager();
		ActivityStack.pushActivity(this);

		initView();
		initRMethod();
		initIntent();
		initViewData();
		updateSkin();
	}

	@Override
	public void initView() {
		super.initView();
		termListView = (ListView) findViewById(R.id.schedule_term_list);
		termListView.setOnItemClickListener(this);
		findViewById(R.id.add_new_memory_lay).setOnClickListener(this);
		findViewById(R.id.add_course_back).setOnClickListener(this);
		findViewById(R.id.delete_plan_img).setOnClickListener(this);
		adapter = new TermListAdapter(this, 0);
		termListView.setAdapter(adapter);
	}

	@Override
	public void initRMethod() {
		super.initRMethod();
		// Reset to the saved id on every reload, which discards a tap that was never confirmed.
		currentTermId = SPUtil.getString(ScheduleListActivity.this, "schedule_main_id");// 当前的课表ID
		termStorage = new ScheduleTermStorage(this);
		termStorage.selectAllTerm(termCallback);
	}

	@Override
	public void initIntent() {
		super.initIntent();

	}

	@Override
	public void initViewData() {
		super.initViewData();

	}

	@Override
	public void initSkin() {
		super.initSkin();
		// initSkin fills mapSkin and updateSkin applies it, so new skinned views belong in this
		// method.
		mapSkin.put(R.id.schedule_list_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.add_plan_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.show_memory_add_tv, "new_color1");
		mapSkin.put(R.id.add_new_memory_lay, "rectangle_top_selector");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 38003:
			// The list is replaced and sorted before the adapter gets it; onItemClick indexes this
			// same list, so positions match what is shown.
			nodes = (ArrayList<ScheduleTermNode>) message.obj;
			nodes = ScheduleTermNode.sortBySchoolTime(nodes);// 按开学时间排序
			adapter.setParams(nodes, true);
			break;
		default:
			break;
		}
		return super.handleMessage(message);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The highlight moves before the dialog appears. If the tapped term is already the saved
		// one, no dialog is shown and the highlight stays on it.
		currentTermId = nodes.get(position).getTerm_id();
		currentPosition = position;
		// 更改界面状态
		adapter.setTerm_id(currentTermId);
		// 弹出提醒框
		confirmSwitchTerm();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_new_memory_lay:// 添加新课表
			startActivity(new Intent(ScheduleListActivity.this, TermManagerActivity.class));
			break;
		case R.id.delete_plan_img:
			Intent intent = new Intent(ScheduleListActivity.this, DeleteTermActivity.class);
			// The whole term list goes to DeleteTermActivity as the object extra.
			intent.putExtra("object", nodes);
			startActivity(intent);
			break;
		case R.id.add_course_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理结果回调
	 */
	@Override
	public void call(RxBusEvent event) {
		switch (event.getWhat()) {
		// Both events rerun the full query, replacing the list and the saved-id field.
		case 38026:
		case 38033:
			initRMethod();
			break;
		default:
			break;
		}
		super.call(event);
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getScreenManager();
		ActivityStack.popActivity(this);
		// Pending results are dropped before super.onDestroy so that handleMessage does not touch
		// the adapter afterwards.
		handler.removeMessages(38003);
		super.onDestroy();
	}

	/**
	 * 更改term
	 */
	private void confirmSwitchTerm() {
		// Only a term other than the saved one triggers the confirm dialog.
		if (!currentTermId.equals(SPUtil.getString(ScheduleListActivity.this, "schedule_main_id"))) {
			showSwitchDialog(nodes.get(currentPosition).getTerm_name());
		}
	}

	/**
	 * 切换对话框
	 */
	private void showSwitchDialog(String termName) {
		NewCustomDialog.showDialog(ScheduleListActivity.this, R.string.dialog_notice,
				getResources().getString(R.string.schedule_swtich_hint) + termName, NewCustomDialog.DIALOG_TYPE.NORMAL,
				switchDialogListener);
	}

	/**
	 * 保存choose
	 */
	private void saveSelectedTerm() {
		LogUtil.d(TAG, "切换了课程表 新Term_id=" + currentTermId);
		// The new id is saved before the broadcast because ScheduleActivity reloads on 38034 and
		// rereads schedule_main_id in initRMethod.
		SPUtil.put(ScheduleListActivity.this, "schedule_main_id", currentTermId);
		// 切换课表 通知效应
		RxBus.getDefault().send(new RxBusEvent(38034));
		// 返回状态
		ScheduleListActivity.this.setResult(Activity.RESULT_OK);
		ScheduleListActivity.this.finish();
	}

	/**
	 * 数据结果
	 */
	private DaoRequestResultCallback termCallback = new DaoRequestResultCallback() {
		@Override
		public void onSuccess(Object t) {
			LogUtil.d(TAG, "学期表---" + t);
			Message rmessage = handler.obtainMessage();
			rmessage.what = 38003;
			rmessage.obj = t;
			handler.sendMessage(rmessage);
		}

		@Override
		public void onFail() {
		}
	};

	private DialogListener.DialogInterfaceListener switchDialogListener = new DialogListener.DialogInterfaceListener() {

		@Override
		public void onPositiveListener() {
			saveSelectedTerm();
		}

		@Override
		public void onNegativeListener() {
			// Cancelling returns both the field and the adapter highlight to the saved term.
			currentTermId = SPUtil.getString(ScheduleListActivity.this, "schedule_main_id");
			adapter.setTerm_id(currentTermId);
		}
	};
}
