/*
 * A bottom toolbar for a note editor that switches between three modes: the soft keyboard, a theme
 * panel, and a remind-date action. Taps on its views arrive in onClick, which routes to
 * openKeyboardAndHideTheme, showTheme, or the remind and save branches. Each of the three modes
 * sets the selected state of the input and theme buttons and shows or hides the theme panel
 * together with its switch panel container. The EditText passed to setEditText is the target of
 * every keyboard open and close call, and touching it brings back keyboard mode. Theme picks are
 * handled by the embedded NoteThemePanel, while remind and save taps are reported through the two
 * listener interfaces.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.util.KeyboardUtil;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget.KPSwitchPanelRelativeLayout;

public class NoteBottomToolView extends LinearLayout implements View.OnClickListener
{
    private TextView remindTimeView;

    private Context context;

    private EditText editText;

    private OnChangeListener onChangeListener;

    private onClickSaveListener saveListener;

    private ImageView inputButton;
    private ImageView themeButton;
    private ImageView clockButton;

    private KPSwitchPanelRelativeLayout switchPanel;
    private NoteThemePanel themePanel;
    private PinkCornerView saveView;

    /**
     * Read from the first attribute of the NoteBottomToolView styleable; 0 hides the save button
     * and any other value shows it.
     */
    private int saveButtonMode = 0;

    public NoteBottomToolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before initView because initView sets the save button's visibility
        // from saveButtonMode; with null attrs (the one-argument constructor) the default 0
        // applies and the save button stays hidden.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoteBottomToolView, defStyleAttr, 0);
        if (typedArray != null) {
            saveButtonMode = typedArray.getInteger(0, 0);
            typedArray.recycle();
        }

        initView(context);

        // Runs after initView, which stores context and finds the three icon views restyled here.
        refreshIcons();
    }

    public NoteBottomToolView(Context context) {
        this(context, null);
    }

    public NoteBottomToolView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this layout itself, so the findViewById calls below find the inflated
        // children.
        inflater.inflate(R.layout.note_bottom_view, this);

        themeButton = (ImageView) findViewById(R.id.note_edit_theme);
        themeButton.setOnClickListener(this);

        clockButton = (ImageView) findViewById(R.id.note_remind_clock);
        clockButton.setOnClickListener(this);

        remindTimeView = (TextView) findViewById(R.id.note_colock_time);
        remindTimeView.setOnClickListener(this);

        switchPanel = (KPSwitchPanelRelativeLayout) findViewById(R.id.note_panel_rl);
        themePanel = (NoteThemePanel) findViewById(R.id.note_theme_view);
        // Needs themePanel found first; selects grid position 7 in the panel, replacing the
        // position 0 selection the panel makes when it is created.
        setThemeId(7);

        inputButton = (ImageView) findViewById(R.id.noteInput);
        inputButton.setOnClickListener(this);

        saveView = (PinkCornerView) findViewById(R.id.save);
        saveView.setOnClickListener(this);
        if (saveButtonMode == 0) {
            saveView.setVisibility(View.GONE);
        } else {
            saveView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called only from the constructor, so the icons match the night setting at construction time.
     */
    private void refreshIcons() {
        if (PinkNightThemeTool.isNight(context)) {
            clockButton.setImageResource(R.drawable.keyboard_note_clock_night_selector);
            themeButton.setImageResource(R.drawable.keyboard_paper_night_selector);
            inputButton.setImageResource(R.drawable.keyboard_night_selector);
        } else {
            clockButton.setImageResource(R.drawable.keyboard_note_clock_selector);
            themeButton.setImageResource(R.drawable.keyboard_paper_selector);
            inputButton.setImageResource(R.drawable.keyboard_selector);
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnClickSaveListener(onClickSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    /**
     * A null or empty string hides the time label; otherwise the label shows the given text.
     */
    public void setSelectRemindDate(String selectRemindDate) {
        if (!TextUtils.isEmpty(selectRemindDate)) {
            remindTimeView.setText(selectRemindDate);
            remindTimeView.setVisibility(View.VISIBLE);
        } else {
            remindTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Only written here; the selection that is actually shown is kept by themePanel.
     */
    private int themeId;

    public void setThemeId(int themeId) {
        this.themeId = themeId;
        themePanel.setThemeId(themeId);
    }

    public interface OnChangeListener {
        void onRemindDateChange();
    }

    public interface onClickSaveListener {
        void onClickSave(View view);
    }

    public void setCallback(NoteThemePanel.ThemePanelCallback themePanelCallback) {
        themePanel.setCallback(themePanelCallback);
    }

    /**
     * Must be called before any button is tapped, since every keyboard open and close call targets
     * this field.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
        this.editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setVisibility(VISIBLE);
                hideTheme();
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // after the bar reappears in keyboard mode.
                return false;
            }
        });
    }

    public void showBottomTheme() {
        showTheme();
    }

    /**
     * Attaches the keyboard helper to the activity with this bar's panel container and no
     * listener, then tells the panel to skip its recommended height.
     */
    public void setIgnoreHeight(Activity activity) {
        KeyboardUtil.attach(activity, switchPanel, null);
        switchPanel.setIgnoreRecommendHeight(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.noteInput: {
                openKeyboardAndHideTheme();
                break;
            }
            case R.id.note_edit_theme: {
                showTheme();
                break;
            }
            // Remind mode: the clock icon and the time label both close the keyboard, notify the
            // change listener (which must be set first), clear both button selections and hide the
            // theme panel.
            case R.id.note_remind_clock:
            case R.id.note_colock_time: {
                KeyBoardUtils.closeKeyboard(context, editText);
                onChangeListener.onRemindDateChange();
                inputButton.setSelected(false);
                themeButton.setSelected(false);
                themePanel.setVisibility(GONE);
                switchPanel.setVisibility(GONE);
                break;
            }
            case R.id.save: {
                // INVISIBLE rather than GONE keeps the bar's space in the layout, and a later
                // touch on the EditText makes it visible again; setOnClickSaveListener must have
                // been called first.
                setVisibility(INVISIBLE);
                KeyBoardUtils.closeKeyboard(context, editText);
                saveListener.onClickSave(view);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void openKeyboardAndHideTheme() {
        KeyBoardUtils.openKeyboard(context, editText);
        inputButton.setSelected(true);
        themeButton.setSelected(false);
        themePanel.setVisibility(GONE);
        switchPanel.setVisibility(GONE);
    }

    /**
     * Theme mode: keyboard closed, theme button selected, and panel and container shown; also
     * reached through showBottomTheme.
     */
    public void showTheme() {
        KeyBoardUtils.closeKeyboard(context, editText);
        inputButton.setSelected(false);
        themeButton.setSelected(true);
        themePanel.setVisibility(VISIBLE);
        switchPanel.setVisibility(VISIBLE);
    }

    /**
     * Performs the same steps as openKeyboardAndHideTheme (keyboard opens, input button selected,
     * panel and container hidden); this is what the EditText touch listener calls.
     */
    public void hideTheme() {
        KeyBoardUtils.openKeyboard(context, editText);
        inputButton.setSelected(true);
        themeButton.setSelected(false);
        themePanel.setVisibility(GONE);
        switchPanel.setVisibility(GONE);
    }
}
