/*
 * Turns any Drawable into a circular ARGB_8888 bitmap. It first renders the drawable at its
 * intrinsic size into a scratch bitmap, then paints a circle whose shader samples the centred
 * square of that render.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 把图片裁成圆形位图(弹幕头像)
 */
public class CircleDarwableTransform {

    /**
     * 取图片中间的正方形画成圆形；没有图片或图片没有大小时为 null
     */
    public static Bitmap transform(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas sourceCanvas = new Canvas(source);
        // setBounds is needed before draw; otherwise the drawable paints into whatever bounds it
        // already had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(sourceCanvas);

        int size = Math.min(width, height);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the centred square lines up with the result. For a 200x100 image,
        // size is 100, so the source moves left by 50 and not at all vertically.
        matrix.setTranslate(-(width - size) / 2f, -(height - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // The circle's centre and radius are all size/2, so it touches all four edges and the
        // corners stay transparent.
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
