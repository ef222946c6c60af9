/*
 * Image view whose startLikeAnimate swaps in the liked icon and plays a view animation loaded from
 * resources; each call restarts the animation, and nothing in this class sets a different icon.
 */
package calnofen.xiaoxiaotu.com.advance.view.likeview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import calnofen.xiaoxiaotu.com.R;

/**
 * 点赞按钮：点赞时换成已赞的图标并弹一下
 */
public class LikeButtonView extends AppCompatImageView {

    public LikeButtonView(Context context) {
        super(context);
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLikeAnimate() {
        setImageResource(R.mipmap.timeline_is_like_icon);
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dianzan_anim));
    }
}
