/*
 * Creates or edits one course record, with its name, teacher and color, for the current term, and
 * can delete it. Submitting checks that the name isn't blank, then looks for a course with the
 * same name through nameCallback, unless an edit keeps the name. It then inserts or updates
 * synchronously, posts bus event 38030 and finishes. The confirm button, shown only when a course
 * was passed in, first asks the schedule storage whether the course still has entries in the term.
 * If it does, a notice blocks the delete; otherwise, or when the query fails, a delete
 * confirmation appears. Storage callbacks reach the UI as handler messages 38013 to 38016.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleCourseStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.CourseUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view.ColorSelectorView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomCircleImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class CourseActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    private boolean isEdit;
    private Button confirmButton;
    private CustomCircleImageView colorImage;
    private EditText nameEdit, teacherEdit;
    private int[] colorOrder;
    private int[] colors;
    /**
     * editNode is a copy that collects the changes, while originalNode keeps the starting name,
     * which onSubmit compares against.
     */
    private ScheduleCourseNode editNode, originalNode;
    private String termId;
    private ColorSelectorView colorSelector;
    private List<TagNode> tagNodes;
    private ScheduleCourseStorage courseStorage;
    private ScheduleStorage scheduleStorage;
    /**
     * Relays the course-usage query as 38015 with its list, or 38016 on failure.
     */
    private DaoRequestResultCallback queryCourseCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object o) {
            Message msg = handler.obtainMessage();
            msg.what = 38015;
            msg.obj = o;
            handler.sendMessage(msg);
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(38016);
        }
    };
    /**
     * Relays the duplicate-name query as 38013 with the matches, or 38014 on failure.
     */
    private DaoRequestResultCallback nameCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object o) {
            Message msg = handler.obtainMessage();
            msg.what = 38013;
            msg.obj = o;
            handler.sendMessage(msg);
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(38014);
        }
    };
    private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            deleteCourse();
        }

        @Override
        public void onNegativeListener() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_course);
        initView();
        initIntent();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.add_course_back).setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.term_confirm);
        confirmButton.setOnClickListener(this);
        colorImage = (CustomCircleImageView) findViewById(R.id.course_color);
        nameEdit = (EditText) findViewById(R.id.course_name_edit);
        findViewById(R.id.add_course_post).setOnClickListener(this);
        teacherEdit = (EditText) findViewById(R.id.course_teacher_edit);
        colorSelector = (ColorSelectorView) findViewById(R.id.color_selector);
        // colorOrder's first entry is the default color for a new course; colors is indexed by the
        // color value stored on the course.
        colorOrder = CourseUtil.getColorOrder();
        colors = getResources().getIntArray(R.array.schedule_color_array);
        termId = SPUtil.getString(this, "schedule_main_id");
        courseStorage = new ScheduleCourseStorage(this);
        scheduleStorage = new ScheduleStorage(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            // "start_type" true means edit mode, and saveCourse then updates the record instead of
            // inserting it.
            isEdit = intent.getBooleanExtra("start_type", false);
            originalNode = (ScheduleCourseNode) intent.getSerializableExtra("object");
        }

        // With no course passed in, this is a new course: the confirm (delete) button is hidden
        // and the color starts at colorOrder[0].
        if (originalNode == null) {
            confirmButton.setVisibility(View.GONE);
            originalNode = new ScheduleCourseNode();
            originalNode.setColor(colorOrder[0]);
        }

        // The copy is made before initColorSelector, which marks the tag matching editNode's color
        // as selected.
        editNode = (ScheduleCourseNode) originalNode.copy(originalNode);
        initColorSelector();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        nameEdit.setText(editNode.getCourse_name());
        nameEdit.setSelection(nameEdit.getText().length());
        teacherEdit.setText(editNode.getTeacher());
        // The stored color is an index into the resource color array.
        colorImage.setBackgroundColor(colors[editNode.getColor()]);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.add_schedule_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.root_course, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.course_name_lay, "rectangle_top_selector");
        mapSkin.put(R.id.course_color_lay, "rectangle_center_selector");
        mapSkin.put(R.id.course_teacher_lay, "rectangle_bottom_selector");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_course_back:
                finish();
                break;
            case R.id.add_course_post:
                onSubmit();
                break;
            case R.id.term_confirm:
                checkCourse();
                break;
        }
    }

    /**
     * term_id and main_term are both set to the current term id.
     */
    private void fillNodeFromViews() {
        editNode.setTeacher(teacherEdit.getText().toString().trim());
        editNode.setCourse_name(nameEdit.getText().toString().trim());
        editNode.setTerm_id(termId);
        editNode.setMain_term(termId);
    }

    private void checkCourse() {
        // Looks up schedule entries of this course in the term; their presence decides whether
        // deletion is allowed.
        scheduleStorage.selectByCourse(editNode.getCourse_id(), termId, queryCourseCallback);
    }

    private void deleteCourse() {
        // The delete starts with no callback, and the bus event and finish follow at once.
        courseStorage.delete(editNode, null);
        RxBus.getDefault().send(new RxBusEvent(38030));
        finish();
    }

    private void onSubmit() {
        // A blank or whitespace-only name shows a toast and saves nothing.
        if (ActivityLib.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.makeToast(this, R.string.schedule_needed_input);
        } else {
            fillNodeFromViews();
            // An edit that keeps the name skips the duplicate check; renaming "Math" to "Physics"
            // first checks for an existing "Physics".
            if (isEdit && editNode.getCourse_name().equals(originalNode.getCourse_name())) {
                saveCourse();
            } else {
                checkCourseName();
            }
        }
    }

    private void checkCourseName() {
        courseStorage.selectByCourseName(editNode.getCourse_name(), termId, nameCallback);
    }

    private void saveCourse() {
        if (isEdit) {
            // If the storage call returns false nothing happens, and the screen stays open.
            if (courseStorage.synchronousUpdate(editNode)) {
                operateDBSuccess();
            }
        } else {
            if (courseStorage.insert(editNode)) {
                operateDBSuccess();
            }
        }
    }

    @Override
    public void operateDBSuccess() {
        super.operateDBSuccess();
        RxBus.getDefault().send(new RxBusEvent(38030));
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        ArrayList<?> list;
        switch (msg.what) {
            case 38013:
                ArrayList<ScheduleCourseNode> nodes = (ArrayList<ScheduleCourseNode>) msg.obj;
                // A matching name blocks the save with a toast; a failed name query (38014) saves
                // anyway.
                if (nodes != null && nodes.size() > 0) {
                    ToastUtil.makeToast(this, R.string.schedule_add_course_has);
                } else {
                    saveCourse();
                }
                break;
            case 38014:
                saveCourse();
                break;
            case 38015:
                list = (ArrayList<?>) msg.obj;
                // A course still used by schedule entries gets a notice instead of the delete
                // dialog.
                if (list != null && list.size() > 0) {
                    showNameExistsDialog();
                } else {
                    showDeleteDialog();
                }
                break;
            case 38016:
                showDeleteDialog();
                break;
        }

        return super.handleMessage(msg);
    }

    private void showNameExistsDialog() {
        NewCustomDialog.showSingleDialog(this,
                getResources().getString(R.string.dialog_notice),
                getResources().getString(R.string.add_course_name) + "("
                        + editNode.getCourse_name() + ")"
                        + getResources().getString(R.string.schedule_not_delete));
    }

    private void showDeleteDialog() {
        NewCustomDialog.showDeleteDialog(this, R.string.schedule_delete_hint, NewCustomDialog.DIALOG_TYPE.DELETE, deleteListener);
    }

    private void initColorSelector() {
        tagNodes = new ArrayList<TagNode>();
        // These locals shadow the fields: colors here comes from ImgResArray and the order from
        // getIconOrder. The loop runs over colors.length, so the order array needs at least that
        // many entries. Each tag takes its icon from the order value and its index from colors at
        // that value, and is selected when that value equals the course's color.
        int[] colors = ImgResArray.getCourseColor();
        int[] colorOrder = CourseUtil.getIconOrder();
        for (int i = 0; i < colors.length; i++) {
            TagNode tag = new TagNode();
            tag.setIconResId(colorOrder[i]);
            tag.setIndexId(colors[colorOrder[i]]);
            if (editNode.getColor() == colorOrder[i]) {
                tag.setSelected(true);
            }
            tagNodes.add(tag);
        }
        colorSelector.setTagNodes(tagNodes, new ColorSelectorView.ColorChangeListener() {

            @Override
            public void changeColor(int position) {
                // The reported position is stored as the course color and indexes the field's
                // resource color array, not the local array in the loop.
                colorImage.setBackgroundColor(CourseActivity.this.colors[position]);
                editNode.setColor(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending storage results are dropped, so no toast, dialog or save runs after destroy.
        handler.removeMessages(38013);
        handler.removeMessages(38014);
        handler.removeMessages(38015);
        handler.removeMessages(38016);
    }

}
