/*
 * Detects the soft keyboard opening and closing by watching the activity window's visible height.
 * The constructor attaches a global layout listener to the decor view. On every layout pass, that
 * listener compares the visible display frame height with the last recorded height. A drop of more
 * than 200 pixels is reported as `keyBoardShow`, and a rise of more than 200 as `keyBoardHide`,
 * each with the size of the change. `destroy` detaches the listener. Heights are still tracked
 * before a listener is set, but those events are not reported.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/** 判断键盘是显示还是隐藏*/
public class SoftKeyBoardListener {

    private View decorView;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Despite its name, this holds the last recorded visible-frame height. It stays 0 until the
     * first layout pass.
     */
    int keyboardHeight;

    private OnSoftKeyBoardChangeListener listener;


    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        initLayoutListener();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initLayoutListener() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible display frame leaves out the area covered by the keyboard, so its
                // height shrinks when the keyboard opens.
                decorView.getWindowVisibleDisplayFrame(r);

                int screenHeight = r.height();
                System.out.println("" + screenHeight);

                // The first pass only records a baseline, so nothing is reported for the initial
                // layout.
                if (keyboardHeight == 0) {
                    keyboardHeight = screenHeight;
                } else {
                    if (keyboardHeight != screenHeight) {

                        //键盘显示或隐藏

                        if (keyboardHeight - screenHeight > 200) {
                            //显示键盘
                            if (listener != null) {
                                // For example, going from 1800 to 1000 reports 800. Changes of 200
                                // or less are ignored and leave the baseline as it was.
                                listener.keyBoardShow(keyboardHeight - screenHeight);
                            }
                            // Resetting the baseline after a report means the matching hide is
                            // measured from the shrunk height.
                            keyboardHeight = screenHeight;
                        } else if (screenHeight - keyboardHeight > 200) {
                            //隐藏键盘
                            if (listener != null) {
                                listener.keyBoardHide(screenHeight - keyboardHeight);
                            }
                            keyboardHeight = screenHeight;
                        }

                    }
                }
            }
        };
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        //键盘显示
        void keyBoardShow(int height);

        //键盘隐藏
        void keyBoardHide(int height);
    }

    public void destroy() {
        if (decorView != null && layoutListener != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // `removeOnGlobalLayoutListener` exists only from API 16. Older releases need the
            // older method name `removeGlobalOnLayoutListener`.
            if (sdkInt >= 16) {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }

}
