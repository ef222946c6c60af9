/*
 * Text field for the diary editor that wraps the input method connection. A request to delete one
 * character before the cursor is turned into a backspace key press and release. The field also
 * offers setters for text with smiley spans and for a maximum length.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyParser;

@SuppressLint("AppCompatCustomView")
public class RichEditText extends EditText {

    private Context context;

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RichEditText(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps whatever connection the superclass creates; mutable true is passed on to
        // InputConnectionWrapper.
        return new DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    class DeleteKeyInputConnection extends InputConnectionWrapper {

        public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        /**
         * The single-character backward delete becomes a real DEL key down and up, so key handling
         * on the view sees it as a backspace. Because && short-circuits, the up event is not sent
         * if the down event is rejected. Every other delete request goes through unchanged.
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {

            if (beforeLength == 1 && afterLength == 0) {
                // 单字符删除改为发送退格键事件
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }


    /**
     * SmileyParser receives this view along with the text, and the result with spans is set as the
     * content.
     */
    public void setSmileyText(CharSequence text) {
        final CharSequence s = SmileyParser.getInstance().addSmileySpans(text, this);
        setText(s);


    }

    /**
     * 设置最大长度
     */
    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with a single length filter.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
