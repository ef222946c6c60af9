/*
 * Wraps a focusable PopupWindow with a transparent background that is dismissed by touches outside
 * it. It drops below an anchor view, or sits just above the anchor for DIRECTION_TOP. show does
 * nothing until setContentView has been called. show then sizes the window from the content's
 * layout params and applies the animation chosen by setAnimStyle.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 依附在某个 View 上方或下方显示的弹窗
 */
public class QMUIPopup {

    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_NONE = 2;

    public static final int ANIM_NONE = 0;

    protected Context mContext;
    private PopupWindow mWindow;
    private View mContentView;
    private int mDirection;
    private int mAnimStyle = ANIM_NONE;

    public QMUIPopup(Context context, int direction) {
        mContext = context;
        mDirection = direction;
        mWindow = new PopupWindow(context);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
    }

    public void setContentView(View contentView) {
        mContentView = contentView;
        mWindow.setContentView(contentView);
    }

    /**
     * 弹出动画，ANIM_NONE 为无动画
     */
    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    /**
     * 优先显示的方向：DIRECTION_TOP 在 anchor 上方，其余在下方
     */
    public void setPreferredDirection(int direction) {
        mDirection = direction;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public void show(View anchor) {
        if (mContentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        // Only a positive fixed size is kept. MATCH_PARENT, WRAP_CONTENT and missing params all
        // become WRAP_CONTENT.
        int width = params != null && params.width > 0 ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = params != null && params.height > 0 ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setWidth(width);
        mWindow.setHeight(height);
        // Any value other than ANIM_NONE selects the platform dialog animation. The given value
        // itself is never used as a style.
        mWindow.setAnimationStyle(mAnimStyle == ANIM_NONE ? 0 : android.R.style.Animation_Dialog);
        if (mDirection == DIRECTION_TOP) {
            // The content is measured here because it has not been laid out yet. An unknown size
            // is measured without limits, so getMeasuredHeight gives the content's natural height.
            mContentView.measure(View.MeasureSpec.makeMeasureSpec(width > 0 ? width : 0,
                            width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(height > 0 ? height : 0,
                            height > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
            // Moving up by the anchor height plus the popup height puts the popup's bottom on the
            // anchor's top. With a 40 px anchor and 120 px content, the y offset is -160.
            mWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - mContentView.getMeasuredHeight());
        } else {
            mWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
