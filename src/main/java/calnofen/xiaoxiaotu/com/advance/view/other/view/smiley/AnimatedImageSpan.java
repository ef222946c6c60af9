/*
 * Text span that shows an AnimatedGifDrawable inline and animates it. The constructor starts a
 * Handler task that steps the drawable to its next frame and then reposts itself after that
 * frame's duration. The task holds the span only through a WeakReference, so once the span is
 * garbage collected the next run returns and the loop ends. getSize and draw both use the current
 * frame from getDrawable, so the layout follows whichever frame is showing.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class AnimatedImageSpan extends DynamicDrawableSpan {

    /**
     * Must be an AnimatedGifDrawable: the posted task and getDrawable cast it, and any other
     * drawable throws ClassCastException.
     */
    private Drawable drawable;

    public AnimatedImageSpan(Drawable drawable) {
        this.drawable = drawable;

        // The Handler binds to the constructing thread's Looper, so the span must be created on a
        // thread that has one, such as the main thread.
        final Handler handler = new Handler();

        startAnimation(handler, new WeakReference<AnimatedImageSpan>(this));
    }

    /**
     * Static so the Runnable keeps no implicit strong reference to the span; only the weak
     * reference leads back to it.
     */
    private static void startAnimation(final Handler handler, final WeakReference<AnimatedImageSpan> ref) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AnimatedImageSpan span = ref.get();
                if (span == null) {
                    return;
                }
                ((AnimatedGifDrawable) span.drawable).nextFrame();
                // Reposts itself after each frame delay until the span is no longer referenced.
                handler.postDelayed(this, ((AnimatedGifDrawable) span.drawable).getFrameDuration());
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        return ((AnimatedGifDrawable) drawable).getDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        Drawable d = getDrawable();

        Rect rect = d.getBounds();

        if (fm != null) {
            // The span stands on the baseline with the frame's full height above it: for frame
            // bounds 0,0,40,30, ascent and top become -30, descent and bottom 0, and the width
            // returned is 40.
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return rect.right;

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
            Paint paint) {
        Drawable b = getDrawable();
        // save and restore undo the translation below so later text draws at the original origin.
        canvas.save();

        int transY = 0;
        // Aligns the frame's bottom with the line bottom; with baseline alignment it moves up by
        // the font's descent to sit on the baseline.
        transY = bottom - b.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
