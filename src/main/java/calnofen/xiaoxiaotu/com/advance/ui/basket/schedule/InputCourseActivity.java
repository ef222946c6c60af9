/*
 * Lets the user choose a course name, edit the teacher and pick a color, then returns the result
 * to the caller. The "object" extra supplies the course to edit; when it is absent a new course is
 * created with the first color in CourseUtil's order. Picking a name opens SelectCourseActivity,
 * whose result replaces both the original and the working copy. Saving returns a type code in
 * "object" and the course in "object2": 2 for a new course, 1 for a changed one, 0 for an
 * unchanged one.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.CourseUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view.ColorSelectorView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomCircleImageView;

public class InputCourseActivity extends BaseActivity implements
		View.OnClickListener, SkinManager.ISkinUpdate {

	private EditText teacherEdit;
	private TextView nameText;
	private CustomCircleImageView colorImage;
	/**
	 * originalCourse is the baseline for the change check on save; courseNode is the working copy
	 * that the views edit.
	 */
	private ScheduleCourseNode originalCourse, courseNode;
	private String scheduleMainId;
	private ColorSelectorView colorSelector;
	private List<TagNode> tagNodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.schedule_input_name);
		initView();
		// initView must come before initIntent, because initIntent reads colorOrder and fills
		// colorSelector, both set up in initView.
		initRMethod();
		initIntent();
		initViewData();
		updateSkin();
	}

	@Override
	public void initView() {
		super.initView();

		scheduleMainId = SPUtil.getString(this, "schedule_main_id");
		teacherEdit = (EditText) this.findViewById(R.id.course_teacher_edit);
		colorImage = (CustomCircleImageView) this.findViewById(R.id.course_color);
		colorSelector = (ColorSelectorView) this.findViewById(R.id.color_selector);
		this.findViewById(R.id.add_course_back).setOnClickListener(this);
		this.findViewById(R.id.add_course_post).setOnClickListener(this);
		this.findViewById(R.id.course_name_lay).setOnClickListener(this);
		nameText = (TextView) this.findViewById(R.id.course_name_tv);
		initColorOrder();
	}
	
	private int[] colorOrder;
	
	private void initColorOrder(){
		colorOrder = CourseUtil.getColorOrder();
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.input_name_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.input_name_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.course_name_lay, "rectangle_top_selector");
		mapSkin.put(R.id.input_teacher_lay, "rectangle_center_selector");
		mapSkin.put(R.id.input_color_lay, "rectangle_bottom_selector");
	}

	@Override
	public void updateSkin() {
		initSkin();
		this.skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void initIntent() {
		super.initIntent();
		originalCourse = (ScheduleCourseNode) this.getIntent()
				.getSerializableExtra("object");
		if (null == originalCourse) {
			originalCourse = new ScheduleCourseNode();
			originalCourse.setColor(colorOrder[0]);
		}
		// Edits go to a copy, so beCompare on save can compare them with the unedited
		// originalCourse.
		courseNode = (ScheduleCourseNode) originalCourse.copy(originalCourse);
		initColorSelector();
	}

	@Override
	public void initViewData() {
		super.initViewData();

		nameText.setText(courseNode.getCourse_name());
		teacherEdit.setText(courseNode.getTeacher());
		colorImage.setBackgroundColor(CourseUtil.getColor(this, courseNode.getColor()));
		refreshSelection();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.add_course_back:
			finish();
			break;
		case R.id.add_course_post:
			saveCourse();
			break;
		case R.id.course_name_lay:
			intent = new Intent(this, SelectCourseActivity.class);
			// Only a course that has not been stored yet (_id 0) sends its current name to
			// SelectCourseActivity.
			if(courseNode.get_id()==0){
				intent.putExtra("object", courseNode.getCourse_name());
			}
			startActivityForResult(intent, 38041);
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && null != data) {
			switch (requestCode) {
			case 38041:
				originalCourse = (ScheduleCourseNode) data
						.getSerializableExtra("object");
				// The selected course becomes the new baseline as well as the working copy, so any
				// edit made before the selection is dropped and the view is refilled from it.
				courseNode = (ScheduleCourseNode) originalCourse.copy(originalCourse);
				initViewData();
			default:
				break;
			}

		}
	}

	private void saveCourse() {
		// The teacher text is copied into courseNode first, so the comparison and the result
		// include the latest typed value.
		syncTeacher();
		if (TextUtils.isEmpty(courseNode.getCourse_name())) {
			ToastUtil.makeToast(this, R.string.schedule_needed_input);
		} else {
			Intent intent = new Intent();
			int type = 0;
			// A course with _id 0 is new: it takes the main term id from preferences for both term
			// fields and a fresh UUID as its course id. Otherwise type is 0 when beCompare finds
			// it equal to the original, and 1 when it differs.
			if (courseNode.get_id() == 0) {
				type = 2;
				courseNode.setTerm_id(scheduleMainId);
				courseNode.setMain_term(scheduleMainId);
				courseNode.setCourse_id(IOLib.UUID());
			} else {
				type = courseNode.beCompare(originalCourse) ? 0 : 1;
			}
			intent.putExtra("object", type);
			intent.putExtra("object2", courseNode);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private void syncTeacher() {
		courseNode.setTeacher(teacherEdit.getText().toString().trim());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending messages with these two codes from the handler and closes the soft
		// keyboard as the screen is destroyed.
		handler.removeMessages(38005);
		handler.removeMessages(38006);
		KeyBoardUtils.closeKeyboard(InputCourseActivity.this,
				getCurrentFocus());
	}

	private void initColorSelector(){
		this.tagNodes = new ArrayList<TagNode>();
		int[] colors = ImgResArray.getCourseColor();
		int[] orders = CourseUtil.getIconOrder();
		// Builds one tag for each entry in the course color array, in the order given by
		// getIconOrder: orders[i] is both the icon id and the index into colors, so orders must be
		// at least as long as colors. The tag whose index equals the course's color starts
		// selected.
		for(int i = 0; i < colors.length; i++){
			TagNode tagNode = new TagNode();
			tagNode.setIconResId(orders[i]);
			tagNode.setIndexId(colors[orders[i]]);
			if(courseNode.getColor()==orders[i]){
				tagNode.setSelected(true);
			}
			tagNodes.add(tagNode);
		}
		colorSelector.setTagNodes(tagNodes, new ColorSelectorView.ColorChangeListener() {
			
			@Override
			public void changeColor(int position) {
				colorImage.setBackgroundColor(CourseUtil.getColor(InputCourseActivity.this, position));
				courseNode.setColor(position);
			}
		});
	}
	
	private void refreshSelection(){
		colorSelector.selectColor(courseNode.getColor());
	}

}
