/*
 * An ImageView that clips its drawing to a rounded rectangle, with each of the four corners
 * switchable between rounded and square. The radius and corner flags come from XML attributes in
 * the constructor, or later from setRadius and setAngle. onLayout fills five rectangles from the
 * view size, and draw uses them to paint a white mask and then composite the normal ImageView
 * drawing onto it with SRC_IN, so only pixels inside the mask remain. The image URL and path
 * fields are only stored and returned; drawing never reads them.
 */
package calnofen.xiaoxiaotu.com.advance.view.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 圆角图片
 *
 */
@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {
    private Context context;
    /**
     * 圆角的半径
     */
    private float cornerRadius = 10;

    // 左上，右上，左下，右下的角是否为圆角
    private boolean topLeftRound, topRightRound, bottomLeftRound, bottomRightRound;

    // 用于绘制的矩形
    private final RectF boundsRect = new RectF();
    /**
     * Each quarter rectangle covers one quadrant of the view; filling it into the mask squares off
     * the corner inside that quadrant.
     */
    private final RectF topRightRect = new RectF();
    private final RectF bottomRightRect = new RectF();
    private final RectF topLeftRect = new RectF();
    private final RectF bottomLeftRect = new RectF();

    // 绘制图片使用的画笔
    private final Paint imagePaint = new Paint();

    // 绘制蒙版使用的画笔
    private final Paint maskPaint = new Paint();
    private String imageUrl;

    // 图片路径
    private String absolutePath;

    private void initPaint() {
        // 设置抗锯齿
        imagePaint.setAntiAlias(true);
        // 取两层绘制交集， 显示上层
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 设置抗锯齿
        maskPaint.setAntiAlias(true);
        // The mask only needs to be opaque: with SRC_IN the image is kept where the mask has
        // alpha, so the white itself never shows.
        maskPaint.setColor(0xFFFFFFFF);

        invalidate();
    }

    /**
     * 构造函数
     */
    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     */
    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     */
    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        // Defaults when an attribute is absent: a radius of 10 (getDimension returns pixels) and
        // all four corners rounded.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RoundCornerImageView, 0, 0);

        cornerRadius = typedArray.getDimension(
                R.styleable.RoundCornerImageView_radius, 10);
        topLeftRound = typedArray.getBoolean(
                R.styleable.RoundCornerImageView_tl, true);
        bottomLeftRound = typedArray.getBoolean(
                R.styleable.RoundCornerImageView_bl, true);
        topRightRound = typedArray.getBoolean(
                R.styleable.RoundCornerImageView_tr, true);
        bottomRightRound = typedArray.getBoolean(
                R.styleable.RoundCornerImageView_br, true);
        // The TypedArray must be recycled once read so the framework can reuse it.
        typedArray.recycle();

        initPaint();
    }

    /**
     * 修改圆角半径大小
     */
    public void setRadius(float cornerRadius) {
        // Unlike the XML radius, which is stored as getDimension returns it, this value goes
        // through DensityUtils.dp2px with the stored context first; invalidate then redraws with
        // the new radius.
        this.cornerRadius = DensityUtils.dp2px(context, cornerRadius);
        invalidate();
    }

    /**
     * 修改圆角显示的位置
     */
    public void setAngle(boolean topLeftRound, boolean bottomLeftRound,
                         boolean topRightRound, boolean bottomRightRound) {
        // Parameter order is top-left, bottom-left, top-right, bottom-right, which is not
        // clockwise; a false flag leaves that corner square.
        this.topLeftRound = topLeftRound;
        this.bottomLeftRound = bottomLeftRound;
        this.topRightRound = topRightRound;
        this.bottomRightRound = bottomRightRound;
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rectangles are rebuilt on every layout so the mask follows size changes; before the
        // first layout they are all empty. Example: a 200x100 view gives 100x50 quadrants, with
        // the top-right one spanning x 100..200 and y 0..50.
        int w = getWidth();
        int h = getHeight();

        boundsRect.set(0, 0, w, h);
        topRightRect.set((float) (w * 1.0 / 2), 0, w, (float) (h * 1.0 / 2));
        bottomRightRect.set((float) (w * 1.0 / 2), (float) (h * 1.0 / 2), w, h);
        topLeftRect.set(0, 0, (float) (w * 1.0 / 2), (float) (h * 1.0 / 2));
        bottomLeftRect.set(0, (float) (h * 1.0 / 2), (float) (w * 1.0 / 2), h);
    }

    @Override
    public void draw(Canvas canvas) {
        // 先绘制蒙版，然后绘制初始图片作为内容，这样二者会取交集
        canvas.saveLayer(boundsRect, maskPaint, Canvas.ALL_SAVE_FLAG);

        // 绘制背景的蒙版
        canvas.drawRoundRect(boundsRect, cornerRadius, cornerRadius, maskPaint);

        // 绘制四个不需要修饰的角落
        if (!topLeftRound) {
            // Filling the whole quadrant paints over the rounded cut in that corner, so this
            // corner is not clipped.
            canvas.drawRect(topLeftRect, maskPaint);
        }
        if (!bottomLeftRound) {
            canvas.drawRect(bottomLeftRect, maskPaint);
        }
        if (!topRightRound) {
            canvas.drawRect(topRightRect, maskPaint);
        }
        if (!bottomRightRound) {
            canvas.drawRect(bottomRightRect, maskPaint);
        }

        // 绘制内容
        canvas.saveLayer(boundsRect, imagePaint, Canvas.ALL_SAVE_FLAG);
        // The ImageView content is drawn into the layer made with imagePaint, whose SRC_IN mode
        // keeps it only where the mask was painted when the layer is composited.
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * 实现imagePath
     */
    public String getAbsolutePath() {
        // Only stored and returned; nothing in this class reads absolutePath or imageUrl.
        return absolutePath;
    }

    /**
     * 实现setImagePath
     */
    public void setAbsolutePath(String imagePath) {
        this.absolutePath = imagePath;
    }

    /**
     * 实现url
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 实现setimageurl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
