/*
 * Custom View that animates firework sprites falling down the screen. The constructor decodes five
 * colored bitmaps and reads the screen size. The add methods create Flakes with a random color
 * index and start their animators. Each animator's update listener copies the current Bezier point
 * into its flake and calls invalidate, which runs onDraw to redraw every flake in the list,
 * rotated about its own center. Flakes are never removed from the list, and pause only cancels
 * their animators.
 */
package calnofen.xiaoxiaotu.com.advance.view.flake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Random;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

public class GiftFlakeView extends View
{
    Bitmap fireworkRed;
    Bitmap fireworkYellow;
    Bitmap fireworkBlue;
    Bitmap fireworkDeepYellow;
    Bitmap fireworkGreen;
    Bitmap[] fireworkBitmaps;
    private int screenWidth;
    private int screenHeight;
    /**
     * Shared by the add methods, onDraw and pause; every flake added here is drawn on each frame.
     */
    ArrayList<Flake> flakes = new ArrayList<>();
    Matrix matrix = new Matrix();
    Context context;

    public GiftFlakeView(Context context)
    {
        super(context);
        this.context = context;
        // The fall uses screen size, not view size: the width bounds the start x, and the height
        // is where the curve ends.
        screenHeight = ScreenUtils.getScreenHeight(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
        fireworkRed = BitmapFactory.decodeResource(getResources(), R.drawable.fire_work_red);
        fireworkYellow = BitmapFactory.decodeResource(getResources(), R.drawable.fire_work_yellow);
        fireworkBlue = BitmapFactory.decodeResource(getResources(), R.drawable.fire_work_blue);
        fireworkDeepYellow = BitmapFactory.decodeResource(getResources(), R.drawable.fire_work_deep_yellow);
        fireworkGreen = BitmapFactory.decodeResource(getResources(), R.drawable.fire_work_green);
        fireworkBitmaps = new Bitmap[]{fireworkRed,fireworkYellow,fireworkBlue,fireworkDeepYellow, fireworkGreen};

    }

    /**
     * 添加count个随机颜色的烟花
     */
    void appendFlakes(int count)
    {
        for (int i = 0; i < count; i++)
        {
            // The random index picks both the color and the key into Flake's static bitmap cache.
            int index = new Random().nextInt(fireworkBitmaps.length);
            flakes.add(Flake.create(screenWidth, fireworkBitmaps[index],index,screenHeight));
        }
    }

    public void addFlakes(int count)
    {
        appendFlakes(count);
        // Loops over every flake in the list, including those added by earlier calls, so each of
        // those gets one more listener, a new duration and another start.
        for (final Flake flake : flakes)
        {
            flake.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    if (animation.getAnimatedValue() instanceof PointF)
                    {
                        PointF point = (PointF) animation.getAnimatedValue();
                        flake.y = point.y;
                        flake.x = point.x;
                    }
                    // Called on every frame, even when the value is not a PointF, so the view
                    // keeps redrawing while any animator runs.
                    invalidate();
                }
            });
            // Flakes keep falling until pause() cancels them.
            flake.animator.setRepeatCount(ValueAnimator.INFINITE);
            // Each fall lasts between 3000 and 7999 ms.
            flake.animator.setDuration(new Random().nextInt(5000) + 3000);
            flake.animator.start();
        }
    }

    /**
     * 追加烟花喷射效果，只启动新添加的烟花
     */
    public void addFlakesDelayed(int count)
    {
        ArrayList<Flake> temp = new ArrayList<>();
        for (int i = 0; i < count; i++)
        {
            int index = new Random().nextInt(fireworkBitmaps.length);
            temp.add(Flake.create(screenWidth, fireworkBitmaps[index],index,screenHeight));
        }
        // The new flakes join the shared list before they start, so onDraw draws them from the
        // first frame, but only the ones in temp are set up and started.
        flakes.addAll(temp);
        for (final Flake flake : temp)
        {
            flake.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    if (animation.getAnimatedValue() instanceof PointF)
                    {
                        PointF point = (PointF) animation.getAnimatedValue();
                        flake.y = point.y;
                        flake.x = point.x;
                    }
                    invalidate();
                }
            });
            flake.animator.setRepeatCount(ValueAnimator.INFINITE);
            // This gives a shorter range than addFlakes, from 3000 to 4999 ms.
            flake.animator.setDuration(new Random().nextInt(2000) + 3000);
            flake.animator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        for (int i = 0; i < flakes.size(); i++)
        {
            Flake flake = flakes.get(i);
            // This moves the bitmap's center to the origin, rotates it there, then places it back
            // so its top-left sits at (x, y). For a 40x40 sprite at (100, -60) with rotation 30,
            // the center ends up at (120, -40). The w/2 and h/2 use integer division, so odd sizes
            // are off by half a pixel.
            matrix.setTranslate(-flake.w / 2, -flake.h / 2);
            matrix.postRotate(flake.rotation);
            matrix.postTranslate(flake.w / 2 + flake.x, flake.h / 2 + flake.y);
            canvas.drawBitmap(flake.bitmap, matrix, null);
        }

    }

    public void pause()
    {
        // flakes starts as an empty list, so the size check is the case that actually returns.
        // Cancelled flakes stay in the list and are still drawn where they stopped.
        if (flakes == null || flakes.size() == 0) return;
        for (Flake flake : flakes)
        {
            flake.animator.cancel();
        }
    }

}
