/*
 * Blurs a bitmap by copying it to a mutable ARGB_8888 bitmap, reading its pixels into an array,
 * and running three rounds of a horizontal box blur followed by a vertical one; repeated box blurs
 * approximate a Gaussian. Each round bounces between two buffers so the result ends back in
 * pixels, which is then written into the copy.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊：对像素做三遍横竖方框模糊（近似高斯模糊），返回新的图片，原图不变
 */
public class FastBlur {

    public static Bitmap doBlur(Context context, Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            // A radius below 1 returns the unblurred copy, so callers get a new bitmap in this
            // case as well.
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass reads pixels into temp and the vertical pass reads temp back
            // into pixels, so after each round the working data is in pixels again.
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一行（或一列）内取前后 radius 个像素的平均值，边缘外按边缘像素算
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Each output channel is the window sum divided by the window width; radius 2 gives div 5,
        // so five samples are averaged.
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int step = horizontal ? 1 : w;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the running sums with the window centred on index 0; indices below 0 clamp to
            // the first pixel, so with radius 2 the first pixel is counted three times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Alpha is unpacked with an unsigned shift so it stays 0 to 255; averages of
                // values in 0 to 255 stay in that range, so repacking needs no masking.
                out[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[start + clamp(i - radius, length) * step];
                int pIn = in[start + clamp(i + radius + 1, length) * step];
                // Sliding window: after writing position i, the sample at i-radius leaves and the
                // one at i+radius+1 enters, so each step costs the same whatever the radius.
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        // Edge extension: with length 10, -3 maps to 0 and 12 maps to 9.
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
