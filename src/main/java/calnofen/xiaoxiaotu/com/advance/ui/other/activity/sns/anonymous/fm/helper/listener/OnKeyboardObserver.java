/*
 * Notified with the new keyboard height whenever it changes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener;

public interface OnKeyboardObserver {

	void onKeyboardChanged(int keyboardHeight);
}
