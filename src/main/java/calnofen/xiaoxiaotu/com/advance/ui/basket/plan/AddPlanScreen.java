/*
 * Lets the user create or edit one plan entry: its text, date and time, repeat mode, remind mode,
 * completed flag and colour. onCreate binds the views, then builds originalPlan from the intent
 * extras or from defaults, then works on a copy, plan, which every control edits. Saving inserts a
 * new plan when startType is 0 and otherwise updates it through saveCallback. On success it
 * broadcasts the alarm action, starts cloud sync, refreshes listeners, posts an RxBus event and
 * finishes. Colour and preset text come back from child activities through onActivityResult with
 * request codes 30003 and 29010.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Timer;
import java.util.TimerTask;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PlanStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.AddContentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EachDaySta;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomCircleImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateTimeDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomRadioButtonDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 类描述：添加/编辑备忘
 */
public class AddPlanScreen extends BaseActivity implements TextWatcher,
        View.OnClickListener, SkinManager.ISkinUpdate {

    /**
     * Working copy that every control writes into; it is the object inserted, updated or deleted,
     * and confirmExit compares it with originalPlan.
     */
    private PlanNode plan;

    private ImageView postImage;
    private Button deleteButton;
    private EditText contentEdit;
    private TextView hintText;
    /**
     * Limit shown by the character counter; onActivityResult checks the same limit with a literal
     * 60.
     */
    private int maxContentLength = 60;
    /**
     * Taken from the "start_type" extra. 0 means a new plan: delete is hidden and savePlan
     * inserts. Any other value makes savePlan update, and only 2 makes the delete button visible.
     */
    private int startType;
    private TextView dateText;
    private PlanStorage planStorage;
    /**
     * Guard against double submission. It is cleared when a save starts and set again when content
     * is empty, an insert returns false or an update fails.
     */
    private boolean canPost;

    private TextView repeatText;
    private TextView remindModeText;
    private Button completeButton;

    private CustomCircleImageView eventColorView;
    private String eventColor;
    private String[] colorOptions;
    /**
     * Time given to new plans and to plans with no stored time.
     */
    private String defaultTime = "08:00:00";
    private PlanNode originalPlan; // 用于比较内容是否改变

    private CustomRadioButtonDialog repeatDialog;
    private CustomRadioButtonDialog remindModeDialog;

    private String[] repeatItems;
    private String[] remindModeItems;

    /**
     * Positions in repeatItems and remindModeItems; they are also written back into plan, so each
     * must stay inside its array.
     */
    private int repeatIndex;
    private int remindModeIndex;
    /**
     * When true, a successful insert opens ShowPlanScreen before this screen finishes.
     */
    private boolean fromTimeLine;

    private String TAG = "AddPlanScreen";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViewData reads both the bound views and plan, so initView and initIntent must run
        // before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contview_add_plan);
        initView();
        initIntent();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {

        planStorage = new PlanStorage(this);
        findViewById(R.id.add_plan_back).setOnClickListener(this);
        contentEdit = findViewById(R.id.add_plan_content_edt);
        postImage = findViewById(R.id.add_plan_post);
        deleteButton = findViewById(R.id.add_plan_delete);
        dateText = findViewById(R.id.add_plan_datetxt);
        findViewById(R.id.add_plan_select_content_img).setOnClickListener(this);

        findViewById(R.id.plan_repeat_lay).setOnClickListener(this);
        findViewById(R.id.plan_remind_mode_lay).setOnClickListener(this);
        repeatText = findViewById(R.id.plan_repeat_tv);
        remindModeText = findViewById(R.id.plan_remind_mode_tv);
        completeButton = findViewById(R.id.plan_complete_btn);
        hintText = findViewById(R.id.add_plan_hintmsg_txt);
        eventColorView = findViewById(R.id.event_color);
        findViewById(R.id.plan_color_lay).setOnClickListener(this);

        postImage.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);

        findViewById(R.id.rlPlanDate).setOnClickListener(this);
    }

    @Override
    public void initIntent() {
        // Loaded first because the default colour and isValidColor below both read this palette.
        colorOptions = getResources().getStringArray(
                R.array.new_event_color_array);
        Intent intent = getIntent();
        EachDaySta dateSta = null;
        if (intent != null) {
            startType = intent.getIntExtra("start_type", 0);
            fromTimeLine = intent.getBooleanExtra("from_time_line", false);

            originalPlan = (PlanNode) intent.getSerializableExtra("object");
            dateSta = (EachDaySta) intent.getSerializableExtra("date_ime");
        }
        // No plan was passed in: a new one is built with remind status 1, today's date, the
        // default time and the first palette colour.
        if (originalPlan == null) {
            originalPlan = new PlanNode();
            originalPlan.setRemind_status(1);
            originalPlan.setDate_ymd(CalendarUtil.getNowDate());
            originalPlan.setTime_hms(defaultTime);
            originalPlan.setNew_event_color(ColorUtil
                    .rgbToHex(colorOptions[0]));
        }
        // A stored plan without a time gets the default time and remind status 1.
        if (ActivityLib.isEmpty(originalPlan.getTime_hms())) {
            originalPlan.setTime_hms(defaultTime);
            originalPlan.setRemind_status(1);
        }
        // A colour that is not in the palette is replaced by the first palette colour, so the
        // swatch always shows a palette entry.
        if (!isValidColor(originalPlan.getNew_event_color())) {
            originalPlan.setNew_event_color(ColorUtil
                    .rgbToHex(colorOptions[0]));
        }
        // A picked day overrides the date, packed as year*10000 + month*100 + day. For example,
        // month 3 and day 7 give year*10000 + 307. The time is then set to the current time.
        if (dateSta != null) {
            originalPlan.setDate_ymd(dateSta.getDay() + dateSta.getYear()
                    * 10000 + dateSta.getMonth() * 100);
            originalPlan.setTime_hms(CalendarUtil.getNowTime());
        }
        // Edits go to this copy made by copy(), so originalPlan keeps the starting values that
        // confirmExit compares against.
        plan = (PlanNode) originalPlan.copy(originalPlan);
    }

    /**
     * Scans the palette and returns true on the first entry whose hex form equals the given colour
     * string.
     */
    private boolean isValidColor(String newEventColor) {
        boolean isVaild = false;
        for (int i = 0; i < colorOptions.length; i++) {
            if (ColorUtil.rgbToHex(colorOptions[i]).equals(newEventColor)) {
                isVaild = true;
                break;
            }
        }
        return isVaild;
    }

    @Override
    public void initViewData() {
        // The post button is enabled again each time the fields are filled.
        canPost = true;
        remindModeItems = getResources().getStringArray(
                R.array.remind_mode_items);
        repeatItems = getResources().getStringArray(R.array.repeat_mode_items2);
        contentEdit
                .setText(ActivityLib.isEmpty(plan.getContent()) ? "" : plan
                        .getContent());
        // Counter of characters left. For example, 15 characters give "(45/60)".
        hintText.setText("(" + (maxContentLength - contentEdit.getText().length())
                + "/" + maxContentLength + ")");
        dateText.setText(CalendarUtil.getBlogDate(plan.getDate_ymd()));
        // Must run before repeatIndex is read, because case 0 resets the plan's repeat to 0.
        applyStartType(startType);

        repeatIndex = plan.getRepeat();
        repeatText.setText(repeatItems[repeatIndex]);

        // The stored remind status is used directly as an index into remindModeItems;
        // updateRemindModeText writes it back into plan.
        remindModeIndex = plan.getRemind_status();
        updateRemindModeText();
        // Replaces the date-only text set above with the date followed by the time.
        dateText.setText(CalendarUtil.getBlogDate(plan.getDate_ymd()) + " "
                + CalendarUtil.getTime(plan.getTime_hms()));
        updateCompleteIcon();

        eventColor = plan.getNew_event_color();
        eventColorView.setBackgroundColor(eventColor);
    }

    private void updateCompleteIcon() {
        if (plan.getComplete_type() == 0) {
            completeButton.setBackgroundResource(R.drawable.v1_switch_off);
        } else {
            completeButton.setBackgroundResource(R.drawable.v1_switch_on);
        }
    }

    /**
     * Focuses the content field, then opens the keyboard 500 ms later from the java.util.Timer's
     * own thread.
     */
    private void showKeyboardDelayed() {
        contentEdit.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                KeyBoardUtils.openKeyboard(AddPlanScreen.this,
                        getCurrentFocus());
            }
        }, 500);
    }

    /**
     * Case 0 hides delete, clears repeat and raises the keyboard. Case 2 shows delete. Other
     * values leave the button as the layout defines it.
     */
    private void applyStartType(int startType) {
        switch (startType) {
            case 0:
                deleteButton.setVisibility(View.GONE);
                plan.setRepeat(0);
                showKeyboardDelayed();
                break;
            case 2:
                deleteButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlPlanDate:
                CustomDateTimeDialog timeDialog = new CustomDateTimeDialog(this);
                timeDialog
                        .setDefaultDate(plan.getDate_ymd())
                        .setDefaultTime(plan.getTime_hms())
                        .setDialogDateTimeListener(dateTimeListener).show();
                break;
            case R.id.plan_repeat_lay:
                showRepeatDialog();
                break;
            case R.id.plan_remind_mode_lay:
                showRemindModeDialog();
                break;
            case R.id.add_plan_back:
                confirmExit();
                break;

            // canPost stops repeated taps from starting a second save while one is pending.
            case R.id.add_plan_post:
                if (canPost) {
                    canPost = false;
                    savePlan();
                }
                break;
            case R.id.add_plan_select_content_img:
                openContentPicker();// 使用推荐内容填写，自跳转
                break;
            case R.id.plan_complete_btn:
                setComplete();
                break;
            case R.id.plan_color_lay:
                // Sends the current colour so the picker can mark it; the result returns under
                // request code 30003.
                Intent intent = new Intent(AddPlanScreen.this,
                        PlanEventColorActivity.class);
                intent.putExtra("object", eventColor);
                startActivityForResult(intent, 30003);
                break;
            case R.id.add_plan_delete:
                NewCustomDialog.showDeleteDialog(this,
                        R.string.ui_diary_del_ask,
                        NewCustomDialog.DIALOG_TYPE.DELETE, deleteDialogListener);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles completion. 0 becomes 1, and any non-zero value becomes 0.
     */
    @Override
    public void setComplete() {
        if (plan.getComplete_type() == 0) {
            plan.setComplete_type(1);
            completeButton.setBackgroundResource(R.drawable.v1_switch_on);
        } else {
            plan.setComplete_type(0);
            completeButton.setBackgroundResource(R.drawable.v1_switch_off);
        }

    }

    /**
     * Builds a new dialog on each call with the current choice preselected; tapping an item closes
     * it and stores the position in plan.
     */
    private void showRemindModeDialog() {
        remindModeDialog = new CustomRadioButtonDialog(this,
                R.style.sns_custom_dialog, getString(R.string.ui_mem_remind_mode),
                remindModeItems, remindModeIndex, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                remindModeDialog.dismiss();
                remindModeIndex = position;
                updateRemindModeText();
            }
        });

        remindModeDialog.show();
    }

    private void updateRemindModeText() {
        remindModeText.setText(remindModeItems[remindModeIndex]);
        plan.setRemind_status(remindModeIndex);
    }

    private void showRepeatDialog() {
        repeatDialog = new CustomRadioButtonDialog(this,
                R.style.sns_custom_dialog, getString(R.string.ui_mem_repeat),
                repeatItems, repeatIndex, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                repeatDialog.dismiss();
                repeatIndex = position;
                updateRepeatText();
            }
        });

        repeatDialog.show();
    }

    private void updateRepeatText() {
        repeatText.setText(repeatItems[repeatIndex]);
        plan.setRepeat(repeatIndex);
    }

    /**
     * Opens the preset-text picker with the plan_content strings; the choice comes back under
     * request code 29010.
     */
    private void openContentPicker() {
        Intent intent = new Intent(this, AddContentActivity.class);
        Bundle args = new Bundle();
        intent.putExtra("object", AddContentActivity.PLAN_CONTENT);
        args.putStringArray("contentStr",
                getResources().getStringArray(R.array.plan_content));
        intent.putExtras(args);
        startActivityForResult(intent, 29010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the colour picker's back button, change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 29010:
                    String selectStr = data.getStringExtra("content");
                    if (!ActivityLib.isEmpty(selectStr)) {
                        // The picked text is put in front of the typed text. If the combined
                        // length passes 60 a toast is shown and the field stays as it was; for
                        // example, 20 picked plus 45 typed gives 65 and is refused.
                        String temp = selectStr
                                + contentEdit.getText().toString();
                        if (temp.length() > 60) {
                            ToastUtil.makeToast(this,
                                    getString(R.string.content_max));
                        } else {
                            contentEdit.setText(temp);
                            // Puts the cursor after the combined text.
                            contentEdit.setSelection(temp.length());
                        }
                    }
                    break;
                case 30003:
                    eventColor = data.getStringExtra("event_color");
                    plan.setNew_event_color(eventColor);
                    eventColorView.setBackgroundColor(eventColor);

            }
        }
    }

    private void savePlan() {
        // The field text is copied into plan first, so the empty check and the saved record both
        // use what is on screen.
        syncContentToPlan();
        if (ActivityLib.isEmpty(plan.getContent())) {
            canPost = true;
            ToastUtil.makeToast(this, R.string.ui_needed_input);
        } else {
            // The cancel-alarm broadcast with type 10 goes out before any write; the success paths
            // send the alarm action again afterwards.
            Intent intent = new Intent("calnofen.xiaoxiaotu.com.cancel_alarm_action");
            intent.putExtra("type", 10);
            sendBroadcast(intent);
            if (startType == 0) {
                PinkClickEvent.onEvent(this, "add_plan");
                // An insert reports success through its boolean return; a false result only
                // re-enables posting.
                if (planStorage.insert(plan)) {
                    operateDBSuccess();
                } else {
                    canPost = true;
                }
            } else {
                PinkClickEvent.onEvent(this, "edit_plan");
                // UpdateListenerNode is notified before the update finishes; the outcome arrives
                // later in saveCallback.
                UpdateListenerNode.getUpdateListenerNode().updateListener(plan);
                planStorage.update(plan, saveCallback);
            }
        }
    }

    /**
     * Runs after a successful insert: it re-sends the alarm broadcast, starts sync, closes the
     * keyboard, refreshes listener 20030, posts RxBus event 20044, opens ShowPlanScreen when
     * fromTimeLine is set, then finishes.
     */
    @Override
    public void operateDBSuccess() {
        super.operateDBSuccess();
        Intent intent = new Intent("calnofen.xiaoxiaotu.com.alarm_action");
        intent.putExtra("type", 10);
        sendBroadcast(intent);
        CloudSyncUIUtil.INSTANCE.showNotSyncMessage(this);
        new CloudSyncControl(this).autoSync();
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        ListenerNode.getListenerNode().refreshListener(20030);
        RxBus.getDefault().send(
                new RxBusEvent(20044));
        if (fromTimeLine) {
            Intent intentTimeLine = new Intent(this, ShowPlanScreen.class);
            startActivity(intentTimeLine);
        }
        finish();
    }

    /**
     * Follows the same steps as operateDBSuccess for updates, but never opens ShowPlanScreen. Only
     * the sync message, auto sync and keyboard close are posted to the UI thread; the broadcast,
     * listener refresh, RxBus event and finish run on the thread that calls onSuccess.
     */
    private DaoRequestResultCallback saveCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object result) {
            Intent intent = new Intent("calnofen.xiaoxiaotu.com.alarm_action");
            intent.putExtra("type", 10);
            sendBroadcast(intent);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    CloudSyncUIUtil.INSTANCE.showNotSyncMessage(AddPlanScreen.this);
                    new CloudSyncControl(AddPlanScreen.this).autoSync();
                    KeyBoardUtils.closeKeyboard(AddPlanScreen.this,
                            getCurrentFocus());
                }
            });
            ListenerNode.getListenerNode().refreshListener(20030);
            RxBus.getDefault().send(
                    new RxBusEvent(20044));
            finish();
        }

        @Override
        public void onFail() {
            // A failed update only re-enables the post button, so the user can try again.
            canPost = true;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through confirmExit so unsaved changes can be asked about; the method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Copies the edit field into plan; plan's content is updated only here.
     */
    private void syncContentToPlan() {
        plan.setContent(contentEdit.getText().toString());
    }

    /**
     * Leaves at once when beCompare reports the plan unchanged; otherwise it asks whether to keep
     * writing or leave.
     */
    private void confirmExit() {
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        syncContentToPlan();
        if (originalPlan.beCompare(plan)) {
            finish();
        } else {
            NewCustomDialog.showDialog(this, R.string.ui_save_ask,
                    R.string.continue_to_write, R.string.leave_here,
                    NewCustomDialog.DIALOG_TYPE.FAILIURE, isSaveDialogListener);
        }
    }

    @Override
    public void initSkin() {
        // Maps view ids to skin resource names; updateSkin applies them through skinResourceUtil.
        mapSkin.put(R.id.contview_add_plan_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.add_plan_toplayout, "s3_top_banner3");

        mapSkin.put(R.id.add_plan_content_lay, "rectangle_top_selector");
        mapSkin.put(R.id.select_plan_time_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.plan_repeat_lay, "rectangle_top_selector");
        mapSkin.put(R.id.plan_remind_mode_lay, "rectangle_center_selector");
        mapSkin.put(R.id.plan_complete_lay, "rectangle_bottom_selector");
        mapSkin.put(R.id.plan_color_lay, "rectangle_bottom_selector");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputes the counter after every edit, including text set from code.
        hintText.setText("(" + (maxContentLength - contentEdit.getText().length())
                + "/" + maxContentLength + ")");
    }

    @Override
    public void finish() {
        super.finish();
    }

    //备忘时间监听
    private DialogListener.DialogDateTimeListener dateTimeListener = new DialogListener.DialogDateTimeListener() {
        @Override
        public void onPositiveListener(DatePicker datePicker, TimePicker timePicker) {
            // Stores the picked date and adds ":00" seconds to the picker's time, so time_hms
            // keeps an hours:minutes:seconds shape like the default "08:00:00".
            plan.setDate_ymd(CalendarUtil.getDate(datePicker));
            plan.setTime_hms(CalendarUtil.getTime(timePicker) + ":00");
            dateText.setText(CalendarUtil.getBlogDate(plan.getDate_ymd()) + " "
                    + CalendarUtil.getTime(timePicker));

        }

        @Override
        public void onNegativeListener() {

        }
    };

    private DialogListener.DialogInterfaceListener deleteDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // After the user confirms, listeners are told first, then the delete runs and reports
            // back through deleteCallback.
            PinkClickEvent.onEvent(AddPlanScreen.this, "delete_plan");
            UpdateListenerNode.getUpdateListenerNode().deleteListener(plan);
            planStorage.delete(plan, deleteCallback);
        }

        @Override
        public void onNegativeListener() {

        }
    };

    /**
     * On success it syncs, closes the keyboard, refreshes listener 20030, posts RxBus event 20044
     * and finishes; unlike a save, it sends no alarm broadcast. A failure keeps the screen open.
     */
    private DaoRequestResultCallback deleteCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object result) {
            new CloudSyncControl(AddPlanScreen.this).autoSync();
            KeyBoardUtils.closeKeyboard(AddPlanScreen.this,
                    getCurrentFocus());
            ListenerNode.getListenerNode().refreshListener(20030);
            RxBus.getDefault().send(
                    new RxBusEvent(20044));
            finish();
        }

        @Override
        public void onFail() {

        }
    };

    /**
     * Choosing leave discards the edits and finishes; choosing to keep writing stays on the
     * screen.
     */
    public DialogListener.DialogInterfaceListener isSaveDialogListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {

        }

        @Override
        public void onNegativeListener() {
            finish();
        }
    };
}
