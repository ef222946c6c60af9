/*
 * Lets the user pick a course for the active term, either by tapping a grid cell or by typing a
 * name. The chosen ScheduleCourseNode goes back to the caller as the "object" extra, and the
 * activity then finishes. The term's courses load asynchronously through ScheduleCourseStorage,
 * and the callback posts message 38005, which replaces the list and the adapter data. A typed name
 * reuses an existing course with exactly the same name. Otherwise a new, unsaved node with only
 * its name set is returned, unless the term already has 50 or more courses.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleCourseStorage;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.CourseGridAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 选择课程
 * 
 */

public class SelectCourseActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate {

	private GridView gridView;
	private CourseGridAdapter adapter;
	private EditText courseNameEdit;
	/**
	 * Read from preferences in initView, so it is set before initRMethod issues the query that
	 * needs it.
	 */
	private String termId;
	
	private ScheduleCourseStorage courseStorage;
	/**
	 * Starts empty, so typing a name before the load finishes always creates a new node.
	 */
	private ArrayList<ScheduleCourseNode> courses = new ArrayList<ScheduleCourseNode>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_course);
		initView();
		initRMethod();
		updateSkin();
	}

	@Override
	public void initView() {
		super.initView();
		
		termId = SPUtil.getString(this, "schedule_main_id");

		gridView = (GridView) findViewById(R.id.select_gridView);
		findViewById(R.id.select_course_post).setOnClickListener(this);

		courseNameEdit = (EditText) findViewById(R.id.course_name_edit);

		findViewById(R.id.add_room_back).setOnClickListener(this);

		String object = getIntent().getStringExtra("object");
		courseNameEdit.setText(object);
		// When a name is prefilled from the intent, the cursor moves to its end so the user can
		// keep typing.
		if (!TextUtils.isEmpty(object)) {
			courseNameEdit.setSelection(courseNameEdit.getText().length());
		}
	}

	@Override
	public void initRMethod() {
		super.initRMethod();
		
		courseStorage = new ScheduleCourseStorage(this);
		adapter = new CourseGridAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
		courseStorage.selectByTermId(termId, courseCallback);
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.select_course_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.select_course_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.course_lay, "rectangle_singel_selector");
		mapSkin.put(R.id.input_gridview_hint, "new_color5");
		mapSkin.put(R.id.course_name_edit, "new_color3");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}
	
	private DaoRequestResultCallback courseCallback = new DaoRequestResultCallback() {

		@Override
		public void onSuccess(Object result) {
			Message message = handler.obtainMessage();
			message.what = 38005;
			message.obj = result;
			handler.sendMessage(message);
		}

		@Override
		public void onFail() {
			handler.sendEmptyMessage(38006);
		}
		
	};
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 38005:
			courses = (ArrayList<ScheduleCourseNode>) msg.obj;
			// The grid's positions follow this same list, which lets onItemClick index courses
			// directly by position.
			adapter.setParams(courses);
			break;
		}
		return super.handleMessage(msg);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ScheduleCourseNode course = courses.get(position);
		Intent intent = new Intent();
		intent.putExtra("object", course);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_room_back:
			finish();
			break;
		case R.id.select_course_post:
			String name = courseNameEdit.getText().toString();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.makeToast(this, R.string.course_name_empty);
				return;
			}
			for (ScheduleCourseNode course : courses) {
				// Matching is case-sensitive and exact, so "Math" and "math " count as different
				// courses.
				if (course.getCourse_name().equals(name)) {
					returnCourse(course);
					return;
				}
			}
			// The limit only applies to new names; a name that already exists is returned even
			// when 50 or more courses are loaded.
			if (courses.size() >= 50) {
				ToastUtil.makeToast(this, R.string.course_add_max);
				return;
			}
			ScheduleCourseNode node = new ScheduleCourseNode();
			node.setCourse_name(name);
			returnCourse(node);
			break;
		}
	}

	/**
	 * Shared exit path for grid taps and typed names: it sets RESULT_OK with the node and closes
	 * the screen.
	 */
	private void returnCourse(ScheduleCourseNode node) {
		Intent intent = new Intent();
		intent.putExtra("object", node);
		setResult(RESULT_OK, intent);
		finish();
	}
}
