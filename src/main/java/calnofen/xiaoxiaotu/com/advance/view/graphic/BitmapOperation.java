/*
 * Static helpers for loading scaled-down bitmaps. getOptions reads only an image's bounds.
 * getBitmapByPath decodes a file with a coarse sample size based on those bounds.
 * computeSampleSize picks a sample size from a minimum side length and a pixel budget, where -1
 * switches either limit off, then rounds it to a power of two up to 8 and to a multiple of 8 above
 * that.
 */
package calnofen.xiaoxiaotu.com.advance.view.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class BitmapOperation {

    public static final int THUMB_SIZE = 100;
    /**
     * calculateSampleSize compares against the literal -1, not this constant.
     */
    public static final int UNCONSTRAINED = -1; // 表示不限制

    public static BitmapFactory.Options getOptions(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With this flag set, decodeFile returns null and only fills in outWidth and outHeight.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts;
    }

    /**
     * Returns options that request bounds only, without reading any file, for a caller to pass to
     * a later decode.
     */
    public static BitmapFactory.Options getOptions() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        return opts;
    }

    /**
     * desc : 获得一个缩略图的小图
     *
     * @param imgPath   图片路径
     * @param thumbSize 缩略图大小
     * @return Bitmap
     */

    @Deprecated
    public static Bitmap getBitmapByPath(String imgPath, BitmapFactory.Options ops, int thumbSize, int maxwidth) throws FileNotFoundException {
        File file = new File(imgPath);
        if (!file.exists()) throw new FileNotFoundException();
        FileInputStream fis = new FileInputStream(file);
        Bitmap newBm = null;
        // The options must already hold outWidth and outHeight, for example from getOptions(path).
        // If ops is null, the file is decoded at full size.
        if (ops != null) {
            // Each branch divides a side of the image bounds by its limit, and the sample is then
            // raised to at least 4. A zero divisor throws ArithmeticException.
            Rect rect = createRect(ops.outWidth, ops.outHeight);
            // rect意思为原图尺寸
            double sample = 0.00;
            if (rect.width() > rect.height()) {
                // This uses integer division: a 300x200 image with thumbSize 100 gives 3, which is
                // then raised to 4. A portrait image of 800x1200 with maxwidth 200 gives 6.
                sample = rect.width() / thumbSize;
            } else {
                sample = rect.height() / maxwidth;
            }
            if (sample <= 4) {
                sample = 4;
            }
            ops.inSampleSize = (int) sample;
            ops.inJustDecodeBounds = false;
        }
        newBm = BitmapFactory.decodeStream(fis, null, ops);
        try {
            // A failed close is only logged, and the decoded bitmap is still returned.
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newBm;
    }

    private static Rect createRect(int rectW, int rectH) {
        Rect re = new Rect(0, 0, rectW, rectH);
        return re;
    }

    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // For example, an initialSize of 5 steps through 1, 2, 4 and 8, giving 8. An initialSize
        // of 30 takes the other branch and gives (30 + 7) / 8 * 8 = 32.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int calculateSampleSize(BitmapFactory.Options options,
                                           int minSideLength, int maxNumOfPixels) {
        int initialSize;
        double w = options.outWidth;
        double h = options.outHeight;
        if (maxNumOfPixels == -1) {
            initialSize = 1;
        } else {
            // For a 4000x3000 image with a budget of 1,000,000 pixels, sqrt(12) is about 3.46,
            // which rounds up to 4.
            initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }

        // With minSideLength 100 on 4000x3000, lowerBound = min(40, 30) = 30. With no side limit
        // it is 128.
        int lowerBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // The lower bound replaces the budget size only when a side limit is set and its bound is
        // at least as large. In the example, 30 >= 4 gives 30. With only a pixel budget set, the
        // budget value is kept.
        if (lowerBound >= initialSize) {
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                initialSize = 1;
            } else if (minSideLength != -1) {
                initialSize = lowerBound;
            }
        }
        return initialSize;
    }
}
