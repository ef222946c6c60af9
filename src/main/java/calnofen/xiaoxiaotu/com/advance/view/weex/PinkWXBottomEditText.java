/*
 * Bottom input bar that combines a text field, an emotion or normal keyboard panel, an optional
 * photo picker and a send button. Touching the text field or calling setRequestFocus brings up the
 * soft keyboard and hides the panel. The icon button toggles between the soft keyboard and the
 * panel. configEditText decides which panel is used and whether the photo entry is shown, so it
 * should run before the user toggles the panel. A send hands trimmed text and the selected images
 * to OnSmileyInputListener and then blocks further sends until clear() runs. setActivity must be
 * called for the keyboard/panel switching to be attached to the host window.
 */
package calnofen.xiaoxiaotu.com.advance.view.weex;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.EmotionKeyBoard;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.util.KeyboardUtil;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget.KPSwitchPanelRelativeLayout;

/**
 * 底部编辑器View
 */

public class PinkWXBottomEditText extends LinearLayout implements View.OnClickListener, View.OnTouchListener, SkinManager.ISkinUpdate {

    private static final String TAG = "PinkWXBottomEditText";
    private Context context;

    private EditText editText;
    private ImageView iconBtn;
    private ImageView sendButton;

    //表情键盘
    private EmotionKeyBoard emotionKeyBoard;
    /**
     * Panel used when "emotion" is not in the configured types; the other keyboard is used when it
     * is.
     */
    private EmotionKeyBoard normalKeyBoard;
    private TextView photoNum;
    private RelativeLayout photoLayout;
    /**
     * Chooses which of the two keyboards the show/hide methods act on; set only by configEditText
     * and false until then.
     */
    private boolean emotionEnabled;
    private OnSmileyInputListener listener;
    private KPSwitchPanelRelativeLayout switchPanel;
    private LinearLayout smileyLayout;

    private Map<Object, String> skinMap = new HashMap<>();

    /**
     * Images passed to the picker and to sendMessage; becomes null after clear() or
     * setImages(null), so readers must allow for null.
     */
    private SelectedImages selectedImages = new SelectedImages();

    /**
     * Set on the first accepted send and reset only by clear(), so repeated taps send at most one
     * message until the host clears the bar.
     */
    private boolean sending = false;

    private SkinResourceUtil skinUtil;

