/*
 * Collects free text for a planner text sticker and returns it with the line breaks that the
 * on-screen wrap would produce. initViews restores any draft kept in Constant.CUSTOMARRAY under
 * key 32083 through setDefeatText. It then attaches a TextWatcher that, on every edit, saves the
 * draft, rebuilds the wrapped copy in textBuffer, enforces maxLength and updates the counter.
 * submitText passes textBuffer, not the raw EditText content, to the EditTextStickerCallback
 * inside stickerNode and removes the draft; cancelling keeps it for the next dialog. editText and
 * hintTextView are assigned only in onCreate, so setDefeatText and setContent need the dialog
 * created first.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.EditTextStickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class CustomTextStickerDialog extends Dialog implements View.OnClickListener {
    private Map<Object, String> valueMap;
    private EditText editText;
    private Context context;
    private EditTextStickerCallback callback;
    /**
     * Copy of the EditText paint with its size set to 16sp; only this paint is used to measure
     * where lines wrap.
     */
    private TextPaint textPaint;
    /**
     * Wrap width in pixels: screen width minus 16dp on each side, e.g. a 1080 px screen at density
     * 3 gives 1080 - 96 = 984.
     */
    private int layoutWidth;
    /**
     * While false (the default), submitting empty text just closes the dialog without calling
     * back.
     */
    private boolean showEmptyFlag;
    private SkinResourceUtil skinResourceUtil;
    private StickerNode stickerNode;
    private String logTag = CustomTextStickerDialog.class.getSimpleName();
    /**
     * Cap applied to the wrapped copy, so inserted line breaks count toward it.
     */
    private int maxLength = 200;
    /**
     * Wrapped copy of the last processed text; it stays null until setDefeatText or the watcher
     * runs, and submitText then sends an empty string.
     */
    private StringBuffer textBuffer;
    private TextView hintTextView;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0f;

    public CustomTextStickerDialog(Context context) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        // One node per dialog, reused, so repeated submits hand the callback the same instance
        // with new text.
        stickerNode = new StickerNode();
        valueMap = new HashMap<Object, String>();
    }

    public void setEditTextStickerCallback(EditTextStickerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_sticker_dialog);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
    }

    private void initViews() {
        layoutWidth = SystemUtil.getScreenSize(context)[0] - DensityUtils.dp2px(context, 16 * 2);
        findViewById(R.id.text_sticker_dialog_lay).setOnClickListener(this);
        findViewById(R.id.text_sticker_lay).setOnClickListener(this);
        findViewById(R.id.done_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.top_layout).setOnClickListener(this);
        findViewById(R.id.clear_tv).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edit_text);
        textPaint = new TextPaint(editText.getPaint());
        textPaint.setTextSize(DensityUtils.sp2px(context, 16));
        hintTextView = (TextView) findViewById(R.id.sns_comm_hintmsg_txt);
        hintTextView.setText("0/" + maxLength);
        // The draft is restored before the watcher is attached, so this setText does not run the
        // watcher and setDefeatText has to build textBuffer itself.
        Object text = Constant.CUSTOMARRAY.get(32083);
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            setDefeatText(text.toString());
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editText.getText().toString();
                // 记录编辑台内容
                Constant.CUSTOMARRAY.put(32083, text);

                // The layout finds the soft wraps at layoutWidth; getLineEnd(j) is the exclusive
                // end of line j, so index lineEnd - 1 is that line's last char.
                StaticLayout sl = new StaticLayout(text, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
                textBuffer = new StringBuffer();
                for (int i = 0; i < text.length(); i++) {
                    String ml = text.substring(i, i + 1);
                    textBuffer.append(ml);

                    // A break is added after the last char of every line but the final one, unless
                    // that char is already a newline. Example: if "abcdef" wraps as "abc" / "def",
                    // lineEnd(0) is 3, so after i = 2 a break is added, giving "abc\ndef".
                    for (int j = 0; j < sl.getLineCount() - 1; j++) {
                        if (i == sl.getLineEnd(j) - 1) {
                            if (!ml.equals("\n")) {
                                textBuffer.append("\n");
                            }
                        }
                    }
                }

                String output = textBuffer.toString();
                // Over the cap, the field is replaced by the first maxLength chars of the wrapped
                // copy, inserted breaks included, and the cursor moves to its end; setText runs
                // this watcher again on the shortened text.
                if (output.length() > maxLength) {
                    String trimmed = textBuffer.substring(0, maxLength);
                    editText.setText(trimmed);
                    editText.setSelection(maxLength);
                    ToastUtil.makeToast(context, context.getString(R.string.input_text_max_remind));
                }

                // The counter shows the EditText length, not the wrapped length.
                int length = 0;
                length = editText.getText().length();
                hintTextView.setText(length + "/" + maxLength);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                PinkClickEvent.onEvent(context, "planner_text_cancel_btn");
                dismiss();
                break;

            case R.id.done_btn:
                PinkClickEvent.onEvent(context, "planner_text_done_btn");
                submitText();
                break;

            case R.id.text_sticker_dialog_lay:
                dismiss();
                break;

            case R.id.clear_tv:
                // Clearing runs the watcher, which stores the empty draft and sets the counter to
                // 0.
                editText.setText("");
                break;

            // text_sticker_lay and top_layout end up here; their listeners only make taps inside
            // them stop there instead of reaching the outer layout, which dismisses.
            default:
                break;
        }
    }

    private void submitText() {
        String text = editText.getText().toString();
        // ActivityLib.isEmpty decides emptiness; with showEmptyFlag set, empty text still goes to
        // the callback.
        if (!showEmptyFlag && ActivityLib.isEmpty(text)) {
            dismiss();
            return;
        }
        if (callback == null) {
            dismiss();
        } else {// 删除掉记录着的编辑台内容的键值对
            // The draft is removed only when a callback receives the text; cancel or an outside
            // tap leave it in place, to be restored on the next open.
            Constant.CUSTOMARRAY.delete(32083);
            stickerNode.setText(textBuffer == null ? "" : textBuffer.toString());
            callback.editTextStickerCallback(stickerNode);
            dismiss();
        }
    }

    /**
     * Shows the given text and builds textBuffer exactly as the watcher does; the cursor is
     * clamped to maxLength, e.g. 250 chars with a cap of 200 put it at 200.
     */
    public void setDefeatText(String defeatText) {
        editText.setText(defeatText);
        editText.setSelection(defeatText.length() > maxLength ? maxLength : defeatText.length());

        int length = 0;
        length = editText.getText().length();
        hintTextView.setText(length + "/" + maxLength);
        String shownText = editText.getText().toString();
        StaticLayout sl = new StaticLayout(shownText, textPaint, layoutWidth,
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);

        textBuffer = new StringBuffer();
        for (int i = 0; i < shownText.length(); i++) {
            String ml = shownText.substring(i, i + 1);
            textBuffer.append(ml);

            for (int j = 0; j < sl.getLineCount() - 1; j++) {
                if (i == sl.getLineEnd(j) - 1) {
                    if (!ml.equals("\n")) {
                        textBuffer.append("\n");
                    }
                }
            }
        }
    }


    @Override
    public void dismiss() {
        // The keyboard is closed first, while editText is still attached to the window.
        KeyBoardUtils.closeKeyboard(context, editText);
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * The watcher reads this on every edit; the first "0/" counter text uses the value set before
     * onCreate.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Unlike setDefeatText, this leaves textBuffer and the counter to the watcher, which is
     * attached in onCreate.
     */
    public void setContent(String content) {
        editText.setText(content);
        // The cursor goes to the end.
        editText.setSelection(editText.getText().length());
    }

    public void setShowEmptyFlag(boolean showEmptyFlag) {
        this.showEmptyFlag = showEmptyFlag;
    }
}
