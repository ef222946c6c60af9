/*
 * Text view with white text and a grey shadow whose alpha pulses for as long as it is attached to
 * a window: a new repeating animator starts on attach, and on detach it is cancelled and alpha is
 * set back to full.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一闪一闪的提示文字（如"双击编辑"）
 */
public class FlashTextView extends TextView {

    /**
     * One direction takes 800 ms; with REVERSE, one full fade-out and back takes 1600 ms.
     */
    private static final long FLASH_DURATION = 800;
    private ObjectAnimator flashAnimator;

    public FlashTextView(Context context) {
        this(context, null);
    }

    public FlashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setShadowLayer(2, 1, 1, Color.GRAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on each attach, so a view that is detached and attached again starts a new
        // animator instead of reusing one.
        flashAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f);
        flashAnimator.setDuration(FLASH_DURATION);
        flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE runs alpha from 1 to 0.3 and back, instead of jumping to 1 at the start of each
        // repeat.
        flashAnimator.setRepeatMode(ValueAnimator.REVERSE);
        flashAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (flashAnimator != null) {
            flashAnimator.cancel();
            flashAnimator = null;
        }
        // Restores full alpha so the text isn't left dim at wherever the animation stopped if the
        // view is shown again.
        setAlpha(1f);
        super.onDetachedFromWindow();
    }
}
