/*
 * Creates a new timetable term or edits an existing one, as chosen by the "start_type" extra, and
 * saves it on confirm. Input is read back from the views into the term node, then a name lookup
 * through ScheduleTermStorage decides whether saving may go ahead. Results travel through the
 * shared handler as message codes 38003 (name taken), 38004 (save) and 38011 (insert done). A new
 * term also gets default courses chosen by education level, then either opens the schedule screen
 * on first use or sends an RxBus event. An edit updates the row, marks it as the main schedule and
 * closes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleCourseStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleTermStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.CourseUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityStack;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ScheduleStringDialog;

/**
 * 课程表学期编辑
 */
public class TermManagerActivity extends BaseActivity implements View.OnClickListener, DialogListener.DialogNumberListener, SkinManager.ISkinUpdate{

    private TextView schoolTimeView;
    private TextView currentTermView;
    private TextView educationView;
    private Button confirmButton;
    private EditText termNameEdit;

    private String[] educationOptions;

    /**
     * The node being worked on; collectInput overwrites its fields from the views just before
     * saving.
     */
    private ScheduleTermNode term;
    /**
     * Snapshot taken before any edits, used only to tell whether the name changed in edit mode.
     */
    private ScheduleTermNode originalTerm;
    private ScheduleTermStorage termStorage;

    private ScheduleCourseNode courseNode;
    private ScheduleCourseStorage courseStorage;
    private String[] courseNames;

    /**
     * Working copy of the start date; the date dialog changes it and collectInput writes it back
     * into term.
     */
    private int schoolTime;

    /**
     * Set in saveTerm so the 38011 handler knows which term the default courses belong to.
     */
    private String termId;
    private boolean isEditMode;

