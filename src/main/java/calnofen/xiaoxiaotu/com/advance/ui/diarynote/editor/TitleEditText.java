/*
 * EditText whose input connection turns a one-character backward delete from the soft keyboard
 * into a DEL key down and key up pair, so the delete reaches the view as key events. setMaxLength
 * caps the title length.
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

@SuppressLint("AppCompatCustomView")
public class TitleEditText extends EditText {

	public TitleEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleEditText(Context context) {
		super(context);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Wraps the default connection; passing true for mutable lets the wrapper's target be
		// replaced later.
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

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			boolean flag = true;
			if (beforeLength == 1 && afterLength == 0) {
				flag = sendKeyEvent(new KeyEvent(
						KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
						&& sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
								KeyEvent.KEYCODE_DEL));
				return flag;
			} else {
				flag = super.deleteSurroundingText(beforeLength, afterLength);
				return flag;
			}
		}
	}

	/**
	 * Replaces every existing input filter with a single LengthFilter rather than adding one.
	 */
	public void setMaxLength(int maxLength) {
		this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}
}
