/*
 * Gallery subclass that draws every child through a static transformation computed from how far
 * its center sits from the gallery's center, measured in child widths and clamped to [-1, 1]. That
 * distance linearly blends alpha, scale and, for ImageView children, color saturation from full at
 * the center to the unselected values at one child width out. It also rotates the child about the
 * Y axis by up to maxRotation degrees. A custom drawing order draws the selected child last so it
 * overlaps its neighbours, and one Camera is reused for every child, saved and restored around
 * each use.
 */
package calnofen.xiaoxiaotu.com.advance.view.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 封面流：横向滑动选项，中间的一项正常显示，两边的按离中间的距离变小、变淡、降低饱和度并转一个角度。
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    /**
     * 缩小时的参照点在条目高度上的位置：0 顶部，0.5 中间，1 底部
     */
    private float scaleDownGravity = 1.0f;
    private final Camera camera = new Camera();

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        // Kept locally as well because getChildStaticTransformation computes alpha from this
        // field.
        this.unselectedAlpha = unselectedAlpha;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // 选中项最后画，盖在两边的上面
        int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        // When the selected child is not among the visible children, the natural order is kept.
        if (selected < 0 || selected >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return selected;
        }
        // Example with 5 children and the selected one at 2: drawing steps 0, 1, 2, 3, 4 map to
        // children 0, 1, 3, 4, 2, so the selected child is drawn last.
        return i >= selected ? i + 1 : i;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int coverFlowCenter = getWidth() / 2;
        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        int childCenter = child.getLeft() + childWidth / 2;
        float offset = childWidth == 0 ? 0
                : Math.max(-1f, Math.min(1f, (childCenter - coverFlowCenter) / (float) childWidth));
        float effect = Math.abs(offset);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - unselectedAlpha) * effect);

        Matrix matrix = t.getMatrix();
        if (maxRotation != 0) {
            camera.save();
            camera.rotateY(-offset * maxRotation);
            camera.getMatrix(matrix);
            camera.restore();
            // The camera rotates about the origin; translating by half the child before and back
            // after makes it turn around the child's center.
            matrix.preTranslate(-childWidth / 2f, -childHeight / 2f);
            matrix.postTranslate(childWidth / 2f, childHeight / 2f);
        }
        float scale = 1f - (1f - unselectedScale) * effect;
        // The scale pivot is centered horizontally and at scaleDownGravity times the height
        // vertically, so 1.0 shrinks items toward their bottom edge.
        matrix.postScale(scale, scale, childWidth / 2f, childHeight * scaleDownGravity);

        if (child instanceof ImageView) {
            ColorMatrix colorMatrix = new ColorMatrix();
            // At full effect the default saturation of 0 renders the image in grey.
            colorMatrix.setSaturation(1f - (1f - unselectedSaturation) * effect);
            ((ImageView) child).setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        return true;
    }
}
