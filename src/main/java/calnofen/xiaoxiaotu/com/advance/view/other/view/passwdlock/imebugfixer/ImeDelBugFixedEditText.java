/*
 * Passes Delete key presses to a listener instead of the text, inside an EditText whose input
 * connection wraps the default one. When a listener is set, a Delete key-down sent by the keyboard
 * is handed to that listener and the editor never sees it. A keyboard request to delete exactly
 * one character before the cursor is turned into Delete key-down and key-up events, so it also
 * reaches the listener.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 修复"del"键的bug
 */
public class ImeDelBugFixedEditText extends EditText {
    private OnDelKeyEventListener delKeyEventListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is mutable, so the target can be replaced later; every call it does not
        // override goes straight to the default connection.
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public void setDelKeyEventListener(OnDelKeyEventListener l) {
        this.delKeyEventListener = l;
    }

    class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean handled = false;
            // Only key-down reaches the listener, so one press fires onDeleteClick once; key-up
            // and every other key go to the editor as usual.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && delKeyEventListener != null) {
                delKeyEventListener.onDeleteClick();
                handled = true;
            } else {
                handled = super.sendKeyEvent(event);
            }

            return handled;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean handled = false;
            // A single-character backspace is turned into a key event, so it reaches the same
            // listener path; larger or forward deletions are passed through unchanged.
            if (beforeLength == 1 && afterLength == 0) {
                // Both events go through this wrapper's sendKeyEvent; the result is true only if
                // both report handled, and the key-up is still sent even when the key-down was
                // taken by the listener.
                handled = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                handled = super.deleteSurroundingText(beforeLength, afterLength);
            }

            return handled;
        }
    }

    public interface OnDelKeyEventListener {
        void onDeleteClick();
    }
}
