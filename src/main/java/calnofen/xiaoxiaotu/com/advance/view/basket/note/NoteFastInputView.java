/*
 * Composite view for quickly writing a note. It inflates its layout once, and setNode binds a
 * NoteNode whose tags, date, content, sticky and reminder state it shows and then edits in place.
 * The date and date-time dialogs report back through the two listener fields, which write into the
 * node and refresh the labels. Tag clicks open AddNoteTagActivity for a result, and setSelectTag
 * rewrites the three tag slots from a new list. Submitting through the keyboard action calls
 * fastInputNode, which hands the node to the click-view listener and posts HIDE_NOTE_BOTTOM_TOOL
 * on RxBus. setNode must run before the dialogs, clicks or submit, since they use noteNode without
 * a null check.
 */
package calnofen.xiaoxiaotu.com.advance.view.basket.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteTagActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NewNoteAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateTimeDialog;

public class NoteFastInputView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private EditText fastInputEdit;
    /**
     * 只读模式，不可编辑
     */
    private boolean readOnly = false;
    /**
     * Tag slots one to three, which mirror the node's tags_1 to tags_3.
     */
    private TextView tagText1, tagText2, tagText3;
    /**
     * The same three views in slot order, filled in initViews, so index i in setSelectTag maps to
     * slot i+1.
     */
    private List<TextView> tagViews = new ArrayList<TextView>();
    /**
     * Tags currently on the node. They are serialized and sent to the tag activity when a tag view
     * is clicked.
     */
    private List<TagNode> selectedTags = new ArrayList<TagNode>();
    private ImageView noticeImage;
    private ImageView tagsImage;
    /**
     * Request code passed to startActivityForResult when the tag activity is opened.
     */
    public static final int FAST_INPUT_REQUEST_CODE = 99;
    /**
     * RxBus event code posted after every non-empty submit.
     */
    public static final int HIDE_NOTE_BOTTOM_TOOL = 100;
    private RelativeLayout layout;

    private TextView noticeTimeText;
    private NoteNode noteNode;
    private ImageView stickImage;
    /**
     * Receives the node on submit. Its return value decides whether selectedTags is cleared.
     */
    private NewNoteAdapter.onClickViewListener clickViewListener;
    private TextView timeText;
    private Button switchButton;

    /**
     * Handles the reminder picker. The date and time are turned into a reminder value with seconds
     * fixed at zero, and the reminder icon and time text are then shown; bindNode hides them while
     * no reminder is set.
     */
    private DialogListener.DialogDateTimeListener dateTimeListener = new DialogListener.DialogDateTimeListener() {

        @Override
        public void onPositiveListener(DatePicker dp, TimePicker tp) {
            //长整型格式
            long times = CalendarUtil.getRemindMillis(CalendarUtil.getDate(dp), CalendarUtil.getTime(tp) + ":00");
            // The reminder is stored on the node as the long epoch seconds, so dates from 2038 on
            // keep their value.
            noteNode.setRemindDate(times);
            // Display text only, built from the blog date format plus the picked time, not from
            // the stored reminder value.
            String pickSelectDate = CalendarUtil.getBlogDate(dp) + " " + CalendarUtil.getTime(tp);
            noticeImage.setVisibility(View.VISIBLE);
            noticeTimeText.setVisibility(View.VISIBLE);
            noticeTimeText.setText(pickSelectDate);
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * Handles the note date picker. The picked date is stored in date_ymd and split into year,
     * month and day for the label. The today label is added only when the date equals the current
     * date.
     */
    private DialogListener.DialogDateListener dateListener = new DialogListener.DialogDateListener() {

        @Override
        public void onPositiveListener(DatePicker dp, int viewId) {
            // A null picker leaves both the node and the label unchanged.
            if (dp != null) {
                noteNode.setDate_ymd(CalendarUtil.getDate(dp));
                int longDate = CalendarUtil.getDate(dp);
                //选择的日期
                String blogData = CalendarUtil.getYear(longDate) + "-" + CalendarUtil.getMonth(longDate) + "-" + CalendarUtil.getDay(longDate);
                String week = CalendarUtil.getAllWeek(longDate);
                String dayInfo = "";
                if (longDate == CalendarUtil.getNowDate()) {
                    dayInfo = "今天";
                }
                timeText.setText(context.getResources().getString(R.string.ui_note_fast_input_select_time, blogData, week, dayInfo));
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };


    public NoteFastInputView(Context context) {
        this(context, null);
    }

    public NoteFastInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context field is set before initViews, which inflates the layout and reads resources
     * through it.
     */
    public NoteFastInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public EditText getAddnote_fast_input() {
        return fastInputEdit;
    }

    /**
     * Resets all three slots and node tags, then refills them from the list, giving every tag but
     * the last a trailing comma. For ["a", "b"], slot one shows "a,", slot two shows "b" and slot
     * three is hidden; the node gets tags_1 "a", tags_2 "b" and tags_3 "". The list must be
     * non-null and hold at most three tags, since tagViews has three entries. An empty list leaves
     * every slot hidden and cleared.
     */
    public void setSelectTag(List<TagNode> selectedTags) {
        tagText1.setVisibility(View.GONE);
        tagText2.setVisibility(View.GONE);
        tagText3.setVisibility(View.GONE);
        noteNode.setTags_1("");
        noteNode.setTags_2("");
        noteNode.setTags_3("");
        this.selectedTags = new ArrayList<>();
        // The field now points at the caller's list itself, so later changes the caller makes show
        // up here.
        this.selectedTags = selectedTags;
        for (int i = 0; i < selectedTags.size(); i++) {
            String tagName = selectedTags.get(i).getName();
            if (i == (selectedTags.size() - 1)) {
                tagViews.get(i).setText(tagName);
            } else {
                tagViews.get(i).setText(tagName + ",");
            }
            tagViews.get(i).setVisibility(View.VISIBLE);

            if (i == 0) {
                noteNode.setTags_1(tagName);
            } else if (i == 1) {
                noteNode.setTags_2(tagName);
            } else if (i == 2) {
                noteNode.setTags_3(tagName);

            }
        }
    }

    /**
     * The tag views and the date label get their click listeners here, once; the read-only branch
     * in bindNode does not remove them.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.cnt_show_note_fast_view, this);
        layout = (RelativeLayout) findViewById(R.id.note_lay);
        stickImage = (ImageView) findViewById(R.id.note_fast_list_stick);
        switchButton= (Button) findViewById(R.id.note_switch_btn);
        fastInputEdit = (EditText) findViewById(R.id.addnote_fast_input);
        noticeImage = (ImageView) findViewById(R.id.note_fast_notice);
        tagsImage = (ImageView) findViewById(R.id.note_fast_tags);
        tagText1 = (TextView) findViewById(R.id.note_fast_tags_tv1);
        tagText1.setOnClickListener(this);
        tagText2 = (TextView) findViewById(R.id.note_fast_tags_tv2);
        tagText2.setOnClickListener(this);
        tagText3 = (TextView) findViewById(R.id.note_fast_tags_tv3);
        tagText3.setOnClickListener(this);
        noticeTimeText = (TextView) findViewById(R.id.note_notice_time);
        timeText = (TextView) findViewById(R.id.noteTime);
        timeText.setOnClickListener(this);


        // Fixed input height of 80 dp, converted to pixels for the current density.
        fastInputEdit.setHeight(DensityUtils.dp2px(context, 80));
        // The order of adding defines the slot index used by setSelectTag.
        tagViews.add(tagText1);
        tagViews.add(tagText2);
        tagViews.add(tagText3);
    }

    /**
     * Stores the theme on the node and uses it as an index into the note theme icons, so it must
     * be in range. Before a node is set, this does nothing.
     */
    public void setTheme(int theme) {
        if (noteNode != null) {
            noteNode.setTheme(theme);
            layout.setBackgroundDrawable(context.getResources().getDrawable(ImgResArray.getNoteListThemeIcon()[theme]));
        }
    }

    /**
     * Closes the keyboard and opens a date-time picker preset to the current date and time. The
     * choice arrives in dateTimeListener.
     */
    public void setRemindDate() {
        KeyBoardUtils.closeKeyboard(context, fastInputEdit);
        CustomDateTimeDialog dialog = new CustomDateTimeDialog(context);
        int noteTime = CalendarUtil.getNowDate();
        String noteHHmm = CalendarUtil.getNowTime();
        dialog.setDefaultDate(noteTime).setDefaultTime(noteHHmm).setDialogDateTimeListener(dateTimeListener).show();
    }

    /**
     * readOnly is stored before bindNode, which reads it to decide whether to wire the edit
     * controls.
     */
    public void setNode(NoteNode noteNode, boolean readOnly) {
        this.noteNode = noteNode;
        this.readOnly = readOnly;
        bindNode();
    }

    public void setOnClickViewListener(NewNoteAdapter.onClickViewListener clickViewListener) {
        this.clickViewListener = clickViewListener;
    }

    /**
     * 初始化数据
     */
    private void bindNode() {
        // Each non-empty tag slot is shown, given a comma when the next slot is also filled, and
        // added to selectedTags as a selected TagNode. selectedTags is appended to here, not
        // reset.
        fastInputEdit.setText("");

        final NoteNode entity = this.noteNode;
        if (!TextUtils.isEmpty(entity.getTags_1())) {
            tagText1.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getTags_2())) {
                tagText1.setText(entity.getTags_1() + ",");
            } else {
                tagText1.setText(entity.getTags_1());
            }
            TagNode node = new TagNode();
            node.setSelected(true);
            node.setName(entity.getTags_1());
            selectedTags.add(node);
        } else {
            tagText1.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(entity.getTags_2())) {
            tagText2.setVisibility(View.GONE);
        } else {
            tagText2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.getTags_3())) {
                tagText2.setText(entity.getTags_2() + ",");
            } else {
                tagText2.setText(entity.getTags_2());
            }
            TagNode node = new TagNode();
            node.setSelected(true);
            node.setName(entity.getTags_2());
            selectedTags.add(node);
        }
        if (TextUtils.isEmpty(entity.getTags_3())) {
            tagText3.setVisibility(View.GONE);
        } else {
            tagText3.setVisibility(View.VISIBLE);
            tagText3.setText(entity.getTags_3());
            TagNode node = new TagNode();
            node.setSelected(true);
            node.setName(entity.getTags_3());
            selectedTags.add(node);
        }
        // noteType 1 shows the node's own date, content and sticky state. Any other type shows
        // today's date with the today label and an empty input.
        if (entity.getNoteType() == 1) {
            int longDate = entity.getDate_ymd();
            String blogData = CalendarUtil.getYear(longDate) + "-" + CalendarUtil.getMonth(longDate) + "-" + CalendarUtil.getDay(longDate);
            String week = CalendarUtil.getAllWeek(entity.getDate_ymd());
            String dayInfo = "";
            if (longDate == CalendarUtil.getNowDate()) {
                dayInfo = "今天";
            }
            timeText.setText(context.getResources().getString(R.string.ui_note_fast_input_select_time, blogData, week, dayInfo));

            fastInputEdit.setText(entity.getContent());
            if (entity.getStickDate() > 0) {
                stickImage.setImageResource(R.drawable.note_sticky_success);
            } else {
                stickImage.setImageResource(R.drawable.note_sticky);
            }
            noticeImage.setImageResource(R.drawable.note_notice_clock_expired);
        } else {
            int nowDate = CalendarUtil.getNowDate();
            String blogData = CalendarUtil.getYear(nowDate) + "-" + CalendarUtil.getMonth(nowDate) + "-" + CalendarUtil.getDay(nowDate);
            String week = CalendarUtil.getAllWeek(CalendarUtil.getNowDate());
            timeText.setText(context.getResources().getString(R.string.ui_note_fast_input_select_time, blogData, week, "今天"));
            fastInputEdit.setText("");
        }

        // Theme 0 gets background note_bg_7 and is rewritten to 7 on the node. Any other theme
        // leaves the background to setTheme.
        if (entity.getTheme() == 0) {
            layout.setBackground(context.getResources().getDrawable(R.drawable.note_bg_7));
            entity.setTheme(7);
        }
        // With no reminder the clock and time are hidden; a set reminder leaves their visibility
        // as it is.
        if (entity.getRemindDate() == 0) {
            noticeImage.setVisibility(View.INVISIBLE);
            noticeTimeText.setVisibility(View.INVISIBLE);
        }
        if (entity.getStickDate() == 0) {
            stickImage.setImageResource(R.drawable.note_sticky);
        }
        // Send, Done or an Enter key-down submits the note. The action counts as handled whatever
        // fastInputNode returns, so empty input still consumes the key.
        fastInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                LogUtil.d("onEditorAction1=" + (actionId == EditorInfo.IME_ACTION_DONE));
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    fastInputNode();
                    handled = true;
                }
                return handled;
            }
        });
        // Read-only mode drops the icon listeners and focus so the text cannot be edited.
        // Otherwise each icon is tagged with the input and routed to onClick.
        if (readOnly) {
            noticeImage.setOnClickListener(null);
            tagsImage.setOnClickListener(null);
            stickImage.setOnClickListener(null);
            fastInputEdit.setFocusable(false);
            fastInputEdit.setFocusableInTouchMode(false);
            fastInputEdit.setOnClickListener(null);
        } else {
            noticeImage.setTag(fastInputEdit);
            noticeImage.setOnClickListener(this);
            tagsImage.setTag(fastInputEdit);
            tagsImage.setOnClickListener(this);
            stickImage.setTag(fastInputEdit);
            stickImage.setOnClickListener(this);
            fastInputEdit.setFocusable(true);
            fastInputEdit.setFocusableInTouchMode(true);
            // Returning true consumes every touch, so the EditText's own touch handling does not
            // run; focus and the keyboard are requested by hand instead.
            fastInputEdit.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    fastInputEdit.requestFocus();
                    KeyBoardUtils.openKeyboard(context, fastInputEdit);
                    return true;
                }
            });
        }
        fastInputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns true only for empty input, after a toast. Text of up to 2045 characters is stored as
     * the node's content and passed to the click-view listener, which must be set. If the listener
     * returns true the selected tags are cleared, and the field is emptied either way. At 2046
     * characters or more a toast is shown and the text stays in the field. Both non-empty paths
     * close the keyboard, post HIDE_NOTE_BOTTOM_TOOL and return false.
     */
    public boolean fastInputNode() {
        String nodeText = fastInputEdit.getText().toString();
        if (TextUtils.isEmpty(nodeText)) {
            ToastUtil.makeToast(context, R.string.ui_input_empty_hint);
            return true;
        }
        if (nodeText.length() < 2046) {
            noteNode.setContent(nodeText);
            if (clickViewListener.fastInput(noteNode)) {
                selectedTags.clear();
            }
            fastInputEdit.setText(null);
        } else {
            ToastUtil.makeToast(context, context.getString(R.string.ui_input_max));
        }
        KeyBoardUtils.closeKeyboard(context, fastInputEdit);
        RxBus.getDefault().send(new RxBusEvent(HIDE_NOTE_BOTTOM_TOOL));
        return false;
    }

    /**
     * Opens a date picker preset to the node's date_ymd. The result arrives in dateListener.
     */
    private void showDateDialog() {
        CustomDateDialog cdd = new CustomDateDialog(context);
        cdd.setDialogInterfaceDateListener(dateListener).setDefaultDate(noteNode.getDate_ymd()).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.note_list_stick:
                // This case expects the clicked view's tag to be a NoteNode, and toggles that
                // node's stick date between 0 and the current time.
                NoteNode entity = (NoteNode) v.getTag();
                if (0 == entity.getStickDate()) {
                    entity.setStickDate(CalendarUtil.getNowTimeMillis());
                    ToastUtil.makeToast(context, context.getString(R.string.sticky_cancle));
                } else {
                    entity.setStickDate(0);
                    ToastUtil.makeToast(context, context.getString(R.string.add_sticky_success));
                }
                break;
            // The date label and the reminder icon both open the date picker, not the reminder
            // picker.
            case R.id.noteTime:
            case R.id.note_fast_notice://日期
                KeyBoardUtils.closeKeyboard(context, fastInputEdit);
                showDateDialog();
                break;
            case R.id.note_fast_list_stick:
                // The typed text is copied to the node first, so it stays on the node while the
                // sticky state changes.
                noteNode.setContent(fastInputEdit.getText().toString());
                // A stick date of 0 means not sticky. Toggling sets it to the current time or back
                // to 0 and swaps the icon to match.
                if (0 == noteNode.getStickDate()) {
                    noteNode.setStickDate(CalendarUtil.getNowTimeMillis());
                    stickImage.setImageResource(R.drawable.note_sticky_success);
                    ToastUtil.makeToast(context, context.getString(R.string.add_sticky_success));
                } else {
                    noteNode.setStickDate(0);
                    stickImage.setImageResource(R.drawable.note_sticky);
                    ToastUtil.makeToast(context, context.getString(R.string.sticky_cancle));
                }
                break;
            case R.id.note_fast_tags_tv1:
            case R.id.note_fast_tags_tv2:
            case R.id.note_fast_tags_tv3:
            case R.id.note_fast_tags://标签
                // The typed text is saved to the node before the tag screen opens.
                noteNode.setContent(fastInputEdit.getText().toString());
                Intent intent = new Intent(context, AddNoteTagActivity.class);
                // The current tags are sent as JSON under "oldSelectTag". The cast requires the
                // view's context to be an Activity.
                intent.putExtra("oldSelectTag", PinkJSON.toJSONString(selectedTags));
                ((Activity) context).startActivityForResult(intent, FAST_INPUT_REQUEST_CODE);
                break;
        }
    }

}
