/*
 * Shows and hides the soft keyboard for a given view through InputMethodManager. The open call can
 * also be run after a delay. A null view makes the open and close calls do nothing. Exceptions
 * from the input method service are printed and not thrown.
 */
package calnofen.xiaoxiaotu.com.advance.util.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * SoftKeyboard 工具类
 */
public class KeyBoardUtils {
	/**
	 * 打开软键盘
	 *
	 * @param mEditText 输入框
	 * @param activity  上下文
	 */
	public static void openKeyboard(final Context activity, View mEditText) {
		if (mEditText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			// First asks directly to show the keyboard for this view, then also toggles the input
			// method.
			imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
			// 这个方法表示输入法开关,如果没有显示则显示,如果显示则关闭(有点类似于平时需要手动的时候显示或关闭输入法)
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭软键盘
	 *
	 * @param mEditText 输入框
	 * @param context   上下文
	 */
	public static void closeKeyboard(Context context, View mEditText) {
		if (mEditText == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			// Hides the keyboard for the window that holds the view. A view not attached to a
			// window has no token to use.
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 延迟500毫秒后打开键盘
     *
     * @param context
     * @param editText
     */
    public static void autoOpenKeyboard(final Context context, final View editText) {
        // Each call creates a new Timer. The task runs on that Timer's own background thread, not
        // the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                openKeyboard(context, editText);
            }
        }, 500);
    }
}
