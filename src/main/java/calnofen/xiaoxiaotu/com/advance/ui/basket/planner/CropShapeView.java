/*
 * Draws a translucent grey veil over the crop area, with a clear hole in the shape of the mask
 * bitmap centred in that area. setSize must be called before setMaskBitmap, because centring uses
 * the stored size. The mask matrix is returned by reference, so the cropper and the export code
 * read the same object that later calls reset.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class CropShapeView extends View {

    private Bitmap maskBitmap;
    private Matrix maskMatrix;
    private Matrix matrix;
    private Context context;
    private final Paint maskPaint;
    private final Paint clearPaint;

    private int width;
    private int height;

    private String TAG = "CropShapeView";

    public CropShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        matrix = new Matrix();
        maskMatrix = new Matrix();
        maskPaint = new Paint();
        // 设置抗锯齿
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setFilterBitmap(true);

        // 组合图像
        clearPaint = new Paint();
        // SRC_OUT keeps the grey only where the layer holds no mask. Drawing the grey after the
        // mask therefore leaves the mask region clear.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        clearPaint.setXfermode(mode);
        clearPaint.setColor(Color.parseColor("#CEe2e2e2"));

    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // The layer bounds come from setSize, not from the view's measured size.
        int layerId = canvas.saveLayer(0, 0, width, height, maskPaint,Canvas.ALL_SAVE_FLAG);
        //画蒙层图像
        canvas.drawBitmap(maskBitmap, maskMatrix, maskPaint);

        //画透明浅灰色
        canvas.drawRect(0, 0, width, height, clearPaint);

        canvas.restoreToCount(layerId);

    }

    // 设置蒙层图片
    public void setMaskBitmap(Bitmap bitmap) {
        maskMatrix.reset();//重置矩阵，避免平移累加
        maskBitmap = bitmap;
        //使maskBitmap移至中央
        int mWidth = maskBitmap.getWidth();
        int mHeight = maskBitmap.getHeight();

        // The offset uses integer halves: for example, a 1080x1500 area and a 640x480 mask give a
        // translation of (220, 510).
        maskMatrix.postTranslate(width / 2 - mWidth / 2, height / 2 - mHeight / 2);

        invalidate();
    }

    public Matrix getMaskMatrix() {

        return maskMatrix;
    }

    // 得到移动参数
    public float[] getMatrixValues() {
        float[] values = new float[9];
        maskMatrix.getValues(values);
        return values;
    }


}
