/*
 * Measures the soft keyboard's height through an invisible popup that is zero pixels wide and full
 * height and resizes along with the input method. On each layout pass it compares the screen
 * height with the bottom of the popup's visible frame. The result is reported to a single
 * OnKeyboardObserver. start works only once the activity's content view has a window token, and
 * close drops the observer before dismissing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnKeyboardObserver;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

/**
 * 检查软件盘是否弹起
 */
public class KeyboardProvider extends PopupWindow {

    private Activity activity;
    private View popupContentView;
    private View contentRootView;

    /**
     * 键盘高度
     */
    private int keyboardHeight;

    private int unusedHeight;
    private OnKeyboardObserver keyboardObserver;

    public KeyboardProvider(Activity activity){
        super(activity);
        this.activity = activity;
        this.popupContentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow, null, false);
        setContentView(popupContentView);
        // ADJUST_RESIZE makes the popup's window shrink when the keyboard shows, which is the
        // change the layout listener measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.contentRootView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering the content while it still spans the full
        // height.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fires on every layout pass, so the observer may get the same height more than once.
        popupContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (popupContentView != null) {
                    checkKeyboardHeight();
                }
            }
        });
    }

    public void start(){
        // Without a window token, before the content view is attached, nothing is shown; a call
        // while already showing is ignored.
        if(!isShowing() && contentRootView.getWindowToken() != null){
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(contentRootView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void close(){
        // The observer is cleared first, so no layout pass during dismissal reaches it.
        this.keyboardObserver = null;
        dismiss();//关闭弹框
    }

    public void setKeyboardObserver(OnKeyboardObserver observer){
        this.keyboardObserver = observer;
    }

    private void checkKeyboardHeight(){
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        //可见区域
        Rect inputFrame = new Rect();
        popupContentView.getWindowVisibleDisplayFrame(inputFrame);

        int inputFrameBottom = inputFrame.bottom;
        // Example: screen height 2000 and visible bottom 1200 give 800 as the keyboard height; a
        // bottom of 2000 gives 0, reported as closed.
        int heightDiff = screenSize.y - inputFrameBottom;

        if(heightDiff == 0){//软键盘已收起
            notifyKeyboardChanged(0);
        } else{
            this.keyboardHeight = heightDiff;

            //判断全面屏高度
            if(ScreenUtils.isAllScreenDevice(activity) && !ScreenUtils.isShowNavBar(activity)) {
                keyboardHeight += ScreenUtils.getNavigationBarHeight(activity);
            }

            notifyKeyboardChanged(keyboardHeight);
        }
    }

    private void notifyKeyboardChanged(int height){
        if(keyboardObserver != null){
            keyboardObserver.onKeyboardChanged(height);
        }
    }

}
