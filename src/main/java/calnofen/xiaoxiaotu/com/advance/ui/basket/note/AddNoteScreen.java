/*
 * Drives one screen for adding, reading and editing a single note. onCreate binds views first,
 * then initIntent picks the note from the launch intent, else from a JSON draft in shared
 * preferences, else a blank note dated now, and keeps a working copy in editingNote; initViewData
 * then fills the views and applyMode shows the widgets for startType (0 add, 1 read, 2 edit).
 * Every text or date change rewrites the draft, so leaving or saving must clear it. Saving inserts
 * or updates through NoteStorage, and only a successful write runs operateDBSuccess, which
 * notifies listeners, syncs and finishes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.note;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.NoteStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.NoteContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EachDaySta;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.NoteBottomToolView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.NoteThemePanel;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyInputEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateTimeDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class AddNoteScreen extends BaseActivity implements TextWatcher, View.OnClickListener, NoteContract.IView,
        SkinManager.ISkinUpdate, NoteBottomToolView.OnChangeListener, NoteBottomToolView.onClickSaveListener,
        NoteThemePanel.ThemePanelCallback {
    /**
     * Content length limit: saveNote refuses content longer than this, while afterTextChanged
     * already toasts at exactly this length (2046 chars leave remainNum 0), so a 2046-char note
     * warns but still saves.
     */
    public static final int MAX_WORDS_COUNT = 2046;
    //==============控件声明=====================
    private LinearLayout scrollLayout;
    private SmileyInputEditText contentInput;

    private TextView viewNoteText;
    private ImageView deleteButton;
    private ImageView editButton;
    private TextView dateText;
    private NoteBottomToolView bottomToolView;
    private NoteStorage noteStorage;
    private TextView tagText1;
    private TextView tagText2;
    private TextView tagText3;
    private ImageView stickyButton;
    private String logTag = "AddNoteScreen";
    public static final int SELECT_TAG_REQUEST_CODE = 98;
    /**
     * Tag label views in slot order 1, 2, 3; onActivityResult fills them by the index of each
     * picked tag, and initView must add them in this order.
     */
    private List<TextView> tagTextViews = new ArrayList<TextView>();
    /**
     * Tags shown as already chosen; filled from the note's three tag fields in initViewData,
     * replaced by the picker result, and sent as JSON when the picker opens.
     */
    private List<TagNode> selectedTags = new ArrayList<TagNode>();
    /**
     * Gates the sticky toggle and the tag picker. A fast-input type sets it in initIntent, but
     * setInputEnabled overwrites it whenever applyMode runs, so after initViewData it is true only
     * in add or edit mode.
     */
    private boolean fastInput = false;
    private ShowNoteScreen.FAST_INPUT_TYPE fastInputType = ShowNoteScreen.FAST_INPUT_TYPE.NONE;
    //==============变量声明=====================
    private NoteNode originalNote; //原始的
    /**
     * Working copy that every edit touches; originalNote stays unchanged so confirmLeave can
     * compare the typed text with the starting content.
     */
    private NoteNode editingNote; //要编辑的
    /**
     * Replaced in initIntent by the note's own theme and by updateBackground; copied into the note
     * only when applyViewToNote runs.
     */
    private int themeId = 7;
    /**
     * Read from the "start_type" extra with 0 as default; saveNote may reassign it for notes
     * restored from a draft.
     */
    private int startType;// 0:新增 1:查看 2:编辑

    private boolean fromTimeLine;
    /**
     * True only when initIntent restored the note from the "note_draft" preference; then leaving
     * always asks and saving picks insert or update from the note id.
     */
    private boolean fromDraft;

    //=====================监听器begin======================
    /**
     * 删除监听
     */
    private DialogListener.DialogInterfaceListener deleteListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            PinkClickEvent.onEvent(AddNoteScreen.this, "delete_note");
            // Listeners are told before the delete runs; the screen only closes when NoteStorage
            // reports the delete succeeded, otherwise it stays open.
            UpdateListenerNode.getUpdateListenerNode().deleteListener(editingNote);

            if (noteStorage.delete(editingNote)) {
                operateDBSuccess();
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };
    // 日期回调
    private DialogListener.DialogDateListener dateListener = new DialogListener.DialogDateListener() {
        @Override
        public void onPositiveListener(DatePicker mDatePicker, int day) {
            if (mDatePicker != null) {
                // The picked date is stored as the packed year-month-day int, the label is
                // redrawn, and the draft is rewritten so it keeps the new date.
                editingNote.setDate_ymd(CalendarUtil.getDate(mDatePicker));

                dateText.setText(CalendarUtil.getBlogDate(editingNote
                        .getDate_ymd()));
                saveDraft();
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };
    // 注意弹出对话框监听
    public DialogListener.DialogInterfaceListener isSaveDialogListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {

        }

        @Override
        public void onNegativeListener() {
            // The negative choice throws the draft away and closes without saving; the positive
            // choice does nothing, so the dialog just closes and editing goes on.
            clearDraft();
            finish();
        }
    };
    //=====================监听器end======================

    /**
     * 设置日期、时间
     */
    private DialogListener.DialogDateTimeListener dateTimeListener = new DialogListener.DialogDateTimeListener() {
        @Override
        public void onPositiveListener(DatePicker datePicker, TimePicker timePicker) {
            // Combines the picked date with the picker's time plus ":00" seconds into
            // milliseconds. Only editingNote and the tool view get the value; no draft is written
            // here, so it is kept only if the note is then saved.
            long date = CalendarUtil.getRemindMillis(CalendarUtil.getDate(datePicker), CalendarUtil.getTime(timePicker) + ":00");
            LogUtil.d(logTag, "onPositiveListener date=" + date);

            editingNote.setRemindDate(date);
            String remindDateWithTime = CalendarUtil.getBlogDate(datePicker) + " " + CalendarUtil.getTime(timePicker);
            bottomToolView.setSelectRemindDate(remindDateWithTime);
        }

        @Override
        public void onNegativeListener() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contview_add_note);

        // Order matters: initIntent needs nothing from views, but initViewData needs both the
        // bound views from initView and editingNote from initIntent.
        initPresenter();
        initView();
        initIntent();
        initViewData();
        updateSkin();
    }

    //=========================== 功能函数 begin =======================
    private void showDateDialog() {
        new CustomDateDialog(this).setDialogInterfaceDateListener(dateListener)
                .setDefaultDate(editingNote.getDate_ymd()).show();
    }

    //=========================== 功能函数 end =======================

    //===========================编辑日记 begin=========================

    private void enterEditMode() {
        // Switching to mode 2 also makes saveNote update rather than insert.
        startType = 2;
        applyMode(startType);
        //获得焦点
        contentInput.requestFocus();

        // Hides the theme panel so entering edit mode starts with the text area in view.
        bottomToolView.hideTheme();
    }

    //===========================编辑日记 end ==========================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The superclass handler is not called for any key; the back key is routed to
        // confirmLeave, which alone decides whether the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按了返回键
            confirmLeave();
        }

        return false;
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Copies the typed text into the note first so the stored JSON holds the latest content;
        // the whole note (date, tags, theme, sticky, remind) is serialized, and the second key
        // marks that a draft exists.
        editingNote.setContent(contentInput.getText().toString());
        LogUtil.d(logTag, "noteNode.toString()=" + editingNote.toString());
        SPUtil.put(this, "note_draft", PinkJSON.toJSONString(editingNote));
        SPUtil.put(this, "draft", Integer.valueOf(9));//设置草稿标记
    }

    /**
     * 清除草稿
     */
    private void clearDraft() {
        // With both keys gone, the next launch without a note object starts from a blank note
        // instead of this draft.
        SPUtil.remove(this, "note_draft");
        SPUtil.remove(this, "draft");
    }

    /**
     * 应用界面数据
     */
    private void applyViewToNote() {
        // Must run before any comparison or save so the note carries the current theme and the
        // text in the input box.
        editingNote.setTheme(themeId);
        editingNote.setContent(contentInput.getText().toString());
    }

    private void confirmLeave() {
        //关闭键盘
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());

        applyViewToNote();

        // Unchanged text from a fresh or passed-in note closes at once and drops the draft written
        // by any keystrokes; a restored draft still asks, because its starting content is the
        // draft itself and leaving would lose it.
        if (contentInput.getText().toString().equals(originalNote.getContent())) {
            if (fromDraft) {
                NewCustomDialog.showDialog(this, R.string.ui_save_ask, R.string.continue_to_write, R.string.leave_here,
                        NewCustomDialog.DIALOG_TYPE.FAILIURE, isSaveDialogListener);
            } else {
                clearDraft();
                finish();
            }
        } else {
            NewCustomDialog.showDialog(this, R.string.ui_save_ask, R.string.continue_to_write, R.string.leave_here,
                    NewCustomDialog.DIALOG_TYPE.FAILIURE, isSaveDialogListener);
        }
    }

    private void saveNote() {
        LogUtil.d(logTag, "492============================");

        applyViewToNote();
        LogUtil.d(logTag, "noteNode=" + editingNote.toString());
        // Empty content only shows a hint and nothing is written; content past the limit only
        // shows a toast.
        if (!ActivityLib.isEmpty(editingNote.getContent())) {
            //超过预设
            if (editingNote.getContent().length() > MAX_WORDS_COUNT) {
                ToastUtil.makeToast(this, R.string.ui_input_max);
            } else {
                // A restored draft does not carry the mode it was written in, so a nonzero
                // database id means it came from an existing note (update) and id 0 means a new
                // note (insert).
                if (fromDraft) {
                    if (editingNote.get_id() != 0) {
                        //由草稿箱到列表
                        startType = 2;
                    } else {
                        //由草稿箱到添加
                        startType = 0;
                    }
                }

                // Mode 1 falls through both branches and saves nothing; the save button sits in
                // the bottom tool view, which applyMode hides in that mode anyway.
                if (startType == 0) {//添加
                    PinkClickEvent.onEvent(this, "add_note");
                    if (noteStorage.insert(editingNote)) {
                        operateDBSuccess();
                    }
                } else if (startType == 2) {
                    PinkClickEvent.onEvent(this, "n_editn");

                    // Listeners get the edited note before the database update, and
                    // operateDBSuccess runs only if the update returns true.
                    UpdateListenerNode.getUpdateListenerNode().updateListener(editingNote);

                    if (noteStorage.synchronousUpdate(editingNote)) {
                        operateDBSuccess();
                    }
                }
            }
        } else {
            ToastUtil.makeToast(this, R.string.ui_input_empty_hint);
        }
    }

    private void sendWidgetUpdate() {
        // Explicit intent to the note widget class so only that widget receives the update
        // broadcast.
        Intent updateIntent = new Intent(
                "android.appwidget.action.APPWIDGET_UPDATE");
        updateIntent.setClass(this, NoteAppWidget.class);
        sendBroadcast(updateIntent);
    }

    // ======================操作数据库回调begin=================================
    @Override
    public void operateDBSuccess() {
        // Runs after any successful insert, update or delete: shows the sync notice, starts auto
        // sync, hides the keyboard, posts the note on RxBus, sends the type 9 broadcast and the
        // widget update. The draft is cleared last because every keystroke had rewritten it.
        super.operateDBSuccess();

        CloudSyncUIUtil.INSTANCE.showNotSyncMessage(this);
        new CloudSyncControl(this).autoSync();

        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());

        RxBus.getDefault().send(new RxBusEvent(20044, editingNote));

        // 发送广播
        Intent updateTimeLineIntent = new Intent(
                "calnofen.xiaoxiaotu.com.alarm_action");
        updateTimeLineIntent.putExtra("type", 9);
        sendBroadcast(updateTimeLineIntent);

        sendWidgetUpdate();//发送广播提醒更新

        // When opened from the timeline, the note list screen is started before this one finishes.
        if (fromTimeLine) {
            startActivity(new Intent(this, ShowNoteScreen.class));
        }

        clearDraft();
        finish();
    }

    // ======================操作数据库回调end=================================

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 取得数据回调
     *
     * @param dataList 数据列表
     */
    @Override
    public void showNoteData(List<NoteNode> dataList) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 计算还能输入多少字符
        int remainNum = MAX_WORDS_COUNT - contentInput.getText().toString().length();

        if (remainNum < 1) {//超过预设自动存为草稿箱
            // In read mode no toast is shown; the draft is still written, then the method returns.
            if (startType == 1) {//查看
                saveDraft();
                return;
            } else {
                ToastUtil.makeToast(getBaseContext(), getString(R.string.ui_input_max));
            }
        }

        // Every change, even past the limit, is stored as a draft, so an over-long text survives
        // in the draft though saveNote will refuse it.
        saveDraft();
    }

    /**
     * 预留方法
     */
    @Override
    public void updateStickySuccess() {

    }

    @Override
    public void updateStickyFailure() {

    }

    @Override
    public void fastInputSuccess(NoteNode noteNode) {

    }

    /**
     * 应用模式
     * 0:新增 1:查看 2:编辑
     */
    private void applyMode(int mode) {
        // Modes 0 and 2 and any other value produce the same widget state; only read mode shows
        // the read-only text with delete and edit buttons and hides the input and bottom tools.
        // The difference between add and edit lives in saveNote.
        switch (mode) {
            case 0://添加
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                viewNoteText.setVisibility(View.GONE);
                contentInput.setVisibility(View.VISIBLE);

                //添加的时候，按键是存在
                bottomToolView.setVisibility(View.VISIBLE);

                setInputEnabled(true);

                break;
            case 1://阅读
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                viewNoteText.setVisibility(View.VISIBLE);
                contentInput.setVisibility(View.GONE);

                bottomToolView.setVisibility(View.GONE);

                setInputEnabled(false);
                break;
            case 2://编辑
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                viewNoteText.setVisibility(View.GONE);
                contentInput.setVisibility(View.VISIBLE);

                bottomToolView.setVisibility(View.VISIBLE);

                setInputEnabled(true);

                break;

            default:
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                viewNoteText.setVisibility(View.GONE);

                bottomToolView.setVisibility(View.VISIBLE);

                contentInput.setVisibility(View.VISIBLE);
                setInputEnabled(true);

                break;
        }
    }

    private void setInputEnabled(boolean enable) {
        // Ties fastInput to the mode, which is why sticky and tag actions do nothing in read mode.
        this.fastInput = enable;
        contentInput.setEnabled(enable);

        // 内容控制光标在最后。
        contentInput.setSelection(editingNote.getContent().length());
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    @Override
    public void initView() {
        // Binds every view and registers this activity as listener; NoteStorage is created here so
        // delete and save callbacks can use it later.
        noteStorage = new NoteStorage(this);
        tagText1 = (TextView) this.findViewById(R.id.note_tag_tv1);
        tagText2 = (TextView) this.findViewById(R.id.note_tag_tv2);
        tagText3 = (TextView) this.findViewById(R.id.note_tag_tv3);
        stickyButton = (ImageView) this.findViewById(R.id.note_edit_sticky);

        tagText1.setOnClickListener(this);
        tagText2.setOnClickListener(this);
        tagText3.setOnClickListener(this);
        stickyButton.setOnClickListener(this);


        tagTextViews.add(tagText1);
        tagTextViews.add(tagText2);
        tagTextViews.add(tagText3);

        findViewById(R.id.add_note_back).setOnClickListener(this);

        editButton = (ImageView) findViewById(R.id.add_note_edit);
        deleteButton = (ImageView) findViewById(R.id.add_note_delete);

        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        contentInput = (SmileyInputEditText) findViewById(R.id.addnote_input);
        contentInput.addTextChangedListener(this);

        dateText = (TextView) findViewById(R.id.add_note_change_date_txt);
        dateText.setOnClickListener(this);

        viewNoteText = (TextView) findViewById(R.id.viewnote_tv);
        // Lets the read-only text scroll when the note is longer than the view.
        viewNoteText.setMovementMethod(ScrollingMovementMethod.getInstance());

        //bottomToolView
        bottomToolView = (NoteBottomToolView) findViewById(R.id.note_bottom_tool);
        // The bottom tool works on the same input box and reports theme, remind date and save
        // actions back to this activity through its callbacks.
        bottomToolView.setEditText(contentInput);
        bottomToolView.setIgnoreHeight(this);
        bottomToolView.setCallback(this);
        bottomToolView.setOnChangeListener(this);
        bottomToolView.setOnClickSaveListener(this);

        scrollLayout = (LinearLayout) findViewById(R.id.addnote_layout_scrollview);

        findViewById(R.id.note_edit_tag).setOnClickListener(this);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        EachDaySta info = null;

        if (null != intent) {
            startType = intent.getIntExtra("start_type", 0);
            fromTimeLine = intent.getBooleanExtra("from_time_line", false);
            originalNote = (NoteNode) intent.getSerializableExtra("object");
            info = (EachDaySta) intent.getSerializableExtra("date_ime");
            // The int extra is decoded as an ordinal of FAST_INPUT_TYPE; any type other than NONE
            // turns fastInput on, though applyMode later resets it by mode.
            fastInputType = ShowNoteScreen.FAST_INPUT_TYPE.values()[intent.getIntExtra("fastType", 0)];
            LogUtil.d(logTag, "fast_input_type   =" + fastInputType);
            if (fastInputType != ShowNoteScreen.FAST_INPUT_TYPE.NONE) {
                fastInput = true;
            }
        }

        // Fallback order when no note object was passed: a stored draft, else a new note stamped
        // with the current date and time.
        if (null == originalNote) {
            String noteStr = SPUtil.getString(this, "note_draft");

            if (!TextUtils.isEmpty(noteStr)) {
                NoteNode noteNode = PinkJSON.parseObject(noteStr, NoteNode.class);
                originalNote = (NoteNode) noteNode.copy(noteNode);
                fromDraft = true;
            } else {
                originalNote = new NoteNode();
                originalNote.setDate_ymd(CalendarUtil.getNowDate());
                originalNote.setTime_hms(CalendarUtil.getNowTime());
            }
        }

        if (null != info) {
            // A passed day overrides the date of any note source, packed as year*10000 + month*100
            // + day, so year Y, month 3, day 9 give Y*10000 + 309; the time becomes now.
            originalNote.setDate_ymd(info.getYear() * 10000 + info.getMonth()
                    * 100 + info.getDay());

            originalNote.setTime_hms(CalendarUtil.getNowTime());
        }

        // A separate copy keeps originalNote untouched for the content comparison in confirmLeave.
        editingNote = (NoteNode) originalNote.copy(originalNote);


        themeId = editingNote.getTheme();
    }

    @Override
    public void initViewData() {
        LogUtil.d(logTag, "noteNode.getDate_ymd()=" + editingNote.getDate_ymd());
        // 日期数据
        String content = "";
        // An empty or null content is shown as an empty string.
        if (ActivityLib.isEmpty(editingNote.getContent())) {
            content = "";
        } else {
            content = editingNote.getContent();
        }

        viewNoteText.setText(content);
        // The text listener is removed around setText so filling the box does not trigger
        // afterTextChanged and write a draft just by opening the screen.
        contentInput.removeTextChangedListener(this);
        contentInput.setText(content);
        contentInput.addTextChangedListener(this);

        int nyr = editingNote.getDate_ymd();
        // 应用日期以10000分隔
        String date = CalendarUtil.getYear(nyr) + "-"
                + CalendarUtil.getMonth(nyr) + "-" + CalendarUtil.getDay(nyr);
        String time = " " + editingNote.getTime_hms();
        dateText.setText(date + time);
        // Must run after the input text is set, since setInputEnabled moves the cursor to the end
        // of that text.
        applyMode(startType);


        // Each non-empty tag field shows its label and becomes a selected TagNode, so the tag
        // picker opens with the note's current tags marked.
        if (!TextUtils.isEmpty(editingNote.getTags_1())) {
            tagText1.setVisibility(View.VISIBLE);
            tagText1.setText(editingNote.getTags_1());
            TagNode tag = new TagNode();
            tag.setSelected(true);
            tag.setName(editingNote.getTags_1());
            selectedTags.add(tag);
        } else {
            tagText1.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(editingNote.getTags_2())) {
            tagText2.setVisibility(View.GONE);
        } else {
            tagText2.setVisibility(View.VISIBLE);
            tagText2.setText(editingNote.getTags_2());
            TagNode tag = new TagNode();
            tag.setSelected(true);
            tag.setName(editingNote.getTags_2());
            selectedTags.add(tag);
        }

        if (TextUtils.isEmpty(editingNote.getTags_3())) {
            tagText3.setVisibility(View.GONE);
        } else {
            tagText3.setVisibility(View.VISIBLE);
            tagText3.setText(editingNote.getTags_3());
            TagNode tag = new TagNode();
            tag.setSelected(true);
            tag.setName(editingNote.getTags_3());
            selectedTags.add(tag);
        }
        // A stick date of 0 means the note is not sticky; any other value shows the sticky icon.
        if (0 == editingNote.getStickDate())
            stickyButton.setImageResource(R.drawable.note_sticky);
        else
            stickyButton.setImageResource(R.drawable.note_sticky_success);

        // Theme -1 means no background; any other value is used as an index into the theme icon
        // array.
        if (-1 != editingNote.getTheme()) {
            scrollLayout.setBackgroundResource(ImgResArray.getNoteListThemeIcon()[editingNote
                    .getTheme()]);
        }
        // A remind date of 0 means none is set, so the tool view keeps its default label.
        if (0 != editingNote.getRemindDate()) {
            bottomToolView.setSelectRemindDate(CalendarUtil.unixToDateTime(editingNote.getRemindDate()));
        }
        bottomToolView.setThemeId(themeId);


        // Runs the requested quick action once after the views are filled; the sticky and tag
        // cases check fastInput, which applyMode has just set by mode.
        switch (fastInputType) {
            case THEME:
                bottomToolView.showBottomTheme();
                break;
            case REMIND_DATE://提醒日期
                // With no remind date the dialog starts at now; otherwise it starts at the stored
                // remind date converted back into a date and time.
                if (0 == editingNote.getRemindDate()) {
                    new CustomDateTimeDialog(this).setDefaultDate(CalendarUtil.getNowDate())
                            .setDefaultTime(CalendarUtil.getNowTime())
                            .setDialogDateTimeListener(dateTimeListener).show();
                } else {//显示，原有的提醒日期
                    Date date_ = CalendarUtil.getDate((int) editingNote.getRemindDate());
                    int oldDate = CalendarUtil.getDate(date_);
                    String oldTime = CalendarUtil.getTime(date_);
                    new CustomDateTimeDialog(this).setDefaultDate(oldDate)
                            .setDefaultTime(oldTime)
                            .setDialogDateTimeListener(dateTimeListener).show();
                }
                break;
            case STICKY:
                if (fastInput) {
                    // Unlike the sticky button this only sets the note sticky, never clears it,
                    // and shows no toast.
                    editingNote.setStickDate(CalendarUtil.getNowTimeMillis());
                    stickyButton.setImageResource(R.drawable.note_sticky_success);
                }
                break;
            case TAG:
                if (fastInput) {
                    Intent intent = new Intent(this, AddNoteTagActivity.class);
                    intent.putExtra("oldSelectTag", PinkJSON.toJSONString(selectedTags));
                    startActivityForResult(intent, SELECT_TAG_REQUEST_CODE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_note_back:
                confirmLeave();
                break;
            case R.id.add_note_delete:
                NewCustomDialog.showDeleteDialog(this, R.string.ui_diary_del_ask,
                        NewCustomDialog.DIALOG_TYPE.DELETE, deleteListener);
                break;
            case R.id.add_note_edit:
                enterEditMode();
                break;
            case R.id.add_note_change_date_txt:
                // The date label does nothing in read mode.
                if (startType != 1) {
                    showDateDialog();
                }
                break;
            case R.id.note_edit_sticky:
                if (fastInput) {
                    // Toggles: a stick date of 0 becomes the current time in milliseconds, any
                    // other value is reset to 0.
                    if (0 == editingNote.getStickDate()) {
                        editingNote.setStickDate(CalendarUtil.getNowTimeMillis());
                        stickyButton.setImageResource(R.drawable.note_sticky_success);
                        ToastUtil.makeToast(this, getResources().getString(R.string.sticky_success));
                    } else {
                        editingNote.setStickDate(0L);
                        stickyButton.setImageResource(R.drawable.note_sticky);
                        ToastUtil.makeToast(this, getResources().getString(R.string.sticky_cancle));
                    }
                }
                break;
            case R.id.note_tag_tv1:
            case R.id.note_tag_tv2:
            case R.id.note_tag_tv3:
            case R.id.note_edit_tag:
                // All three tag labels and the tag button open the same picker, passing the
                // current selection as JSON so it can preselect it.
                if (fastInput) {
                    Intent intent = new Intent(this, AddNoteTagActivity.class);
                    intent.putExtra("oldSelectTag", PinkJSON.toJSONString(selectedTags));
                    startActivityForResult(intent, SELECT_TAG_REQUEST_CODE);

                }
                break;
        }
    }

    /*     * 接收返回的选中的标签
             */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; any returned intent with a non-empty "selectTag"
        // replaces the tags.
        if (requestCode == SELECT_TAG_REQUEST_CODE && data != null) {
            String selectJson = data.getStringExtra("selectTag");
            if (!TextUtils.isEmpty(selectJson)) {
                LogUtil.d(logTag, "selectJson=" + selectJson);
                List<TagNode> tempTagNodes = new ArrayList<TagNode>();
                List<TagNode> selectTag = PinkJSON.parseArray(
                        selectJson, TagNode.class);
                // All labels and all three tag fields are cleared first, so fewer picked tags than
                // before leave the extra slots empty.
                selectedTags.clear();
                for (TextView tag : tagTextViews) {
                    tag.setVisibility(View.GONE);
                }
                editingNote.setTags_1("");
                editingNote.setTags_2("");
                editingNote.setTags_3("");
                selectedTags = new ArrayList<TagNode>();
                selectedTags = selectTag;
                for (int i = 0; i < selectedTags.size(); i++) {
                    LogUtil.d(logTag, "selectTag[" + i + "]=" + selectedTags.get(i).toString());

                    String name = selectedTags.get(i).getName();
                    tagTextViews.get(i).setText(name);
                    tagTextViews.get(i).setVisibility(View.VISIBLE);

                    // 记录。因为要备份标签数量不固定。所以采取如下办法。
                    if (i == 0) {
                        editingNote.setTags_1(name);
                    } else if (i == 1) {
                        editingNote.setTags_2(name);
                    } else if (i == 2) {
                        editingNote.setTags_3(name);
                    }
                }


            }
        }


    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps view ids to skin resource names; updateSkin rebuilds this map and then applies it.
        mapSkin.put(R.id.add_note_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.addnote_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.add_note_change_date_txt, "new_color3");

    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * 更换背景的回调
     *
     * @param themeId 新背景ID
     */
    @Override
    public void updateBackground(int themeId) {
        // The new theme is kept only in themeId until applyViewToNote copies it into the note on
        // save or leave.
        this.themeId = themeId;
        scrollLayout.setBackgroundResource(ImgResArray.getNoteListThemeIcon()[themeId]);
    }

    @Override
    public void onRemindDateChange() {
        // Always starts the dialog at the current date and time, even when the note already has a
        // remind date.
        new CustomDateTimeDialog(this).setDefaultDate(CalendarUtil.getNowDate())
                .setDefaultTime(CalendarUtil.getNowTime())
                .setDialogDateTimeListener(dateTimeListener).show();

    }

    @Override
    public void onClickSave(View v) {
        // The bottom tool's save button goes through the same checks as any other save.
        saveNote();
    }
}