    public PinkWXBottomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        skinUtil = new SkinResourceUtil(context);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pink_wx_bottom_edit_text, this);

        editText = (EditText) findViewById(R.id.edit_text);
        smileyLayout = findViewById(R.id.diary_smiley_rl);
        editText.setOnTouchListener(this);
        iconBtn = (ImageView) findViewById(R.id.icon_btn);
        sendButton = (ImageView) findViewById(R.id.ivSend);
        sendButton.setOnClickListener(this);
        iconBtn.setOnClickListener(this);
        emotionKeyBoard = (EmotionKeyBoard) findViewById(R.id.emotion_keyboard);
        normalKeyBoard = (EmotionKeyBoard) findViewById(R.id.emotion_keyboard_normal);
        emotionKeyBoard.setEditText(editText);
        normalKeyBoard.setEditText(editText);
        photoNum = findViewById(R.id.tvPhotoNum);
        photoLayout = findViewById(R.id.rlPhoto);
        photoLayout.setOnClickListener(this);
        switchPanel = findViewById(R.id.rlPanel);

        updateSkin();
    }

    /**
     * Attaches the panel layout to the activity's keyboard handling; ignoring the recommended
     * height keeps the panel at its own layout height.
     */
    public void setActivity(Activity activity){
        KeyboardUtil.attach(activity, switchPanel, null);
        switchPanel.setIgnoreRecommendHeight(true);
    }

    /**
     * A null or empty selection hides the count badge; otherwise the badge shows the image count,
     * e.g. 3 selected images give "3".
     */
    public void setImages(SelectedImages images){
        this.selectedImages = images;
        if(images == null || images.getCount() == 0){
            photoNum.setVisibility(View.GONE);
        }else{
            photoNum.setVisibility(View.VISIBLE);
            photoNum.setText(images.getCount()+"");
        }
    }

    /**
     * The visibility of the keyboard in use decides the direction: if it is showing, the soft
     * keyboard opens and the panel hides; if not, the soft keyboard closes and the panel shows.
     * Focus is requested first so the soft keyboard targets this field.
     */
    public void showOrHideEmotion(){
        boolean flag = false;
        if(emotionEnabled){
            flag = emotionKeyBoard.getVisibility() == View.VISIBLE;
        }else {
            flag = normalKeyBoard.getVisibility() == View.VISIBLE;
        }

        editText.setCursorVisible(true);
        editText.requestFocus();
        if (flag) {
            KeyBoardUtils.openKeyboard(context, smileyLayout);
            hideEmotionPanel();
        } else {
            KeyBoardUtils.closeKeyboard(context, smileyLayout);
            showEmotionPanel();
        }
    }

    public void setRequestFocus(){
        editText.setCursorVisible(true);
        editText.requestFocus();
        KeyBoardUtils.openKeyboard(context, smileyLayout);
        hideEmotionPanel();
    }

    /**
     * Clearing focus before closing the keyboard keeps the field from re-requesting input; the
     * panel is hidden as well, so neither input surface stays open.
     */
    public void cleanRequestFocus(){
        editText.clearFocus();
        KeyBoardUtils.closeKeyboard(context, smileyLayout);
        hideEmotionPanel();
    }

    public void setError(CharSequence error){
        editText.setError(error);
    }
    public void setHint(int resid){
        editText.setHint(resid);
    }
    public void setHint(CharSequence hint){
        editText.setHint(hint);
    }

    public Editable getText(){
        return editText.getText();
    }

    public void setText(CharSequence text){
        editText.setText(text);
    }

    public SelectedImages getSelectedImages() {
        return selectedImages;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.icon_btn:
                showOrHideEmotion();
                break;
            case R.id.rlPhoto:
                // Opens the image selector seeded with the current selection; the chosen images
                // come back through setImages.
                MultiSelectorUtils.selectImage(context, new ImageSelector.Builder().selectedMode(1).selectedImages(selectedImages).build());
                break;
            case R.id.ivSend:
                // A send needs three things: no send pending, a listener set, and non-blank text.
                // Blank or whitespace-only text shows a hint toast and leaves sending false so the
                // user can retry.
                if(!sending) {
                    if (listener != null) {
                        String content = editText.getText().toString().trim();
                        if(TextUtils.isEmpty(content)){
                            ToastUtil.makeToast(context, context.getString(R.string.sns_please_keep_comment_hint_copy));
                            return;
                        }
                        sending = true;
                        listener.sendMessage(content, selectedImages);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()){
            case R.id.edit_text:
                editText.requestFocus();
                editText.setCursorVisible(true);
                hideEmotionPanel();
                break;
            default:
                break;
        }
        return false;
    }

    public void setOnSmileyInputListener(OnSmileyInputListener listener) {
        this.listener = listener;
    }

    /**
     * While the panel is shown, the icon switches to a keyboard image so the next tap reads as
     * "back to keyboard"; night mode picks the night drawable.
     */
    private void showEmotionPanel() {
        if(PinkNightThemeTool.isNight(context)) {
            iconBtn.setImageResource(R.drawable.keyboard_night_selector);
        }else{
            iconBtn.setImageResource(R.drawable.keyboard_selector);
        }
        switchPanel.setVisibility(View.VISIBLE);
        if(emotionEnabled) {
            emotionKeyBoard.setVisibility(View.VISIBLE);
        }else {
            normalKeyBoard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the emotion icon and hides both the panel container and the keyboard in use; the
     * other keyboard's visibility is left as it is.
     */
    private void hideEmotionPanel() {
        if(PinkNightThemeTool.isNight(context)) {
            iconBtn.setImageResource(R.drawable.keyboard_emotion_night_selector);
        }else{
            iconBtn.setImageResource(R.drawable.keyboard_emotion_selector);
        }
        switchPanel.setVisibility(View.GONE);
        if(emotionEnabled) {
            emotionKeyBoard.setVisibility(View.GONE);
        }else{
            normalKeyBoard.setVisibility(View.GONE);
        }
    }

    public interface OnSmileyInputListener {
        void sendMessage(String message, SelectedImages images);
    }

    /**
     * types must not be null because contains is called on it. Each word is matched as a
     * substring, e.g. "image,emotion" shows the photo entry and uses the emotion keyboard, while
     * "" hides photos and uses the normal keyboard. An empty placeholder keeps the current hint,
     * and maxlength 0 keeps the existing input filters.
     */
    public void configEditText(String types, String placeholder, int maxlength){
        if(!TextUtils.isEmpty(placeholder)) {
            setHint(placeholder);
        }
        if(maxlength != 0){
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        }
        if(types.contains("image")){
            photoLayout.setVisibility(VISIBLE);
        }else{
            photoLayout.setVisibility(GONE);
        }

        if(types.contains("emotion")){
            emotionEnabled = true;
        }else{
            emotionEnabled = false;
        }
    }

    /**
     * Resets the bar after a send: empties the text, drops the images and re-enables sending. It
     * also closes both the keyboard and the panel and hides the cursor until the next touch.
     */
    public void clear(){
        editText.setText("");
        setImages(null);
        sending = false;
        KeyBoardUtils.closeKeyboard(context, smileyLayout);
        hideEmotionPanel();
        editText.setCursorVisible(false);
    }

    @Override
    public void updateSkin() {
        skinUtil.changeSkin(skinMap);
        if(PinkNightThemeTool.isNight(context)) {
            sendButton.setImageResource(R.drawable.keyboard_send_night_selector);
            iconBtn.setImageResource(R.drawable.keyboard_emotion_night_selector);
        }else{
            sendButton.setImageResource(R.drawable.keyboard_send_selector);
            iconBtn.setImageResource(R.drawable.keyboard_emotion_selector);
        }
    }
}
