/*
 * A compound input bar that inflates an EditText, an emotion toggle icon, a send button, a counter
 * and a switchable panel holding an EmotionKeyBoard, then binds that keyboard to the EditText,
 * counter and maxLength. The icon switches between the soft keyboard and the panel, swapping its
 * image to match the day or night theme, and touching the text field hides the panel. The panel's
 * visibility is the only record of which input is showing. Text change events reach this view
 * through the keyboard's setTextWatcher, and the counter appears only once the remaining count
 * falls to a fifth of maxLength. After setImeOptions, Enter closes input and notifies the
 * listener.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.EmotionKeyBoard;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.util.KeyboardUtil;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget.KPSwitchPanelRelativeLayout;

public class SmileyEditText extends LinearLayout implements TextWatcher,
        View.OnClickListener, View.OnKeyListener, View.OnTouchListener, SkinManager.ISkinUpdate {

    private static final String tag = "SmileyEditText";

    private Context context;
    private EditText editText;
    private ImageView iconButton, sendButton;
    private EmotionKeyBoard emotionKeyboard;
    private TextView countView;
    private KPSwitchPanelRelativeLayout switchPanel;

    /**
     * Must be set before Enter is handled once setImeOptions has run, because onKey calls it
     * without a null check.
     */
    private OnSmileyInputListener inputListener;

    /**
     * Default limit, passed to the keyboard in initView and again by setMaxLen.
     */
    private int maxLength = 140;

    private Map<Object, String> skinTargets = new HashMap<Object, String>();
    private SkinResourceUtil skinUtil;

    public SmileyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before initView because updateSkin, called at its end, uses it.
        skinUtil = new SkinResourceUtil(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        ((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.smiley_edit_text, this);
        editText = ((EditText) findViewById(R.id.edit_text));
        editText.setOnTouchListener(this);
        iconButton = ((ImageView) findViewById(R.id.icon_btn));
        sendButton = (ImageView) findViewById(R.id.btn_send);
        countView = ((TextView) findViewById(R.id.tv_count));
        switchPanel = (KPSwitchPanelRelativeLayout) findViewById(R.id.panel_rl);
        iconButton.setOnClickListener(this);

        emotionKeyboard = (EmotionKeyBoard) findViewById(R.id.emotion_keyboard);
        emotionKeyboard.setEditText(editText);
        emotionKeyboard.setTextView(countView, maxLength);
        // This view's TextWatcher methods are reached only through this call; it never registers
        // itself on editText directly.
        emotionKeyboard.setTextWatcher(this);
        emotionKeyboard.setVisibility(VISIBLE);
        updateSkin();
    }

    public void setMaxLen(int maxLen) {
        maxLength = maxLen;
        // Keeps the keyboard's limit and counter in step with this view's limit.
        emotionKeyboard.setTextView(countView, maxLen);
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
        // The key listener is attached only here, so onKey runs only after setImeOptions has been
        // called.
        editText.setOnKeyListener(this);
    }

    public void setError(CharSequence error) {
        editText.setError(error);
    }

    public void setHint(int resid) {
        editText.setHint(resid);
    }

    public void setTextSize(int size) {
        editText.setTextSize(size);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setSendBtnOnClickListenr(OnClickListener click) {
        sendButton.setOnClickListener(click);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * Moves focus to the text field and opens the soft keyboard in place of the panel.
     */
    public void setIconLayoutGone() {
        editText.requestFocus();
        KeyBoardUtils.openKeyboard(context, editText);
        hideEmotionPanel();
    }

    /**
     * 用户键盘适配
     */
    public void setIgnoreHeight(Activity activity) {

        KeyboardUtil.attach(activity, switchPanel, null);

        // Sets the switch panel's ignore-recommended-height flag once KeyboardUtil is attached to
        // the activity.
        switchPanel.setIgnoreRecommendHeight(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_btn:
                toggleEmotionPanel();
                break;
            default:
        }
    }

    public void hideBottomLayout() {
        KeyBoardUtils.closeKeyboard(context, editText);
        hideEmotionPanel();
    }

    /**
     * Returns false when the panel was visible and has just been hidden, and true when there was
     * nothing to hide, so the caller can tell whether this call hid anything.
     */
    public boolean hideIconKeyboard() {
        boolean ret = true;
        if (switchPanel.getVisibility() == VISIBLE) {
            if (PinkNightThemeTool.isNight(context)) {
                iconButton
                        .setImageResource(R.drawable.keyboard_emotion_night_selector);
            } else {
                iconButton
                        .setImageResource(R.drawable.keyboard_emotion_selector);
            }
            ret = false;
            switchPanel.setVisibility(GONE);
        }
        return ret;
    }

    public void setSelection(int position) {
        editText.setSelection(position);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edit_text:
                hideEmotionPanel();
                break;
            default:
                break;
        }
        // Returning false lets the touch continue to the EditText for focus and cursor placement.
        return false;
    }

    public void setOnSmileyInputListener(OnSmileyInputListener listener) {
        inputListener = listener;
    }

    public interface OnSmileyInputListener {
        /**
         * 发送表情
         */
        void inputSmiley(CharSequence content);

        void clickEnter();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The repeat-count check means a held key fires only once.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            hideIconKeyboard();
            KeyBoardUtils.closeKeyboard(context, editText);
            inputListener.clickEnter();
        }
        // Returning false lets the key event keep its normal handling.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int remaining = this.maxLength - editText.getText().toString().length();
        // Integer division sets the threshold: with maxLength 140 it is 28, so 112 characters
        // leave 28 and show the counter while 111 leave 29 and hide it.
        if (remaining <= this.maxLength / 5) {
            this.countView.setVisibility(View.VISIBLE);
            this.countView.setText("" + remaining);
        } else {
            this.countView.setVisibility(View.GONE);
        }
    }

    private void toggleEmotionPanel() {
        // A visible panel means the emotion input is active, so the toggle switches back to the
        // soft keyboard.
        boolean flag = switchPanel.getVisibility() == VISIBLE;
        if (flag) {
            KeyBoardUtils.openKeyboard(context, editText);
            hideEmotionPanel();
        } else {
            KeyBoardUtils.closeKeyboard(context, editText);
            showEmotionPanel();
        }
    }

    private void showEmotionPanel() {
        if (PinkNightThemeTool.isNight(context)) {
            iconButton.setImageResource(R.drawable.keyboard_night_selector);
        } else {
            iconButton.setImageResource(R.drawable.keyboard_selector);
        }
        switchPanel.setVisibility(VISIBLE);
    }

    private void hideEmotionPanel() {
        if (PinkNightThemeTool.isNight(context)) {
            iconButton.setImageResource(R.drawable.keyboard_emotion_night_selector);
        } else {
            iconButton.setImageResource(R.drawable.keyboard_emotion_selector);
        }
        switchPanel.setVisibility(GONE);
    }

    @Override
    public void updateSkin() {
        // The same keys are put on each call, so repeated skin updates overwrite entries instead
        // of growing the map.
        skinTargets.put(findViewById(R.id.edit_layout), "write_floor_bg_sns");
        skinTargets.put(editText, "smiley_edit_text_bgA");
        skinUtil.changeSkin(skinTargets);

        if (PinkNightThemeTool.isNight(context)) {
            sendButton
                    .setImageResource(R.drawable.keyboard_send_night_selector);
            iconButton
                    .setImageResource(R.drawable.keyboard_emotion_night_selector);
        } else {
            sendButton.setImageResource(R.drawable.keyboard_send_selector);
            iconButton.setImageResource(R.drawable.keyboard_emotion_selector);
        }
    }

}
