/*
 * Builds one falling sprite: it starts at a random spot above the top edge with a random tilt, and
 * gets a ValueAnimator that moves it along a cubic Bezier curve down to idleHeight. A static map
 * shared by every flake keeps the first bitmap given for each index, and later calls with that
 * index reuse it. The position fields are package-private so the view's update listener can write
 * each animated point back into them.
 */
package calnofen.xiaoxiaotu.com.advance.view.flake;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.HashMap;
import java.util.Random;

public class Flake
{
    float x, y;
    int w, h;
    float rotation;
    float scaleX, scaleY;
    Bitmap bitmap;
    ValueAnimator animator;
    static HashMap<Integer,Bitmap> bitmapCache = new HashMap<>();
    static Flake create(float w, Bitmap src,int index, int idleHeight)
    {
        Flake f = new Flake();
        f.w = src.getWidth();
        f.h = src.getHeight();

        // start above the top edge at a random horizontal position
        f.x = (float) Math.random() * (w - f.w);
        // y falls between -2h and -h, so the sprite starts fully off screen; for h = 40 and a
        // random value of 0.5, y = -(40 + 20) = -60.
        f.y = 0 - (f.h + (float) Math.random() * f.h);
        // reuse the cached bitmap for this index
        f.bitmap = bitmapCache.get(index);
        if(f.bitmap == null) {
            f.bitmap = src;
            bitmapCache.put(index,f.bitmap);
        }
        // random rotation for the flake
        f.rotation = (float) Math.random() * 180 - 90;

        Random random = new Random();
        PointF p0 = new PointF(f.x, f.y);
        // The bound (int)(w/2) must be at least 1, otherwise nextInt throws
        // IllegalArgumentException.
        int offset = random.nextInt((int)(w/2));
        // Flakes in the left half drift further left and flakes in the right half drift right, so
        // each curve bends toward its nearer edge.
        if(f.x < w / 2) {
            offset *= -1;
        }
        // p1 and p2 are final because the evaluator below captures them as fixed control points;
        // its p0 and p3 arrive as the animator's start and end values.
        final PointF p1 = new PointF(f.x + offset, idleHeight / 2);
        final PointF p2 = new PointF(f.x + offset * 1.5f, idleHeight / 1.5f);
        PointF p3 = new PointF(f.x + offset, idleHeight);

        f.animator = ValueAnimator.ofObject(new TypeEvaluator<PointF>()
        {
            @Override
            public PointF evaluate(float t, PointF p0, PointF p3)
            {
                return evaluateBezier(t, p0, p3);
            }

            // cubic Bezier curve with control points p1 and p2
            public PointF evaluateBezier(float t, PointF p0, PointF p3)
            {
                PointF q = new PointF();
                // These are the Bernstein weights; at t = 0.5 they come to 1/8, 3/8, 3/8 and 1/8.
                q.x = p0.x * (1-t)*(1-t)*(1-t) + p1.x * 3 * t*(1-t)*(1-t) + p2.x * 3 * t*t*(1-t)+ p3.x * t*t*t;
                q.y = p0.y * (1-t)*(1-t)*(1-t) + p1.y * 3 * t*(1-t)*(1-t) + p2.y * 3 * t*t*(1-t)+ p3.y * t*t*t;
                return q;
            }
        }, p0, p3);

        return f;
    }

}
