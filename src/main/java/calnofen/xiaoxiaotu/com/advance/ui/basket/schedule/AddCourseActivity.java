/*
 * Collects one course's weekday, section range, weeks, name and room into an AddCourseNode, then
 * saves it as schedule entries after checking for time clashes. On submit the node is expanded
 * into ScheduleNode entries and the schedule storage is queried for entries at the same time. The
 * result comes back through handler messages: a non-empty clash list asks whether to delete the
 * clashing entries, while an empty list or a failed query goes straight to saving. Saving may
 * update or insert the course's color record and insert a new room, then inserts the schedule
 * entries asynchronously. The roomDone, colorDone and checkDone flags hold back message 38017,
 * which closes the progress dialog, posts bus event 38029 and finishes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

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
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ScheduleStringDialog;

public class AddCourseActivity extends BaseActivity implements
        View.OnClickListener, CourseWeekDialog.CourseWeekCallback, SkinManager.ISkinUpdate {
    private TextView courseNameText, weekText, sectionText, roomText;
    private String[] weekNames, startSectionNames, endSectionNames;
    private AddCourseNode courseNode;
    private ScheduleStorage scheduleStorage;
    private ScheduleCourseStorage courseStorage;
    private ScheduleRoomStorage roomStorage;
    private ScheduleTermStorage termStorage;
    private ScheduleTermNode termNode;
    /**
     * Filled from courseNode.getScheduleNodes() on submit; its size is later compared with the
     * list the insert reports back, to tell when every entry was stored.
     */
    private ArrayList<ScheduleNode> scheduleNodes = new ArrayList<ScheduleNode>(); //待保存的课程时间
    /**
     * 选择上课时间
     */
    private DialogListener.DialogMenseRemindListener sectionListener = new DialogListener.DialogMenseRemindListener() {

        @Override
        public void onPositiveListener(int position, int startPosition,
                                       int endPosition) {
            // The dialog reports zero-based positions, but the node stores a one-based weekday and
            // sections, so each value is shifted by one; position 0 becomes day 1.
            courseNode.setDay_week(position + 1);
            courseNode.setStart_section(startPosition + 1);
            courseNode.setEnd_section(endPosition + 1);
            updateSectionText();
        }

        @Override
        public void onNegativeListener() {

        }
    };
    private ScheduleCourseNode selectedCourseNode;
    private ScheduleRoomNode roomNode;
    /**
     * Relays the clash query onto the handler, as 38007 carrying the clashing list or 38008 on
     * failure, so the dialog and the save both run from handleMessage.
     */
    private DaoRequestResultCallback queryCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object o) {
            Message msg = handler.obtainMessage();
            msg.what = 38007;
            msg.obj = o;
            handler.sendMessage(msg);
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(38008);
        }
    };
    private ProgressDialog progressDialog;
    /**
     * Completion flags for the three save steps. roomDone and colorDone start true and are cleared
     * only when that step is actually attempted. checkDone starts false because saveCourse always
     * inserts schedule entries.
     */
    private boolean roomDone = true, colorDone = true, checkDone = false;
    /**
     * 保存课程时间的回调
     */
    private DaoRequestResultCallback checkCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object o) {
            // checkDone is set only when the storage returns as many entries as were submitted;
            // for example, 3 submitted and 2 returned leaves it false and the screen stays open.
            ArrayList<ScheduleNode> checkedNodes = (ArrayList<ScheduleNode>) o;
            if (checkedNodes.size() == scheduleNodes.size()) {
                checkDone = true;
                finishIfAllDone();
            }
        }

        @Override
        public void onFail() {
            // A failed insert also sends 38017, so the progress dialog closes and the screen
            // finishes even then.
            handler.sendEmptyMessage(38017);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_add_course);
        // initIntent must run before initViewData, which reads courseNode and the weekday and
        // section name arrays that initIntent loads.
        initView();
        initIntent();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        scheduleStorage = new ScheduleStorage(this);
        courseStorage = new ScheduleCourseStorage(this);
        roomStorage = new ScheduleRoomStorage(this);
        findViewById(R.id.add_course_back).setOnClickListener(this); //返回
        findViewById(R.id.add_course_post).setOnClickListener(this); //确定
        findViewById(R.id.course_name_lay).setOnClickListener(this); //课程名称
        findViewById(R.id.course_section_lay).setOnClickListener(this); //上课时间
        findViewById(R.id.course_week_lay).setOnClickListener(this); //周数
        findViewById(R.id.course_room_lay).setOnClickListener(this); //教室
        courseNameText = (TextView) findViewById(R.id.course_name_tv);
        weekText = (TextView) findViewById(R.id.add_course_week_tv);
        sectionText = (TextView) findViewById(R.id.add_course_course_tv);
        roomText = (TextView) findViewById(R.id.course_room_tv);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            courseNode = (AddCourseNode) intent.getSerializableExtra("object");
            termNode = (ScheduleTermNode) intent.getSerializableExtra("object2");
        }

        // With no node passed in, the defaults are day 1 and section 1 to 1, so updateSectionText
        // can index the name arrays from the start.
        if (courseNode == null) {
            courseNode = new AddCourseNode();
            courseNode.setDay_week(1);
            courseNode.setStart_section(1);
            courseNode.setEnd_section(1);
        }
        // Weeks are reset to all weeks even for a node passed in; the clone gives the node its own
        // set, so later changes don't touch the set returned by getAllWeek.
        courseNode.setWeek_term((TreeSet<Integer>) WeekUtil.getAllWeek().clone());
        courseNode.setTerm_id(SPUtil.getString(this, "schedule_main_id"));
        weekNames = getResources().getStringArray(R.array.schedule_week);
        startSectionNames = getResources().getStringArray(R.array.schedule_course_start);
        endSectionNames = getResources().getStringArray(R.array.schedule_course_end);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        weekText.setText(WeekUtil.getWeekOutput(courseNode.getWeek_term()));
        updateSectionText();
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.contview_add_plan_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.add_plan_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.course_name_lay, "rectangle_top_selector");
        mapSkin.put(R.id.course_room_lay, "rectangle_bottom_selector");
        mapSkin.put(R.id.course_section_lay, "rectangle_top_selector");
        mapSkin.put(R.id.course_week_lay, "rectangle_bottom_selector");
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
            case R.id.course_name_lay:
                Intent intent = new Intent(this, InputCourseActivity.class);
                // Passes the course chosen so far, which is null until one is picked; the choice
                // comes back under request code 38002.
                intent.putExtra("object", selectedCourseNode);
                startActivityForResult(intent, 38002);
                break;
            case R.id.course_room_lay:
                Intent intent2 = new Intent(this, InputRoomActivity.class);
                intent2.putExtra("object", roomNode);
                startActivityForResult(intent2, 38036);
                break;
            case R.id.course_section_lay:
                showSectionDialog();
                break;
            case R.id.course_week_lay:
                showWeekDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty results are ignored, so the earlier choices stay.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 38002:
                    // The "object" extra is the edit type that saveCourse reads later: 1 updates
                    // the course's color record, 2 inserts it, and any other value leaves it
                    // alone.
                    int editType = data.getIntExtra("object", 0);
                    selectedCourseNode = (ScheduleCourseNode) data.getSerializableExtra("object2");
                    courseNode.setEditCourseType(editType);
                    courseNode.setColorNode(selectedCourseNode);
                    courseNode.setCourse_id(selectedCourseNode.getCourse_id());
                    courseNameText.setText(selectedCourseNode.getCourse_name());
                    break;
                case 38036:
                    roomNode = (ScheduleRoomNode) data.getSerializableExtra("object");
                    courseNode.setRoomNode(roomNode);
                    // A null room clears the choice: the room id becomes an empty string and the
                    // label is blanked.
                    if (roomNode == null) {
                        courseNode.setRoom_id("");
                        roomText.setText("");
                    } else {
                        roomText.setText(roomNode.getClassroom());
                        courseNode.setRoom_id(roomNode.getRoom_id());
                    }
                    break;
            }
        }
    }

    private void showSectionDialog() {
        ScheduleStringDialog dialog = new ScheduleStringDialog(this);
        dialog.setTitle(getResources().getString(R.string.add_course_course_select));
        // Stored one-based values are turned back into the zero-based positions the dialog
        // expects.
        dialog.setType(1, courseNode.getDay_week() - 1, courseNode
                        .getStart_section() - 1,
                courseNode.getEnd_section() - 1, weekNames, startSectionNames,
                endSectionNames, sectionListener);
        dialog.show();
    }

    private void updateSectionText() {
        StringBuffer buffer = new StringBuffer("");
        // The weekday label is added only when the day lies within the array; the section indexes
        // below are not checked.
        if (weekNames.length >= courseNode.getDay_week()) {
            buffer.append(weekNames[courseNode.getDay_week() - 1]).append(" ");
        }
        // A single section shows only its start name; a range joins the start and end names, so
        // start 1 and end 3 give startSectionNames[0] + endSectionNames[2].
        if (courseNode.getStart_section() == courseNode.getEnd_section()) {
            buffer.append(startSectionNames[courseNode.getStart_section() - 1]);
        } else {
            buffer.append(startSectionNames[courseNode.getStart_section() - 1]
                    + endSectionNames[courseNode.getEnd_section() - 1]);
        }
        sectionText.setText(buffer.toString());
    }

    /**
     * 显示选择周次的对话框
     */
    private void showWeekDialog() {
        CourseWeekDialog dialog = new CourseWeekDialog(this);
        dialog.setCallback(this);
        dialog.setParams(courseNode.getWeek_term());
        dialog.show();
    }

    @Override
    public void onSuccess(TreeSet<Integer> selectedNumberSet) {
        weekText.setText(WeekUtil.getWeekOutput(selectedNumberSet));
        // Cloning keeps the node's week set separate from the set the dialog holds.
        courseNode.setWeek_term((TreeSet<Integer>) selectedNumberSet.clone());
    }

    /**
     * 提交前数据校验
     */
    private void onSubmit() {
        loadScheduleNodes();
        // With no entries a toast asks for input and no storage call is made.
        if (scheduleNodes == null || scheduleNodes.size() == 0) {
            ToastUtil.makeToast(this, R.string.ui_needed_input);
        } else {
            checkConflicts();
        }
    }

    //加载所有的单课程时间
    private void loadScheduleNodes() {
        scheduleNodes = courseNode.getScheduleNodes();
    }

    /**
     * 查询冲突
     */
    private void checkConflicts() {
        showProgress();
        // The query runs through queryCallback; the progress dialog stays up until 38017 or until
        // the user declines the clash dialog.
        scheduleStorage.selectByTime(courseNode, queryCallback);
    }

    private void saveCourse() {
        PinkClickEvent.onEvent(this, "schedule_add_course");
        //新增课程颜色
        ScheduleCourseNode courseNode = this.courseNode.getColorNode();
        // colorDone is cleared before the storage call, so finishIfAllDone can't close the screen
        // before this step reports back; a failed update sends 38017 at once.
        if (this.courseNode.getEditCourseType() == 1) {
            //修改课程颜色
            colorDone = false;
            if (courseStorage.synchronousUpdate(courseNode)) {
                insertColorSuccess();
            } else {
                handler.sendEmptyMessage(38017);
            }
        } else if (this.courseNode.getEditCourseType() == 2) {
            colorDone = false;
            if (courseStorage.insert(courseNode)) {
                insertColorSuccess();
            } else {
                handler.sendEmptyMessage(38017);
            }
        }

        //新增教室
        if (roomNode != null && roomNode.get_id() == 0) {
            roomDone = false;
            if (roomStorage.insert(roomNode)) {
                insertRoomSuccess();
            } else {
                handler.sendEmptyMessage(38017);
            }
        }

        //新增课程时间
        scheduleStorage.insert(scheduleNodes, checkCallback);

        // The term update and the not-synced notice run right after the insert starts, without
        // waiting for checkCallback.
        CourseUtil.updateTerm(this, termNode);
        CloudSyncUIUtil.INSTANCE.showNotSyncMessage(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void insertColorSuccess() {
        colorDone = true;
        finishIfAllDone();
    }

    public void insertRoomSuccess() {
        roomDone = true;
        finishIfAllDone();
    }

    /**
     * Each success path calls this, so whichever step ends last sends 38017; the lock on the
     * activity makes the three flags be read together.
     */
    private void finishIfAllDone() {
        synchronized (this) {
            if (colorDone && checkDone && roomDone) {
                handler.sendEmptyMessage(38017);
            }
        }
    }

    /**
     * 删除冲突并保存
     */
    private void deleteAndSave(ArrayList<ScheduleNode> list) {
        // The delete is started without a callback and saving follows at once, without waiting for
        // it to end.
        scheduleStorage.delete(list, null);
        saveCourse();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 38007:
                //课程时间冲突
                final ArrayList<ScheduleNode> list = (ArrayList<ScheduleNode>) msg.obj;
                // Confirming deletes the clashing entries and saves; declining only hides the
                // progress dialog and leaves the screen open for edits.
                if (list != null && list.size() > 0) {
                    NewCustomDialog.showDialog(this, R.string.dialog_notice,
                            R.string.schedule_add_course_same,
                            NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
                                @Override
                                public void onPositiveListener() {
                                    deleteAndSave(list);
                                }

                                @Override
                                public void onNegativeListener() {
                                    dismissProgress();
                                }
                            });
                } else {
                    saveCourse();
                }
                break;
            case 38008:
                // A failed clash query is treated as no clash, and the course is saved anyway.
                saveCourse();
                break;
            case 38017:
                dismissProgress();
                // Bus event 38029 is posted before the screen closes.
                RxBus.getDefault().send(new RxBusEvent(38029));
                finish();
                break;
        }

        return super.handleMessage(msg);
    }

    private void showProgress() {
        // The progress dialog is created on first use and reused after that.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        // Pending query results are dropped, so no dialog or save starts on a destroyed screen.
        handler.removeMessages(38007);
        handler.removeMessages(38008);
        handler.removeMessages(38018);
    }

}
