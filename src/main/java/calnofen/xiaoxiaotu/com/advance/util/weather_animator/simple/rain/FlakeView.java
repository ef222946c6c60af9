/*
 * Draws and animates a field of rain, snow or star bitmaps in a custom view. The constructor loads
 * the bitmap for the type and attaches an update listener to an endless ValueAnimator whose values
 * are ignored. Each tick moves the flakes by the real time elapsed and calls invalidate, and
 * onDraw paints them. onSizeChanged rebuilds the flakes for the new size and restarts the
 * animator, and pause and resume cancel and start it.
 */
package calnofen.xiaoxiaotu.com.advance.util.weather_animator.simple.rain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst.FlakeType;

/**
 * 具体雨/雪的实现类
 *
 */
public class FlakeView extends View {
    /**
     * 雨/雪的动画数目
     */
    int numFlakes = 0;
    /**
     * Serves only as a per-frame timer; its animated value is never read.
     */
    ValueAnimator animator;
    long lastUpdateTime, fpsStartTime;
    ArrayList<Flake> flakes = new ArrayList<Flake>();
    int frameCount = 0;
    float fps = 0;
    Bitmap bitmap;
    Paint textPaint;
    Paint flakePaint;
    Matrix matrix = new Matrix();
    String fpsText = "";
    String numFlakesText = "";
    FlakeType type;

    public FlakeView(Context context, FlakeType type) {
        super(context);
        this.type = type;
        // animator is set only in these three branches, so the type must be RAIN, SNOW or STAR for
        // addUpdateListener below to work.
        if (type != null) {
            if (type == FlakeType.RAIN) {
                animator = ValueAnimator.ofFloat(0, 1);
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_rain);
            } else if (type == FlakeType.SNOW) {
                animator = ValueAnimator.ofFloat(0, 1);
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_snow);
            } else if (type == FlakeType.STAR) {
                animator = ValueAnimator.ofFloat(0, 0);
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_star);
            }
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24);
        flakePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        flakePaint.setColor(Color.WHITE);
        flakePaint.setTextSize(24);
        flakePaint.setAlpha(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                long time = System.currentTimeMillis();
                // Motion uses the real time since the last update, so speed is in px per second:
                // at fallSpeed 150, a 16 ms frame moves a flake 2.4 px.
                float secs = (float) (time - lastUpdateTime) / 1000;
                lastUpdateTime = time;
                for (int i = 0; i < numFlakes; ++i) {
                    Flake flake = flakes.get(i);
                    flake.rotation += flake.rotationSpeed * secs;
                    // Stars are not moved; only their alpha changes. An even-indexed star gains
                    // one step per frame (100 gives round(100.5) = 101), and after 255 the modulo
                    // brings it back to 1.
                    if (type == FlakeType.STAR) {
                        if (flake.y > getHeight()) {
                            flake.y = 0 - flake.height;
                        }
                        double alpha = flake.alpha;
                        flake.alpha = (int) Math.round((alpha + ((i % 2 == 0) ? 0.5 : -0.5)) % 255);
                    } else {
                        flake.y += flake.fallSpeed * secs;
                        // A flake that has fallen past the bottom goes back to just above the top
                        // and keeps its x.
                        if (flake.y > getHeight()) {
                            flake.y = 0 - flake.height;
                        }
                    }
                }
                invalidate();
            }
        });
        // Infinite repeats keep the update callbacks coming; the duration and reverse mode only
        // shape the ignored values.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(5000);
    }

    /**
     * 获得动画数目
     *
     * @return
     */
    public int getNumFlakes() {
        return numFlakes;
    }

    /**
     * 设置动画数目
     *
     * @param num
     */
    private void setNumFlakes(int num) {
        numFlakes = num;
        numFlakesText = "numFlakes: " + numFlakes;
    }

    /**
     * 增加动画数目
     *
     * @param add
     */
    void addFlakes(int add) {
        for (int i = 0; i < add; ++i) {
            // Flakes are placed using the current view size, so this needs the view to be laid
            // out, as it is when onSizeChanged calls it.
            flakes.add(Flake.create(getWidth(), getHeight(), bitmap, type));
        }
        setNumFlakes(numFlakes + add);
    }

    /**
     * 减少动画的数目
     *
     * @param remove
     */
    void removeFlakes(int remove) {
        for (int i = 0; i < remove; ++i) {
            // Removes from the tail; remove must not exceed numFlakes, or the index goes negative.
            int index = numFlakes - i - 1;
            flakes.remove(index);
        }
        setNumFlakes(numFlakes - remove);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change discards all flakes and creates a fresh set: 3 stars, or 24 rain or snow
        // flakes.
        flakes.clear();
        numFlakes = 0;
        if (type == FlakeType.STAR) {
            addFlakes(3);
        } else {
            addFlakes(24);
        }
        // Timestamps are reset before restarting so the first update does not count the time
        // before the resize.
        animator.cancel();
        fpsStartTime = System.currentTimeMillis();
        lastUpdateTime = fpsStartTime;
        frameCount = 0;
        animator.start();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < numFlakes; ++i) {
            Flake flake = flakes.get(i);
            // Shifts the bitmap so its center is at the origin, rotates it about that point, then
            // moves it so its top-left corner is at x, y.
            matrix.setTranslate(-flake.size / 2, -flake.height / 2);
            matrix.postRotate(flake.rotation);
            matrix.postTranslate(flake.size / 2 + flake.x, flake.height / 2 + flake.y);
            if (flakePaint != null) flakePaint.setAlpha(flake.alpha);
            canvas.drawBitmap(flake.bitmap, matrix, flakePaint);
        }
        ++frameCount;
        long time = System.currentTimeMillis();
        long timePassed = time - fpsStartTime;
        // FPS is recomputed about once a second: 58 frames in 1016 ms gives about 57.1.
        if (timePassed > 1000) {
            fps = frameCount / (timePassed / 1000f);
            fpsText = "fps: " + fps;
            fpsStartTime = time;
            frameCount = 0;
        }
    }

    /**
     * 暂停动画的播放
     */
    public void pause() {
        animator.cancel();
    }

    /**
     * 重新开始动画的播放
     */
    public void resume() {
        animator.start();
    }


}
