/*
 * Input bar inflated from a layout, made of an EditText and buttons that switch between panels: an
 * emoticon keyboard (one of two, picked by keyboardMode), an add panel with audio and image
 * entries, an AudioView recorder and a CameraView. Each toggle closes or opens the soft keyboard
 * and hides the other panels, and a null or non-null tag on the emotion and add buttons records
 * whether their panel is open. It also tracks a comment check state, the recorded audio path and
 * length, the selected images and a remaining-character counter. When saving is on, it copies the
 * text into Constant.COMMENTARRAY on every change. Night theme swaps in alternate icons.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.EmotionKeyBoard;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RecodeGoneCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RecodeSuccessCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.AudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CameraView;

/**
 * Text input with an emoticon keyboard and audio and image attachment panels.
 */
public class DiarySmileyEditText extends LinearLayout implements TextWatcher, OnClickListener, OnKeyListener,
        OnTouchListener, RecodeGoneCallback, RecodeSuccessCallback, SkinManager.ISkinUpdate {
    private static final String TAG = "DiarySmileyEditText";

    public interface OnSmileyInputListener {
        /**
         * Emoticon click interface implement
         * 
         * @param smileyStr
         *            Selected emoticon
         */
        public void inputSmiley(CharSequence smileyStr);

        /**
         * Click softinput 'enter' interface implement
         */
        public void clickEnter();
    }

    private ImageView emotionButton;
    private ImageView sendButton;
    private ImageView addAudioButton;
    private ImageView addButton;
    private ImageView addImagesButton;

    private ImageView commentSureImage;
    private EditText editText;
    private TextView commentText;

    private RelativeLayout commentLayout, addLayout, addLayout1;

    private TextView countView;
    private TextView attachCountView;
    private ImageView addAudioHint;
    private ImageView addAttachmentsHint;

    /**
     * Check state: 1 means checked; setCheckBoxState flips between 1 and 0.
     */
    private int comment;
    /**
     * Handed to both keyboards by value during initView, so a later setMaxLen changes only the
     * counter in afterTextChanged, not the limit already given to the keyboards.
     */
    private int maxLength = 140;
    /**
     * Maps views to skin resource names; filled and applied in updateSkin.
     */
    private Map<Object, String> skinKeys = new HashMap<Object, String>();

    /**
     * hasAttachment and hasAudio together drive addAttachmentsHint, which is visible when either
     * is true.
     */
    private boolean hasAttachment = false;
    private boolean hasAudio = false;

    private OnSmileyInputListener smileyInputListener;
    private Context context;

    private EmotionKeyBoard emotionKeyboard, emotionKeyboardNormal;
    /**
     * needSaveText and saveIndex are set through saveText and read in afterTextChanged.
     */
    private boolean needSaveText;
    private int saveIndex;

    private AudioView audioView;
    private CameraView cameraView;
    private String audioPath;
    private int recordTimeLen;

    private SelectedImages selectedImages = new SelectedImages();

    /**
     * Selects which keyboard the show and hide methods act on; only setAddLayGone sets it to 1.
     */
    private int keyboardMode; // 0:simple mode, 1:normal mode


	private SkinResourceUtil skinResourceUtil;

    public DiarySmileyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
		// Must be created before initView, because initView ends with updateSkin, which uses it.
		skinResourceUtil = new SkinResourceUtil(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout, which is why the findViewById calls below find the children.
        inflater.inflate(R.layout.diary_smiley_edit_text, this);
        editText = (EditText) findViewById(R.id.edit_text);
        editText.setOnTouchListener(this);
        emotionButton = (ImageView) findViewById(R.id.icon_btn);
        sendButton = (ImageView) findViewById(R.id.btn_send);
        countView = (TextView) findViewById(R.id.tv_count);
        commentLayout = (RelativeLayout) findViewById(R.id.comment_lay); // comment
        commentSureImage = (ImageView) findViewById(R.id.comment_sure_img);
        commentText = (TextView) findViewById(R.id.comment_tv);
        emotionButton.setOnClickListener(this);

        emotionKeyboard = (EmotionKeyBoard) findViewById(R.id.emotion_keyboard);
        emotionKeyboardNormal = (EmotionKeyBoard) findViewById(R.id.emotion_keyboard_normal);

        // Both keyboards share the edit text, the count view, the limit and this watcher, so input
        // through either updates the same counter.
        emotionKeyboard.setEditText(editText);
        emotionKeyboard.setTextView(countView, maxLength);
        emotionKeyboard.setTextWatcher(this);
        emotionKeyboardNormal.setEditText(editText);
        emotionKeyboardNormal.setTextView(countView, maxLength);
        emotionKeyboardNormal.setTextWatcher(this);

        commentLayout.setOnClickListener(this);
        addAudioButton = (ImageView) findViewById(R.id.add_audio); // add audio
        addAudioButton.setOnClickListener(this);
        addAudioHint = (ImageView) findViewById(R.id.add_audio_hint);
        audioView = (AudioView) findViewById(R.id.audio_view);
        audioView.setRecodeSuccess(this);
        audioView.setRecodeGone(this);
        audioView.setType(2);
        addButton = (ImageView) findViewById(R.id.add);
        addButton.setOnClickListener(this);
        addLayout = (RelativeLayout) findViewById(R.id.add_lay);
        addLayout1 = (RelativeLayout) findViewById(R.id.add_lay1);
        attachCountView = (TextView) findViewById(R.id.sns_add_attach_num); // camera attach num
        addAttachmentsHint = (ImageView) findViewById(R.id.add_attachments_hint);
        cameraView = (CameraView) findViewById(R.id.camera_view);
        cameraView.setCountView(attachCountView);
        cameraView.setAttachView(addAttachmentsHint);
        addImagesButton = (ImageView) findViewById(R.id.sns_add_images); // camera
        addImagesButton.setOnClickListener(this);

        updateSkin();
    }

    public void setMaxLen(int maxLen) {
        maxLength = maxLen;
    }

    public CameraView getCameraView() {
        return cameraView;
    }

    /**
     * Replaces the tracked images and hands the same object to the camera view, so both read the
     * same selection.
     */
    public void setImages(SelectedImages images) {
        this.selectedImages = images;
        cameraView.setImages(images);
    }

    /**
     * Switches to the normal keyboard; call it before any emotion keyboard is shown, because
     * hiding acts only on the keyboard of the current mode, and a keyboard shown in mode 0 stays
     * visible after the switch.
     */
    public void setAddLayGone() {
        addLayout1.setVisibility(View.GONE);
        keyboardMode = 1;
    }

    public void hideCommentCheekBox() {
        commentLayout.setVisibility(View.GONE); // comment
    }

    /**
     * For 3 paths the count label shows "3"; for an empty list it hides the label and restores the
     * image button's skin icon. The attachments hint is updated only by showHint or recodeGone.
     */
    public void showAttachment(ArrayList<String> path) {
        if (!ActivityLib.isEmpty(path)) {
            int size = path.size();
            attachCountView.setVisibility(View.VISIBLE);
            attachCountView.setText(size + "");
            hasAttachment = true;
        } else {
            attachCountView.setVisibility(View.INVISIBLE);
            addImagesButton.setImageDrawable(skinResourceUtil.getResApkDrawable("home_photo_selector"));
            hasAttachment = false;
        }
    }

    public void showHint() {
        if (!hasAttachment && !hasAudio) {
            addAttachmentsHint.setVisibility(View.GONE);
        } else {
            addAttachmentsHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null tag means the emotion keyboard is closed: opening it closes the soft keyboard, the
     * add panel, the recorder and the camera, while closing it reopens the soft keyboard.
     */
    private void toggleEmotionKeyboard() {
        if (emotionButton.getTag() == null) {
            KeyBoardUtils.closeKeyboard(context, editText);
            showEmotionKeyboard();
            resetAddButton();
            hideAudioView();
            cameraView.setVisibility(View.GONE);
        } else {
            KeyBoardUtils.openKeyboard(context, editText);
            hideEmotionKeyboard();
            cameraView.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for the add panel, keyed on the add button's tag.
     */
    private void toggleAddPanel() {
        if (addButton.getTag() == null) {
            KeyBoardUtils.closeKeyboard(context, editText);
            showAddKeyboardState();
            hideEmotionKeyboard();
            hideAudioView();
            cameraView.setVisibility(View.GONE);
        } else {
            KeyBoardUtils.openKeyboard(context, editText);
            resetAddButton();
            hideAudioView();
            cameraView.setVisibility(View.GONE);
        }
    }

    /**
     * While the panel is open, the add button shows a keyboard icon and carries tag 1, so the next
     * tap takes the reset branch of toggleAddPanel.
     */
    private void showAddKeyboardState() {
        if (PinkNightThemeTool.isNight(context)) {
            addButton.setImageResource(R.drawable.keyboard_night_selector);
        } else {
            addButton.setImageResource(R.drawable.keyboard_selector);
        }

        addButton.setTag(1);
        addLayout.setVisibility(View.VISIBLE);
    }

    private void resetAddButton() {
        if (PinkNightThemeTool.isNight(context)) {
            addButton.setImageResource(R.drawable.sns_add_file_night_selector);
        } else {
            addButton.setImageResource(R.drawable.sns_add_file_selector);
        }

        // Clearing the tag makes the next toggleAddPanel open the panel again.
        addButton.setTag(null);
        addLayout.setVisibility(View.GONE);
    }

    private void hideAddLayout() {
        addLayout.setVisibility(View.GONE);
    }

    private void hideAudioView() {
        audioView.setVisibility(View.GONE);
    }

    /**
     * Also installs the key listener, so onKey's Enter handling runs only after this has been
     * called.
     */
    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
        editText.setOnKeyListener(this);
    }

    public void setError(CharSequence error) {
        editText.setError(error);
    }

    public void setHint(int id) {
        editText.setHint(id);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setSendBtnOnClickListenr(OnClickListener l) {
        sendButton.setOnClickListener(l);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public int getComment() {
        return comment;
    }

    public void setOnSmileyInputListener(OnSmileyInputListener l) {
        smileyInputListener = l;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getRecordTimeLen() {
        return recordTimeLen;
    }

    public SelectedImages getSelectedImages() {
        return selectedImages;
    }

    /**
     * Initialize the comment check box state
     * 
     * @param comment
     *            1 shows the box as checked, any other value as unchecked
     * @param resId
     *            The comment label text resource id
     */
    public void initCommentState(int comment, int resId) {
        // Sets the state without toggling; setCheckBoxState flips it later.
        this.comment = comment;
        commentText.setText(resId);
        if (comment == 1) {
            commentSureImage.setImageResource(R.drawable.sns_comment_diary_sure);
        } else {
            commentSureImage.setImageResource(R.drawable.sns_comment_diary);
        }
    }

    public void hideCommentState() {
        commentSureImage.setVisibility(View.GONE);
        commentText.setVisibility(View.GONE);
    }

    public void setIconLayoutGone() {
        // Has the same effect as hideEmotionKeyboard: the tag is cleared, the current mode's
        // keyboard is hidden and the icon is reset.
        emotionButton.setTag(null);
        if (keyboardMode == 1) {
            emotionKeyboardNormal.setVisibility(View.GONE);
        } else {
            emotionKeyboard.setVisibility(View.GONE);
        }
        if (PinkNightThemeTool.isNight(context)) {
            emotionButton.setImageResource(R.drawable.keyboard_emotion_night_selector);
        } else {
            emotionButton.setImageResource(R.drawable.keyboard_emotion_selector);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_btn:// emoticon button
                toggleEmotionKeyboard();
                break;
            case R.id.comment_lay: // comment check box
                setCheckBoxState();
                break;
            case R.id.add: // add button
                toggleAddPanel();
                break;
            case R.id.add_audio: // add audio
                audioView.setVisibility(View.VISIBLE);
                // Passes the current path, or null when nothing has been recorded, so the recorder
                // shows any existing recording.
                audioView.setAudioPath(audioPath);
                hideAddLayout();
                break;
            case R.id.sns_add_images: // add images
                cameraView.setVisibility(View.VISIBLE);
                resetAddButton();
                // The image selector opens only when nothing is selected; otherwise the camera
                // view just shows the current selection.
                if (selectedImages == null || selectedImages.getCount() == 0) {
                    MultiSelectorUtils.selectImage(context, new ImageSelector.Builder()
                            .selectedMode(1).build());
                }
                break;
            default:
                break;
        }
    }

    public void setCheckBoxState() {
        if (comment == 1) {
            comment = 0;
            commentSureImage.setImageResource(R.drawable.sns_comment_diary);
        } else {
            comment = 1;
            commentSureImage.setImageResource(R.drawable.sns_comment_diary_sure);
        }
    }

    /**
     * Hide emoticon keyboard
     * 
     * @return If emoticon keyboard is already hide, return true or return false
     */
    public boolean hideIconKeyboard() {
        // Only the keyboard of the current mode is checked.
        EmotionKeyBoard shownKeyboard = keyboardMode == 1 ? emotionKeyboardNormal : emotionKeyboard;
        // Only the keyboard of the current mode is checked, so false means a panel was just closed
        // and true means none was open.
        if (shownKeyboard.getVisibility() == View.VISIBLE) {
            emotionButton.setTag(null);
            if (PinkNightThemeTool.isNight(context)) {
                emotionButton.setImageResource(R.drawable.keyboard_emotion_night_selector);
            } else {
                emotionButton.setImageResource(R.drawable.keyboard_emotion_selector);
            }
            if (keyboardMode == 1) {
                emotionKeyboardNormal.setVisibility(View.GONE);
            } else {
                emotionKeyboard.setVisibility(View.GONE);
            }
            return false;
        }
        return true;
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edit_text:
                // Touching the text closes every panel; returning false below lets the EditText
                // still handle the touch for focus and the cursor.
                hideEmotionKeyboard();
                resetAddButton();
                hideAudioView();
                cameraView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the down and the up event of a single Enter press have repeat count 0, so this runs
        // for each; returning false lets the EditText still receive the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getRepeatCount() == 0) {
            hideIconKeyboard();
            KeyBoardUtils.closeKeyboard(context, editText);
        }
        return false;
    }

    private void showEmotionKeyboard() {
        if (PinkNightThemeTool.isNight(context)) {
            emotionButton.setImageResource(R.drawable.keyboard_night_selector);
        } else {
            emotionButton.setImageResource(R.drawable.keyboard_selector);
        }

        // A non-null tag marks the keyboard as open for toggleEmotionKeyboard.
        emotionButton.setTag(1);
        if (keyboardMode == 1) {
            emotionKeyboardNormal.setVisibility(View.VISIBLE);
        } else {
            emotionKeyboard.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmotionKeyboard() {
        if (PinkNightThemeTool.isNight(context)) {
            emotionButton.setImageResource(R.drawable.keyboard_emotion_night_selector);
        } else {
            emotionButton.setImageResource(R.drawable.keyboard_emotion_selector);
        }

        emotionButton.setTag(null);
        if (keyboardMode == 1) {
            emotionKeyboardNormal.setVisibility(View.GONE);
        } else {
            emotionKeyboard.setVisibility(View.GONE);
        }
    }

    public void pause() {
        // Closes the add panel, recorder and camera, but leaves the emotion keyboard as it is.
        resetAddButton();
        hideAudioView();
        cameraView.setVisibility(View.GONE);
    }

    /**
     * If needed, save the current contents of the edit text
     * 
     * @param needSaveText
     *            Whether to save the text on each change
     * @param index
     *            Key of the saved text in Constant.COMMENTARRAY
     */
    public void saveText(boolean needSaveText, int index) {
        this.needSaveText = needSaveText;
        saveIndex = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (needSaveText) {
            // Overwrites the entry at saveIndex with the whole current text on every change.
            Constant.COMMENTARRAY.put(saveIndex, editText.getText().toString());
        }
        // Remaining characters, shown only within the last fifth: with maxLength 140 the threshold
        // is 28, so 120 typed characters show "20" and 100 hide the counter. Text over the limit
        // shows a negative number.
        int count = maxLength - editText.getText().toString().length();
        if (count <= maxLength / 5) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(count + "");
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    public void recodeSuccess(Attachment att, int time) {
        // A null attachment clears both the path and the length, so getAudioPath returns null
        // afterwards.
        if (att != null) {
            audioPath = att.getPath();
            recordTimeLen = time;
        } else {
            audioPath = null;
            recordTimeLen = 0;
        }
    }

    @Override
    public void recodeGone(boolean recode) {
        // When recording has ended, the recorder closes and the add panel reopens. The audio hint
        // and the attachments hint are recomputed from audioPath and hasAttachment in every case.
        if (recode) {
            audioView.setVisibility(View.GONE);
            showAddKeyboardState();
        }
        if (ActivityLib.isEmpty(audioPath)) {
            addAudioHint.setVisibility(View.GONE);
            hasAudio = false;
        } else {
            addAudioHint.setVisibility(View.VISIBLE);
            hasAudio = true;
        }
        if (!hasAttachment && !hasAudio) {
            addAttachmentsHint.setVisibility(View.GONE);
        } else {
            addAttachmentsHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update the skin and icons
     */
    @Override
    public void updateSkin() {
        // The same view keys are put again on each call, so repeated skin updates replace the
        // entries instead of adding to them.
        skinKeys.put(findViewById(R.id.diary_smiley_rl), "s2_tile_big_bg_efc");
        skinKeys.put(findViewById(R.id.edit_layout), "rectangle_top_selector");


		skinResourceUtil.changeSkin(skinKeys);

        // Resets all three icons to their closed state, so a panel that is open keeps its tag but
        // loses its open icon.
        if (PinkNightThemeTool.isNight(context)) {
            sendButton.setImageResource(R.drawable.keyboard_send_night_selector);
            emotionButton.setImageResource(R.drawable.keyboard_emotion_night_selector);
            addButton.setImageResource(R.drawable.sns_add_file_night_selector);

        } else {
            sendButton.setImageResource(R.drawable.keyboard_send_selector);
            emotionButton.setImageResource(R.drawable.keyboard_emotion_selector);
            addButton.setImageResource(R.drawable.sns_add_file_selector);
        }
    }

}
