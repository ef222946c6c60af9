/*
 * Stamps a bitmap with a half-size watermark image in its lower-left corner and an "ID:" label
 * beside it. The watermark bitmap, paint and canvas are static, so all instances share them, and
 * each new instance recycles the bitmap loaded by the one before.
 */
package calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class WaterMarkUtil
{

    private static Paint paint;
    private static Bitmap waterMarkBitmap;
    private static Canvas canvas;

    /**
     * Recycles the previously loaded watermark before decoding the resource again, so its pixel
     * memory is freed first.
     */
    public WaterMarkUtil(Context context)
    {
        if (waterMarkBitmap != null && !waterMarkBitmap.isRecycled())
        {
            waterMarkBitmap.recycle();
        }

        waterMarkBitmap = XxtBitmapUtil.readBitMap(context, R.drawable.water_mark);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Returns a new bitmap the size of src with src drawn at 0,0, or null when src is null.
     */
    public Bitmap watermarkBitmap(Bitmap src, int mEditorID)
    {
        Bitmap bitmap = null;
        if (src != null)
        {
            int w = src.getWidth();
            int h = src.getHeight();
            bitmap = XxtBitmapUtil.createBitmap(w, h);
            if (bitmap != null)
            {
                canvas = new Canvas(bitmap);
            }
            canvas.drawBitmap(src, 0, 0, null);
            int offsetY = 0;
            if (waterMarkBitmap != null)
            {

                // Halves the watermark on every call, so 120x40 becomes 60x20. It is drawn 10 px
                // from the left with its bottom edge 9 px above the bottom. Its width then sets
                // where the text starts.
                Bitmap scaledWaterMark = XxtBitmapUtil.zoomImg(waterMarkBitmap, waterMarkBitmap.getWidth() / 2, waterMarkBitmap.getHeight() / 2);
                offsetY = scaledWaterMark.getWidth();
                int waterMarkHeight = scaledWaterMark.getHeight();
                canvas.drawBitmap(scaledWaterMark, 10, h - waterMarkHeight - 9, paint);
            }

            String ID = "ID:" + mEditorID;
            if (!ActivityLib.isEmpty(ID))
            {
                paint.setColor(Color.WHITE);// 水印颜色
                paint.setTextSize(14);
                paint.setShadowLayer(2f, 0, 0, Color.BLACK);
                // The text starts 13 px past the watermark, or at x 13 without one, with its
                // baseline 10 px above the bottom edge.
                canvas.drawText(ID, offsetY + 13, h - 10, paint);
            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }

        return bitmap;
    }
}
