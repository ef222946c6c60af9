/*
 * Edits one course slot of a timetable and writes the changes back. onCreate builds views and
 * storages, reads the slot and its term from the intent and keeps a snapshot of the slot in
 * originalNode. It then loads the rows already stored for that section asynchronously; the result
 * comes back through the handler and fills list. Course, room, section and week edits change
 * courseNode through child activities and dialogs. Saving looks for clashing rows, deletes the old
 * rows (and clashes the user agrees to drop), then writes course, room and schedule rows; three
 * flags decide when the finishing message is sent.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleCourseStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleRoomStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleTermStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.dialog.CourseWeekDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.dialog.ProgressDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.AddCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.CourseUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.WeekUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ScheduleStringDialog;

public class EditCourseActivity extends BaseActivity implements
		View.OnClickListener, CourseWeekDialog.CourseWeekCallback, SkinManager.ISkinUpdate {

	private TextView nameText, teacherText, weekText, sectionText, roomText;
	private ProgressDialog progressDialog;
	private AddCourseNode courseNode;
	private ScheduleStorage scheduleStorage;
	private ScheduleCourseStorage scheduleCourseStorage;
	private ScheduleTermStorage scheduleTermStorage;
	private ScheduleRoomStorage scheduleRoomStorage;
	/**
	 * what, start and end hold the weekday and section labels from resources; courseNode stores
	 * 1-based values, so they are read at value - 1.
	 */
	private String[] what, start, end;
	private int[] colors;
	/**
	 * Rows currently stored for this slot, filled by the 38019 message; both the delete path and
	 * the save path remove these rows.
	 */
	private ArrayList<ScheduleNode> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.schedule_edit_course);
		// initView must run before initIntent, because initIntent calls initRMethod, which needs
		// scheduleStorage created in initStorage.
		initView();
		initIntent();
		initViewData();
		updateSkin();
	}

	@Override
	public void initView() {
		super.initView();
		this.findViewById(R.id.edit_course_back).setOnClickListener(this);
		this.findViewById(R.id.edit_course_post).setOnClickListener(this);
		this.nameText = (TextView) this.findViewById(R.id.edit_course_name);
		this.teacherText = (TextView) this
				.findViewById(R.id.edit_course_teacher);
		this.findViewById(R.id.edit_course_go).setOnClickListener(this);
		this.findViewById(R.id.course_room_lay).setOnClickListener(this);
		this.findViewById(R.id.course_section_lay).setOnClickListener(this);
		this.findViewById(R.id.course_week_lay).setOnClickListener(this);
		this.findViewById(R.id.edit_course_delete).setOnClickListener(this);
		this.weekText = (TextView) this.findViewById(R.id.edit_course_week_tv);
		this.sectionText = (TextView) this
				.findViewById(R.id.edit_course_course_tv);
		roomText = (TextView) findViewById(R.id.course_room_tv);
		what = getResources().getStringArray(R.array.schedule_week);
		start = getResources().getStringArray(R.array.schedule_course_start);
		end = getResources().getStringArray(R.array.schedule_course_end);
		colors = getResources().getIntArray(R.array.schedule_color_array);
		initStorage();
	}

	private void initStorage() {
		scheduleCourseStorage = new ScheduleCourseStorage(this);
		scheduleStorage = new ScheduleStorage(this);
		scheduleTermStorage = new ScheduleTermStorage(this);
		scheduleRoomStorage = new ScheduleRoomStorage(this);
	}

	private ScheduleTermNode termNode;
	private AddCourseNode originalNode;

	@Override
	public void initIntent() {
		super.initIntent();
		Intent intent = getIntent();
		// The "object" extra must be present: the copy below and every later use of courseNode
		// assume it is not null.
		courseNode = (AddCourseNode) intent.getSerializableExtra("object");
		termNode = (ScheduleTermNode) intent.getSerializableExtra("object2");
		// 拷贝对象
		originalNode = courseNode.copy();
		initRMethod();
	}

	@Override
	public void initRMethod() {
		super.initRMethod();
		showProgress();
		// The progress dialog stays up until the 38019 message dismisses it, whether the select
		// succeeds or fails.
		scheduleStorage.selectBySection(courseNode, selectCallback);
	}

	/**
	 * Both branches post to the handler with the same code rather than setting views directly, so
	 * handleMessage is the one place that applies the loaded rows.
	 */
	private DaoRequestResultCallback selectCallback = new DaoRequestResultCallback() {

		@Override
		public void onSuccess(Object o) {
			LogUtil.d("nnn", "o=" + o.toString());
			Message message = handler.obtainMessage();
			message.what = 38019;
			message.obj = o;
			handler.sendMessage(message);
		}

		@Override
		public void onFail() {
			LogUtil.d("nnn", "onFail");
			// The select reports no stored rows as a failure, so this loads an empty list.
			Message message = handler.obtainMessage();
			message.what = 38019;
			message.obj = new ArrayList<ScheduleNode>();
			handler.sendMessage(message);
		}

	};

	@Override
	public void initViewData() {
		super.initViewData();
		nameText.setText(courseNode.getColorNode().getCourse_name());
		teacherText.setText(courseNode.getColorNode().getTeacher());
		// The stored color is used as an index into schedule_color_array, so it must lie within
		// that array.
		nameText.setTextColor(colors[courseNode.getColorNode().getColor()]);
		if (null != courseNode.getRoomNode()) {
			roomText.setText(courseNode.getRoomNode().getClassroom());
		}
		updateSectionText();
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.edit_course_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.edit_course_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.edit_course_go, "rectangle_top_selector");
		mapSkin.put(R.id.course_room_lay, "rectangle_singel_selector");
		mapSkin.put(R.id.course_section_lay, "rectangle_singel_selector");
		mapSkin.put(R.id.course_week_lay, "rectangle_bottom_selector");
		mapSkin.put(R.id.add_course_name, "new_color1");
		mapSkin.put(R.id.edit_course_teacher, "new_color3");
		mapSkin.put(R.id.course_room_tv, "new_color3");
		mapSkin.put(R.id.add_course_course, "new_color1");
		mapSkin.put(R.id.edit_course_course_tv, "new_color3");
		mapSkin.put(R.id.edit_course_txt3, "new_color1");
		mapSkin.put(R.id.edit_course_week_tv, "new_color3");
		mapSkin.put(R.id.course_room, "new_color1");
		mapSkin.put(R.id.edit_course_name_tv, "new_color1");
		mapSkin.put(R.id.edit_course_teacher_tv, "new_color1");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	/**
	 * Builds "weekday start[-end]". For example, day 3, sections 2 to 4 gives what[2] + " " +
	 * start[1] + end[3]; when start equals end only start[1] is appended.
	 */
	private void updateSectionText() {
		StringBuffer sb = new StringBuffer("");
		sb.append(this.what[this.courseNode.getDay_week() - 1]).append(" ");
		if (courseNode.getStart_section() == courseNode.getEnd_section()) {
			sb.append(start[courseNode.getStart_section() - 1]);
		} else {
			sb.append(start[courseNode.getStart_section() - 1]
					+ end[courseNode.getEnd_section() - 1]);
		}
		sectionText.setText(sb.toString());
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Final step of save and of a failed write: closes the progress dialog, sends event 38029
		// on RxBus and closes the screen.
		case 38017:
			dismissProgress();
			RxBus.getDefault().send(
					new RxBusEvent(38029));
			finish();
			break;
		case 38019:
			dismissProgress();
			list = (ArrayList<ScheduleNode>) msg.obj;
			// Both nodes get the same week set, so getDifNode only sees weeks the user changes
			// afterwards.
			courseNode.setWeekTerm(list);
			originalNode.setWeekTerm(list);
			weekText.setText(WeekUtil.getWeekOutput(courseNode.getWeek_term()));
			break;
		case 38020:
			ArrayList<ScheduleNode> ids = (ArrayList<ScheduleNode>) msg.obj;
			// Clashing rows were found in the term: on confirm they are deleted along with the old
			// rows; on cancel only the progress dialog is closed and nothing is saved.
			if (null != ids && ids.size() > 0) {
				NewCustomDialog.showDialog(EditCourseActivity.this,
						R.string.dialog_notice,
						R.string.schedule_add_course_same,
						NewCustomDialog.DIALOG_TYPE.TIP,
						new DialogListener.DialogInterfaceListener() {

							@Override
							public void onPositiveListener() {
								deleteNodes(ids);
							}

							@Override
							public void onNegativeListener() {
								dismissProgress();
							}
						});
				// Returns early so the code does not fall through to deleteNodes(null) while the
				// dialog is open.
				return super.handleMessage(msg);
			}
			deleteNodes(null);
			break;
		case 38021:
			// The clash lookup failed, so saving goes ahead as if there were no clashes.
			deleteNodes(null);
			break;
		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.edit_course_back:
			finish();
			break;
		case R.id.edit_course_post:
			saveCourse();
			break;
		case R.id.edit_course_go:
			intent = new Intent(this, InputCourseActivity.class);
			intent.putExtra("object", courseNode.getColorNode());
			startActivityForResult(intent, 38002);
			break;
		case R.id.course_room_lay:
			intent = new Intent(this, InputRoomActivity.class);
			intent.putExtra("object", courseNode.getRoomNode());
			startActivityForResult(intent, 38036);
			break;
		case R.id.course_section_lay:
			showSectionDialog();
			break;
		case R.id.course_week_lay:
			showWeekDialog();
			break;
		case R.id.edit_course_delete:
			showDeleteDialog();
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && null != data) {
			ScheduleCourseNode cNode;
			ScheduleRoomNode rNode;
			switch (requestCode) {
			case 38002:
				int type = data.getIntExtra("object", 0);
				cNode = (ScheduleCourseNode) data
						.getSerializableExtra("object2");
				// The type from InputCourseActivity is 0 for unchanged, 1 for an edited course and
				// 2 for a new one; saveCourseData reads it to choose update, insert or neither.
				courseNode.setEditCourseType(type);
				courseNode.setColorNode(cNode);
				courseNode.setCourse_id(cNode.getCourse_id());
				nameText.setText(cNode.getCourse_name());
				teacherText.setText(cNode.getTeacher());
				nameText.setTextColor(colors[cNode.getColor()]);
				break;
			case 38036:
				rNode = (ScheduleRoomNode) data.getSerializableExtra("object");
				courseNode.setRoomNode(rNode);
				if (null != rNode) {
					roomText.setText(rNode.getClassroom());
					courseNode.setRoom_id(rNode.getRoom_id());
				} else {
					courseNode.setRoom_id("");
					roomText.setText("");
				}
				break;
			default:
				break;
			}

		}
	}

	private void showWeekDialog() {
		CourseWeekDialog weekDialog = new CourseWeekDialog(this);
		weekDialog.setCallback(this);
		weekDialog.setParams(this.courseNode.getWeek_term());
		weekDialog.show();
	}

	@Override
	public void onSuccess(TreeSet<Integer> set) {
		this.weekText.setText(WeekUtil.getWeekOutput(set));
		// Stores a clone of the set (TreeSet.clone is a shallow copy), so later changes to the
		// dialog's set do not reach courseNode.
		this.courseNode.setWeek_term((TreeSet<Integer>) set.clone());
	}

	private void showSectionDialog() {
		ScheduleStringDialog sectionDialog = new ScheduleStringDialog(this);
		sectionDialog.setTitle(getResources().getString(
				R.string.add_course_course_select));
		// The dialog takes zero-based indexes; the listener below adds 1 back before storing them.
		sectionDialog
				.setType(1,
						(courseNode.getDay_week() - 1),
						(courseNode.getStart_section() - 1),
						(courseNode.getEnd_section() - 1), what, start, end,
						listener);
		sectionDialog.show();
	}

	private DialogListener.DialogMenseRemindListener listener = new DialogListener.DialogMenseRemindListener() {

		@Override
		public void onPositiveListener(int parameterA, int parameterB,
				int parameterC) {
			courseNode.setDay_week(parameterA + 1);
			courseNode.setStart_section(parameterB + 1);
			courseNode.setEnd_section(parameterC + 1);
			updateSectionText();
		}

		@Override
		public void onNegativeListener() {

		}
	};

	private void showDeleteDialog() {
		NewCustomDialog.showDeleteDialog(this, R.string.schedule_delete_hint,
				NewCustomDialog.DIALOG_TYPE.DELETE, deleteListener);
	}

	private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {

		@Override
		public void onPositiveListener() {
			deleteCourse();
		}

		@Override
		public void onNegativeListener() {

		}
	};

	/**
	 * Deletes the rows loaded into list and refreshes the term; deleteCallback finishes the screen
	 * only on success, and on failure just closes the progress dialog.
	 */
	private void deleteCourse() {
		showProgress();
		scheduleStorage.delete(list, deleteCallback);
		CourseUtil.updateTerm(this, termNode);
	}

	private DaoRequestResultCallback deleteCallback = new DaoRequestResultCallback() {

		@Override
		public void onSuccess(Object o) {
			dismissProgress();
			RxBus.getDefault().send(
					new RxBusEvent(38029));
			finish();
		}

		@Override
		public void onFail() {
			dismissProgress();
		}
	};

	/**
	 * Each flag starts true and is cleared only when saveCourseData has to write that record;
	 * finishIfSaved sends the finish message once all three are true.
	 */
	private boolean colorSaved = true;
	private boolean roomSaved = true;
	private boolean nodesChecked = false;

	private void saveCourse() {
		// The course name label must not be blank; otherwise a toast is shown and nothing is
		// saved.
		if (ActivityLib.isEmpty(nameText.getText().toString().trim())) {
			ToastUtil.makeToast(this, R.string.schedule_needed_input);
		} else {
			prepareNodes();
			checkDuplicates();
		}
	}

	private ArrayList<ScheduleNode> scheduleNodes = new ArrayList<ScheduleNode>();

	private void prepareNodes() {
		scheduleNodes = courseNode.getScheduleNodes();
	}

	private void checkDuplicates() {
		showProgress();
		// getDifNode returns the rows that differ from the snapshot; only those are checked for
		// clashes in the term, and with none the save goes straight to deleting and rewriting.
		ArrayList<ScheduleNode> difNode = originalNode.getDifNode(courseNode);
		if (null != difNode && difNode.size() > 0) {
			scheduleStorage.selectByTimeId(termNode.getTerm_id(), difNode,
					sameCourseCallback);
		} else {
			deleteNodes(null);
		}

	}

	private DaoRequestResultCallback sameCourseCallback = new DaoRequestResultCallback() {

		@Override
		public void onSuccess(Object o) {
			Message msg = handler.obtainMessage();
			msg.what = 38020;
			msg.obj = o;
			handler.sendMessage(msg);
		}

		@Override
		public void onFail() {
			handler.sendEmptyMessage(38021);
		}
	};

	/**
	 * Deletes the loaded rows plus any confirmed clashes, then saves; the delete is given no
	 * callback, so saving does not wait for its result.
	 */
	private void deleteNodes(ArrayList<ScheduleNode> notes) {
		ArrayList<ScheduleNode> adn = new ArrayList<ScheduleNode>();
		adn.addAll(list);
		if (null != notes) {
			adn.addAll(notes);
		}
		scheduleStorage.delete(adn, null);
		saveCourseData();
	}

	private void saveCourseData() {
		ScheduleCourseNode cNode = courseNode.getColorNode();
		// Type 1 updates the existing course record synchronously, type 2 inserts a new one, and
		// type 0 writes nothing, leaving colorSaved true. A failed write also sends the finishing
		// message.
		if (this.courseNode.getEditCourseType() == 1) {
			colorSaved = false;
			if (scheduleCourseStorage.synchronousUpdate(cNode)) {
				insertColorSuccess();
			} else {
				handler.sendEmptyMessage(38017);
			}
		} else if (this.courseNode.getEditCourseType() == 2) {
			colorSaved = false;
			if (scheduleCourseStorage.insert(cNode)) {
				insertColorSuccess();
			} else {
				handler.sendEmptyMessage(38017);
			}
		}
		// A room with _id 0 has not been stored yet, so it is inserted first; a room that is
		// already stored is not written again.
		if (null != courseNode.getRoomNode()
				&& courseNode.getRoomNode().get_id() == 0) {
			roomSaved = false;
			if (scheduleRoomStorage.insert(courseNode.getRoomNode())) {
				insertRoomSuccess();
			} else {
				handler.sendEmptyMessage(38017);
			}
		}
		scheduleStorage.insert(scheduleNodes, insertCallback);
		CourseUtil.updateTerm(this, termNode);
	}

	private DaoRequestResultCallback insertCallback = new DaoRequestResultCallback() {

		@Override
		public void onSuccess(Object o) {
			ArrayList<ScheduleNode> nodes = (ArrayList<ScheduleNode>) o;
			// The save counts as complete only when the number of inserted rows equals the number
			// prepared in prepareNodes; otherwise this callback does nothing further.
			if (nodes.size() == scheduleNodes.size()) {
				nodesChecked = true;
				finishIfSaved();
			}
		}

		@Override
		public void onFail() {
			handler.sendEmptyMessage(38017);
		}
	};

	private void finishIfSaved() {
		// The three flags are checked together under the activity's lock before the finishing
		// message is sent.
		synchronized (this) {
			if (colorSaved && nodesChecked && roomSaved) {
				handler.sendEmptyMessage(38017);
			}
		}
	}

	public void insertColorSuccess() {
		colorSaved = true;
		finishIfSaved();
	}

	public void insertRoomSuccess() {
		roomSaved = true;
		finishIfSaved();
	}

	private void showProgress() {
		// One progress dialog is created lazily and reused for every load, delete and save.
		if (null == progressDialog) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.show();
	}

	private void dismissProgress() {
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
