/*
 * A ViewPager page transformer that slides, fades and shrinks pages according to their distance
 * from the centre. The offset is fixed at construction from the screen size and a padding.
 * transformPage applies that offset together with alpha and scale values that fall off linearly
 * with |position|.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

public class PageTransformerListener implements ViewPager.PageTransformer {

    private static final float SCALE_FACTOR = 0.2f;
    private static final float ALPHA_FACTOR = 0.5f;
    private int offsetX;

    public PageTransformerListener(Context context, int padding) {
        // Negative 1.12 times (first value of getScreenSize minus padding), truncated; for example
        // 1080 and padding 100 give -(980 * 1.12) = -1097.
        this.offsetX = -(int) ((SystemUtil.getScreenSize(context)[0]-padding) * 1.12f);
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages at positive positions shift left and pages at negative positions shift right, by
        // 1097 px per unit in that example.
        page.setTranslationX(offsetX * position);

        // Both branches equal 1 - 0.5 * |position|: position 1 or -1 gives 0.5, and position 0
        // gives 1.
        float alpha = position * ALPHA_FACTOR;
        if (alpha < 0) {
            alpha = alpha + 1f;
        } else {
            alpha = 1f - alpha;
        }
        page.setAlpha(alpha);

        // Likewise 1 - 0.2 * |position|: a neighbouring page at ±1 is drawn at 80% size on both
        // axes.
        float scale = position * SCALE_FACTOR;
        if (scale < 0) {
            scale = scale + 1;
        } else {
            scale = 1 - scale;
        }
        page.setScaleY(scale);
        page.setScaleX(scale);
    }

}