    /**
     * Index into educationOptions; 2 is the level given to a brand-new term, and it stays 2 when
     * the term's education text matches no option.
     */
    private int educationIndex = 2;
    private ImageView deleteImg;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getScreenManager().pushActivity(this);
        setContentView(R.layout.schedule_term_manager);
        // initView must run before initIntent because the default term built there reads
        // educationOptions, which initView loads; swapped, that array would still be null.
        initView();
        initIntent();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.term_school_time_lay).setOnClickListener(this);
        findViewById(R.id.term_education_lay).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        schoolTimeView = (TextView) findViewById(R.id.term_school_time);
        currentTermView = (TextView) findViewById(R.id.term_current);
        educationView = (TextView) findViewById(R.id.term_education);
        confirmButton = (Button) findViewById(R.id.term_confirm);
        termNameEdit = (EditText) findViewById(R.id.term_name);
        titleView = (TextView) findViewById(R.id.edit_term_title);
        confirmButton.setOnClickListener(this);
        educationOptions = getResources().getStringArray(R.array.schedule_education);


        // Clicking the name field clears the default name, see onClick.
        termNameEdit.setOnClickListener(this);
        deleteImg = (ImageView) findViewById(R.id.delete_plan_img);
        deleteImg.setOnClickListener(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        termStorage = new ScheduleTermStorage(this);
        courseStorage = new ScheduleCourseStorage(this);
        Intent intent = getIntent();
        if (intent != null) {
            isEditMode = intent.getBooleanExtra("start_type", false);
            term = (ScheduleTermNode) intent.getSerializableExtra("object");
        }
        // Covers a missing intent or node: the term gets the default name "课程表1", today's date and
        // educationOptions[2].
        if (term == null) {
            term = new ScheduleTermNode();
            term.setTerm_name("课程表1");
            term.setSchool_time(CalendarUtil.getNowDate());
            term.setEducation(educationOptions[educationIndex]);
        }
        originalTerm = (ScheduleTermNode) term.copy(term);
        schoolTime = term.getSchool_time();
    }

    @Override
    public void initViewData() {
        super.initViewData();

        termNameEdit.setText(term.getTerm_name());
        termNameEdit.setSelection(termNameEdit.getText().length());
        schoolTimeView.setText(CalendarUtil.getDate(this, schoolTime));
        currentTermView.setText(CalendarUtil.getTerm(this, schoolTime));
        educationView.setText(term.getEducation());

        // There is no break, so with repeated entries the last match wins; with no match the
        // earlier index is kept.
        for (int i = 0; i < educationOptions.length; i++) {
            if (educationOptions[i].equals(term.getEducation())) {
                educationIndex = i;
            }
        }
        // In edit mode the education row stops responding, so educationIndex keeps the value found
        // above and the level cannot change.
        if (!isEditMode) {

            titleView.setText(R.string.schedule_add_term);

        } else {
            findViewById(R.id.term_education_lay).setClickable(false);
        }
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.term_manager_root, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.audio_option_top_lay, "s3_top_banner3");
        mapSkin.put(R.id.term_school_lay, "rectangle_top_selector");
        mapSkin.put(R.id.term_school_time_lay, "rectangle_center_selector");
        mapSkin.put(R.id.term_current_lay, "rectangle_center_selector");
        mapSkin.put(R.id.term_education_lay, "rectangle_bottom_selector");
    }

    @Override
    public void updateSkin() {
        // initSkin refills mapSkin each time before the skin is applied.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.term_name:
                // Only the untouched default name is cleared; a name the user typed is kept.
                if (termNameEdit.getText().toString().equals("课程表1")) {
                    termNameEdit.setText("");
                }
                break;
            case R.id.term_school_time_lay:
                showDateDialog();
                break;
            case R.id.term_education_lay:
                showEducationDialog();
                break;
            case R.id.back_btn:
                finish();
                break;
            // This image starts a code scan.
            case R.id.delete_plan_img:
                scanCode();
                break;

            case R.id.term_confirm:
                confirmSave();
                break;
        }
    }

    private void collectInput() {
        String termName = termNameEdit.getText().toString().trim();
        term.setTerm_name(termName);
        term.setSchool_time(schoolTime);
        // The term label is taken from the text already computed from the school date, not
        // recalculated here.
        term.setTerm(currentTermView.getText().toString().trim());
        term.setEducation(educationView.getText().toString().trim());
        // A new term gets one fresh UUID as both its id and its main_term, plus the default
        // background; an edited term keeps its existing ids.
        if(!isEditMode){
            String uuid = IOLib.UUID();
            term.setTerm_id(uuid);
            term.setTerm_bg(PaperUtil.getScheduleDefaultBg());
            term.setMain_term(uuid);

        }
    }

    private void confirmSave() {
        // A blank or whitespace-only name only shows a toast; nothing is collected or saved.
        if (ActivityLib.isEmpty(termNameEdit.getText().toString().trim())) {
            ToastUtil.makeToast(TermManagerActivity.this, R.string.schedule_needed_input2);
        }else{
            collectInput();
            checkTermName();
        }
    }

    private void checkTermName() {
        // An edit that keeps the same name skips the lookup; every other case asks storage for
        // terms with that name and continues in selectCallback.
        if (isEditMode && originalTerm.getTerm_name().equals(term.getTerm_name())) {
            handler.sendEmptyMessage(38004);
        } else {
            termStorage.selectByTermName(term.getTerm_name(), selectCallback);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 38003:
                ToastUtil.makeToast(TermManagerActivity.this, getResources().getString(R.string.add_course_error));
                break;
            case 38004:
                saveTerm();
                break;
            case 38011:
                // Reached only after a successful insert of a new term, so edits never get default
                // courses.
                createDefaultCourses(termId);
                // When the guide flag is not set, the flag is set, this term becomes the main
                // schedule and ScheduleActivity opens; otherwise only RxBus event 38026 is sent.
                if(!SPUtil.getBoolean(this,"guide_schedule_main_activity")){
                    SPUtil.put(this, "guide_schedule_main_activity", true);
                    SPUtil.put(this, "schedule_main_id", termId);
                    startActivity(new Intent(this,ScheduleActivity.class));
                }else{
                    RxBus.getDefault().send(new RxBusEvent(38026));
                }
                CourseUtil.refreshHome();
                finish();
                break;
        }
        // Every code, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }


    private void saveTerm() {
        termId = term.getTerm_id();
        if (isEditMode) {
            // Update is called without a callback, so the screen closes without waiting for the
            // write.
            termStorage.update(term, null);
            SPUtil.put(this, "schedule_main_id", term.getTerm_id());
            RxBus.getDefault().send(new RxBusEvent(38035));
            CourseUtil.refreshHome();
            finish();

        } else {
            PinkClickEvent.onEvent(this,"schedule_add_term");
            // If insert returns false nothing follows: no message, no toast, and the screen stays
            // open.
            if (termStorage.insert(term)) {
                operateDBSuccess();
            }
        }
    }

    @Override
    public void operateDBSuccess() {
        super.operateDBSuccess();
        handler.sendEmptyMessage(38011);
    }

    private void createDefaultCourses(String term_id) {
        // Indices 0 to 3 pick the primary, junior, height and college name arrays; any other index
        // leaves courseNames unset, so while it is still null no courses are inserted.
        if(educationIndex == 0){
            courseNames = getResources().getStringArray(R.array.schedule_course_primary);
        }else if(educationIndex == 1){
            courseNames = getResources().getStringArray(R.array.schedule_course_junior);
        }else if(educationIndex == 2){
            courseNames = getResources().getStringArray(R.array.schedule_course_height);
        }else if(educationIndex == 3){
            courseNames = getResources().getStringArray(R.array.schedule_course_college);
        }
        int[] colorOrders = CourseUtil.getColorOrder();

        if(courseNames != null){
            // Course i takes colorOrders[i], so with three names the courses get colorOrders[0],
            // [1] and [2]; the loop needs colorOrders to have at least as many entries as the name
            // array.
            for (int i = 0; i < courseNames.length; i++) {
                courseNode = new ScheduleCourseNode();
                courseNode.setTerm_id(term_id);
                courseNode.setCourse_name(courseNames[i]);
                courseNode.setColor(colorOrders[i]);
                // Each default course carries the term id as its main_term too, matching the new
                // term's own main_term.
                courseNode.setMain_term(term_id);
                courseStorage.insert(courseNode);
            }
        }
    }

    private void showDateDialog() {
        new CustomDateDialog(this).setTitles(R.string.schedule_term_school_time)
                .setDefaultDate(schoolTime).setDialogInterfaceDateListener(dateListener).show();
    }

    private void showEducationDialog() {
        ScheduleStringDialog dlg = new ScheduleStringDialog(this);
        dlg.setTitle(getResources().getString(R.string.schedule_term_education));
        dlg.setString(educationOptions);
        dlg.setDefaultDate(educationIndex);
        dlg.setDialogInterfaceDateListener(this);
        dlg.show();
    }

    @Override
    public void onPositiveListener(int selIndex) {
        // An index outside the option list leaves both the label and educationIndex unchanged.
        if (selIndex >= 0 && selIndex < educationOptions.length) {
            educationView.setText(educationOptions[selIndex]);
            educationIndex = selIndex;
        }
    }

    @Override
    public void onNegativeListener() {
    }

    private DialogListener.DialogDateListener  dateListener = new DialogListener.DialogDateListener(){

    	@Override
    	public void onPositiveListener(DatePicker datePicker,int date12) {
    		// A null picker leaves the date and both labels unchanged.
    		if(datePicker != null){

                schoolTime = CalendarUtil.getDate(datePicker);
                String schoolDate = CalendarUtil.getDate(TermManagerActivity.this, schoolTime);
                schoolTimeView.setText(schoolDate);
                // The term label is recomputed from the new date so collectInput later saves a
                // matching term.
                currentTermView.setText(CalendarUtil.getTerm(TermManagerActivity.this, schoolTime));
    		}
		}
        @Override
        public void onNegativeListener(){
        }
	};

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getScreenManager().popActivity(this);
        // Removing pending messages stops a queued save, course creation or finish from running
        // after the screen is destroyed.
        handler.removeMessages(38003);
        handler.removeMessages(38004);
        handler.removeMessages(38011);
    }

    private DaoRequestResultCallback selectCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object obj) {
            ArrayList<ScheduleTermNode> datas = (ArrayList<ScheduleTermNode>) obj;
            // A non-empty result means the name is taken: 38003 shows an error and the save stops
            // there.
            if (datas != null && datas.size() != 0) {
                // 课程表已经存在
                Message msg = handler.obtainMessage();
                msg.what = 38003;
                msg.obj = datas;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(38004);
            }
        }

        @Override
        public void onFail() {
            // A failed lookup is handled like no match, so the term is still saved.
            handler.sendEmptyMessage(38004);
        }
    };

    private void scanCode() {
        // Scanning needs a logged-in user with a token; otherwise ActionUtil routes to the login
        // page.
        if (FApplication.checkLoginAndToken()) {
            PinkClickEvent.onEvent(TermManagerActivity.this, "schedule_scan");
            Intent intent = new Intent(TermManagerActivity.this, RichScanActivity.class);
            intent.putExtra("from", 1);
            startActivity(intent);
        } else {
            ActionUtil.goActivity("pinksns://user/login", TermManagerActivity.this);
        }
    }

}
