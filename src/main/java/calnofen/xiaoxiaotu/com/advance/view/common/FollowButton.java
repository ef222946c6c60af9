/*
 * A centred text view with two states set by setFollow: false shows the follow string in
 * new_color6, and true shows the followed string in new_color4.
 */
package calnofen.xiaoxiaotu.com.advance.view.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import calnofen.xiaoxiaotu.com.R;

/**
 * 关注按钮：未关注时显示“关注”（主题色），已关注时显示“已关注”（灰色）
 */
public class FollowButton extends AppCompatTextView {

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Construction always starts in the not-followed state, so callers must call
        // setFollow(true) for users already followed.
        setFollow(false);
    }

    public void setFollow(boolean followed) {
        setText(followed ? R.string.sq_ui_followed : R.string.sq_ui_follow);
        setTextColor(ContextCompat.getColor(getContext(), followed ? R.color.new_color4 : R.color.new_color6));
    }
}
