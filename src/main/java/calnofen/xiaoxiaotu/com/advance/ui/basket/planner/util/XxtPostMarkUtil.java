/*
 * Stamps a watermark image onto bitmaps. Each constructor loads and scales a mark into static
 * fields that all instances share, recycling the previous mark, and picks an output file path. The
 * post methods copy the source into a new bitmap and draw the mark near its top-right corner. They
 * then either save the result to that path or return the bitmap. Constructing a new instance
 * replaces the mark and path used by earlier instances, and every save after one construction
 * writes to the same file.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class XxtPostMarkUtil {

    /**
     * Static, so the mark, canvas, path and paint belong to the class and the latest constructor
     * call sets them.
     */
    private static Bitmap markBitmap;
    private static Canvas canvas;
    private static String markSavePath;
    private static Paint markPaint;

    public final static int PLANNER = 1;
    public final static int DAILY_WORD = 2;

    /**
     * The default mark is a third of the screen width over 3.2 at a 4.1:1 ratio. For a 1080 px
     * screen: 1080 / 3.2 = 337.5, giving 337, and 337 / 4.1 = 82.2, giving 82, so the mark is 337
     * × 82. The output goes to the planner preview folder.
     */
    public XxtPostMarkUtil(Context context) {
        // The old mark's pixels are freed because the shared field is about to point at a new
        // bitmap.
        if (markBitmap != null && !markBitmap.isRecycled()) {
            markBitmap.recycle();
        }
        markBitmap = XxtBitmapUtil.readBitMap(context, R.mipmap.post_mark);

        int width = (int) (SystemUtil.getScreenSize(context)[0] / 3.2F);
        int height = (int) (width / 4.1F);
        markBitmap = XxtBitmapUtil.zoomRealImg(context, markBitmap, width, height);

        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        markSavePath = SystemUtil.getPlannerPreviewFolder() + "planner_" + System.currentTimeMillis() + ".png";
    }

    /**
     * This mark is a fifth of the screen width and keeps its own aspect ratio. For a 1080 px
     * screen the width is 216; a 400 × 100 mark has ratio 4.0, so the height is 54. The output
     * goes to the image folder.
     */
    public XxtPostMarkUtil(Context context, int markResId) {
        if (markBitmap != null && !markBitmap.isRecycled()) {
            markBitmap.recycle();
        }
        markBitmap = XxtBitmapUtil.readBitMap(context, markResId);
        int markWidth = markBitmap.getWidth();
        int markHeight = markBitmap.getHeight();

        int width = (int) (SystemUtil.getScreenSize(context)[0] / 5.0F);
        int height = (int) (width / ((float) markWidth / markHeight));
        markBitmap = XxtBitmapUtil.zoomRealImg(context, markBitmap, width, height);

        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        markSavePath = SystemUtil.getImageFolder() + System.currentTimeMillis() + ".png";
    }

    /**
     * Decodes the file and delegates. Returns null when decoding yields no bitmap.
     */
    public String postMarkBitmap(String path) {
        Bitmap sourceBitmap = XxtBitmapUtil.getBitmapFromSD(path);
        if (sourceBitmap == null) {
            return null;
        } else {
            return postMarkBitmap(sourceBitmap);
        }
    }

    /**
     * Draws the mark 10 px from the top-right corner onto a copy and saves it to the instance's
     * path. Returns null for a null source or when the copy cannot be created.
     */
    public String postMarkBitmap(Bitmap sourceBitmap) {

        String b_path = null;
        if (sourceBitmap != null) {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            Bitmap newBitmap = XxtBitmapUtil.createBitmap(width, height);
            if (newBitmap == null) {
                // If createBitmap returns null, nothing is drawn or saved.
                return null;
            }
            canvas = new Canvas(newBitmap);
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            if (markBitmap != null) {
                int w = markBitmap.getWidth();
                int h = markBitmap.getHeight();
                // The mark sits 10 px from the top and right edges. For a source 1000 px wide and
                // a mark 337 px wide, x = 1000 − 337 − 10 = 653.
                canvas.drawBitmap(markBitmap, width - w - 10, 10, markPaint);
            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            // markSavePath is fixed per construction, so repeated calls overwrite the previous
            // output file.
            XxtBitmapUtil.saveBitmapToSD(newBitmap, markSavePath);
            b_path = markSavePath;
        }
        return b_path;
    }


    /**
     * 加水印 模板
     */
    public String postDailyWordMarkBitmap(Bitmap sourceBitmap) {

        String b_path = null;
        if (sourceBitmap != null) {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            Bitmap newBitmap = XxtBitmapUtil.createBitmap(width, height);
            if (newBitmap == null) {
                return null;
            }
            canvas = new Canvas(newBitmap);
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            if (markBitmap != null) {
                int w = markBitmap.getWidth();
                int h = markBitmap.getHeight();
                // Uses a 30 px margin instead of 10. For width 1000 and a 216 px mark, x = 754 and
                // y = 30.
                canvas.drawBitmap(markBitmap, width - w - 30, 30, markPaint);
            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            XxtBitmapUtil.saveBitmapToSD(newBitmap, markSavePath);
            b_path = markSavePath;
        }
        return b_path;
    }

    /**
     * 预览 tag 水印
     */
    public Bitmap postMarkToBitmap(String path) {
        Bitmap sourceBitmap = XxtBitmapUtil.getBitmapFromSD(path);
        if (sourceBitmap == null) {
            return null;
        } else {
            return postMarkToBitmap(sourceBitmap);
        }
    }


    /**
     * Draws the same way as postMarkBitmap with the 10 px margin, but skips saving and returns the
     * new bitmap. It returns null for a null source or when the copy cannot be created.
     */
    public Bitmap postMarkToBitmap(Bitmap sourceBitmap) {
        Bitmap newBitmap = null;
        if (sourceBitmap != null) {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            newBitmap = XxtBitmapUtil.createBitmap(width, height);
            if (newBitmap == null) {
                return null;
            }
            canvas = new Canvas(newBitmap);
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            if (markBitmap != null) {
                int w = markBitmap.getWidth();
                int h = markBitmap.getHeight();
                canvas.drawBitmap(markBitmap, width - w - 10, 10, markPaint);
            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return newBitmap;
    }
}
