/*
 * Glide transformation that redraws a bitmap at its own size with rounded corners. It paints with
 * a BitmapShader over the source inside a rounded rectangle whose corner radius is a dp value
 * converted to pixels at construction.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * This field is static, so every instance shares one radius and each constructor call replaces
     * it; the initial 5f holds only until the first instance is built.
     */
    private static float radius = 5f;

    public GlideRoundTransform(Context context) {
        // Defaults to a 5 dp corner radius.
        this(context, 5);
    }

    public GlideRoundTransform(Context context, int dp) {
        super();
        // The dp value is converted to pixels through DensityUtils.dp2px for the given context.
        radius = DensityUtils.dp2px(context, dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output matches the source size rather than outWidth and outHeight; a pooled bitmap
        // is used when available, otherwise a new ARGB_8888 bitmap is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The shader paints source pixels only inside the rounded rectangle, so the corner areas
        // outside the radius are not drawn; anti-aliasing smooths the curved edges.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
