/*
 * Detects the soft keyboard from global layout passes on the activity's content view: the gap
 * between the root view's height and the bottom of the visible window frame is taken as keyboard
 * height. While that gap exceeds 100 dp the panel is resized to match it. Each change between
 * shown and hidden is reported once, first to the panel and then to the optional listener. attach
 * returns the registered listener so the caller can remove it from the content view's
 * ViewTreeObserver.
 */
package calnofen.xiaoxiaotu.com.advance.view.kpswitch.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import calnofen.xiaoxiaotu.com.advance.view.kpswitch.widget.KPSwitchPanelRelativeLayout;

/**
 * 监听软键盘的弹出和高度，把键盘高度告诉面板，让表情等面板和键盘一样高。
 */
public class KeyboardUtil {

    /**
     * 键盘高度的下限，比这小的高度变化（如状态栏、导航栏）不算键盘
     */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    /**
     * 在activity的内容view上挂一个布局监听；返回它，需要时可以自己移除
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity,
                                                                 final KPSwitchPanelRelativeLayout target,
                                                                 final OnKeyboardShowingListener listener) {
        final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        final int minKeyboardHeight = (int) (MIN_KEYBOARD_HEIGHT_DP
                * activity.getResources().getDisplayMetrics().density);
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a keyboard that is hidden at the first layout produces no callback.
            private boolean lastShowing;

            @Override
            public void onGlobalLayout() {
                View rootView = contentView.getRootView();
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = rootView.getHeight() - visible.bottom;
                boolean showing = keyboardHeight > minKeyboardHeight;
                if (showing) {
                    // Resized on every layout while the keyboard shows, so later changes in
                    // keyboard height also reach the panel.
                    target.refreshHeight(keyboardHeight);
                }
                if (showing != lastShowing) {
                    lastShowing = showing;
                    target.onKeyboardShowing(showing);
                    if (listener != null) {
                        listener.onKeyboardShowing(showing);
                    }
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        return globalLayoutListener;
    }
}
