/*
 * Measures an ImageView from its drawable's intrinsic size and crops it through the image matrix,
 * like centerCrop but with a chosen fit axis and alignment. Crop type and alignment come from XML
 * attributes or the setters, and any crop type above -1 switches the view to matrix scaling.
 * onMeasure scales by the width ratio, the height ratio or, for FIT_FILL, the larger of the two.
 * It caps the other dimension by max size and layout size, shifts the overflow by the alignment,
 * then sets the matrix and the measured size.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;

/**
 * 类似centerCrop的裁剪ImageView<br/>
 * <p>
 * CropType：裁剪模式<br/>
 * FIT_WIDTH 按宽度等比缩放<br/>
 * FIT_FILL<br/>
 * FIT_HEIGHT 按高度等比缩放<br/>
 * <p>
 * CropAlign：裁剪对齐方式<br/>
 * TOP<br/>
 * BOTTOM<br/>
 * CENTER<br/>
 * LEFT<br/>
 * RIGHT<br/>
 * <p>
 */
public class JCropImageView extends ImageView {
    /**
     * Compared by order in onMeasure: types at or below FIT_FILL compute the width ratio and types
     * at or above it compute the height ratio, so FIT_FILL computes both.
     */
    public static final class CropType {
        public static final int FIT_WIDTH = 0;
        public static final int FIT_FILL = 1;
        public static final int FIT_HEIGHT = 2;
    }

    /**
     * Vertical offsets treat CENTER, LEFT and RIGHT alike as centered, and horizontal offsets
     * treat TOP, BOTTOM and CENTER alike as centered.
     */
    public static final class CropAlign {
        public static final int ALIGN_TOP = 0x0;
        public static final int ALIGN_BOTTOM = 0x1;
        public static final int ALIGN_CENTER = 0x2;
        public static final int ALIGN_LEFT = 0x3;
        public static final int ALIGN_RIGHT = 0x4;
    }

    // -1 表示不裁剪，按普通ImageView测量
    private int cropType = -1;
    private int cropAlign = CropAlign.ALIGN_TOP;

    public JCropImageView(Context context) {
        super(context);
        readAttributes(context, null, 0, 0);
    }

    public JCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
    }

    public JCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Index 0 is read as the crop type and index 1 as the alignment, each defaulting to the
        // field's current value.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JCropImageView, defStyleAttr, defStyleRes);
        cropType = ta.getInt(0, cropType);
        cropAlign = ta.getInt(1, cropAlign);
        ta.recycle();
        setCropType(cropType);
    }

    /**
     * Matrix scale type lets the image matrix built in onMeasure take effect; type and alignment
     * changes only apply on the next measure pass.
     */
    public void setCropType(int cropType) {
        this.cropType = cropType;
        if (this.cropType > -1)
            setScaleType(ScaleType.MATRIX);
    }

    public void setCropAlign(int cropAlign) {
        this.cropAlign = cropAlign;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dx, dy;
        final Drawable d = getDrawable();
        if (d == null || cropType <= -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        float scale, dwscale, dhscale;
        int cheight = 0, cwidth = 0;
        int scaledHeight = 0, scaledWidth = 0;
        // 按宽度缩放的比例
        if (cropType <= CropType.FIT_FILL) {
            cwidth = MeasureSpec.getSize(widthMeasureSpec);
            // With wrap_content a narrower drawable is not stretched: cwidth shrinks to its width,
            // giving a ratio of 1.
            if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && dw < cwidth)
                cwidth = dw;
            dwscale = (float) cwidth / (float) dw;
            scaledHeight = (int) (dh * dwscale);
        } else {
            dwscale = 0;
        }
        // 按高度缩放的比例
        if (cropType >= CropType.FIT_FILL) {
            cheight = MeasureSpec.getSize(heightMeasureSpec);
            if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT && dh < cheight)
                cheight = dh;
            dhscale = (float) cheight / (float) dh;
            scaledWidth = (int) (dw * dhscale);
        } else {
            dhscale = 0;
        }
        // The larger ratio wins so the image covers both dimensions; FIT_WIDTH leaves dhscale at
        // 0, so any positive width ratio lands here.
        if (dwscale > dhscale) {
            int maxH;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                maxH = getMaxHeight();
            } else
                maxH = Integer.MAX_VALUE;
            int vh = getLayoutParams().height;
            // FILL_PARENT is -1 and WRAP_CONTENT is -2, so only fixed sizes and match_parent cap
            // the height.
            if (vh >= ViewGroup.LayoutParams.FILL_PARENT) {
                if (vh == ViewGroup.LayoutParams.FILL_PARENT) {
                    vh = MeasureSpec.getSize(heightMeasureSpec);
                }
                if (vh < maxH)
                    maxH = vh;
            }
            // Height ends as the smallest of max, layout and scaled height: a 200x100 drawable,
            // 400 wide, fixed height 150 gives scale 2, scaledHeight 200, cheight 150.
            if (scaledHeight <= maxH)
                maxH = scaledHeight;
            cheight = maxH;
            scale = dwscale;
            // The offset is zero or negative: with the example above, center gives (int)(-25 +
            // 0.5) = -24 and bottom gives (int)(-50 + 0.5) = -49.
            dx = 0;
            if (cropAlign >= CropAlign.ALIGN_CENTER)
                dy = (int) (((float) (cheight - scaledHeight) * 0.5f) + 0.5f);
            else if (cropAlign == CropAlign.ALIGN_BOTTOM)
                dy = (int) (((float) (cheight - scaledHeight)) + 0.5f);
            else
                dy = 0;
        } else {
            int maxW;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                maxW = getMaxWidth();
            } else
                maxW = Integer.MAX_VALUE;
            int vw = getLayoutParams().width;
            if (vw >= ViewGroup.LayoutParams.FILL_PARENT) {
                if (vw == ViewGroup.LayoutParams.FILL_PARENT) {
                    vw = MeasureSpec.getSize(widthMeasureSpec);
                }
                if (vw < maxW)
                    maxW = vw;
            }
            if (scaledWidth <= maxW)
                maxW = scaledWidth;
            cwidth = maxW;
            scale = dhscale;
            dy = 0;
            if (cropAlign <= CropAlign.ALIGN_CENTER)
                dx = (int) ((float) (cwidth - scaledWidth) * 0.5f + 0.5f);
            else if (cropAlign == CropAlign.ALIGN_RIGHT)
                dx = (int) ((float) (cwidth - scaledWidth) + 0.5f);
            else
                dx = 0;
        }
        // Scaling comes first and translation after, so dx and dy are in view pixels.
        Matrix m = getImageMatrix();
        m.setScale(scale, scale);
        m.postTranslate(dx, dy);
        setImageMatrix(m);
        setMeasuredDimension(cwidth, cheight);
    }
}
