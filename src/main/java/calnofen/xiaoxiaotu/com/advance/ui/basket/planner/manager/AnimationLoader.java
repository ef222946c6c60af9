package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 手帐弹窗出现时的动画
 */
public class AnimationLoader {

    private static final long DURATION = 200;

    /**
     * 弹窗内容从中心放大并渐显
     */
    public static void startWithAnimation(View view, Context context) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(DURATION);
        set.setInterpolator(context, android.R.interpolator.decelerate_cubic);
        view.startAnimation(set);
    }
}
