/*
 * Decodes an image off the main thread, fits it centred in the view after rotation and mirroring,
 * and lets the user move a crop frame or drag its corners inside the image. layoutImage recomputes
 * imageRect and the drawing matrix, then resetFrame restores the default frame. Because of that,
 * every rotation, flip, size change or crop mode change discards the user's frame. startCrop
 * repeats the same rotation and mirroring on the full bitmap and cuts out the 0 to 1 rectangle
 * from getCropRect, so screen and image are linked only through those fractions.
 */
package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片裁剪控件：显示图片和可拖动、缩放的裁剪框，支持按比例裁剪、旋转和镜像。
 * 裁剪区域以旋转、镜像后图片上的相对位置(0~1)表示，可用于对同样旋转、镜像过的另一张图裁出同一区域。
 */
public class CropImageView extends View {

    /**
     * 裁剪框的比例
     */
    public enum CropMode {
        /**
         * FIT_IMAGE and FREE have a zero ratio, which resetFrame and resizeFrame treat as no fixed
         * ratio. The 1:1 given to CUSTOM is never read, because currentRatio uses customRatioX and
         * customRatioY instead.
         */
        FIT_IMAGE(0, 0), FREE(0, 0), SQUARE(1, 1), RATIO_2_3(2, 3), RATIO_3_2(3, 2), RATIO_3_4(3, 4),
        RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9), CUSTOM(1, 1);

        private final int ratioX;
        private final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    private static final int MAX_DECODE_SIZE = 2048;

    private Bitmap bitmap;
    private int degrees;
    private boolean mirror;
    private CropMode cropMode = CropMode.FIT_IMAGE;
    private int customRatioX = 1, customRatioY = 1;

    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();// 图片在控件中的区域
    private final RectF frameRect = new RectF();// 裁剪框在控件中的区域
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final float touchSize;
    private final float minFrameSize;

    private int touchArea;// 0 无，1 框内移动，2 左上，3 右上，4 左下，5 右下
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSize = 24 * density;
        minFrameSize = 50 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        maskPaint.setColor(0x99000000);
    }

    /**
     * 加载图片：在后台线程解码，解完后在主线程设置图片并把结果交给 callback
     */
    public void startLoad(final Uri uri, final ImageSdkLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap decoded = decode(uri);
                // The fields are written on the main thread, where onDraw and onTouchEvent read
                // them. A new image starts unrotated and unmirrored. A failed decode leaves bitmap
                // null, which empties imageRect so nothing is drawn.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = decoded;
                        degrees = 0;
                        mirror = false;
                        layoutImage();
                        if (callback != null) {
                            if (bitmap != null) {
                                callback.onSuccess();
                            } else {
                                callback.onError();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream is = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            int sample = 1;
            // The sample doubles until both sides fit. A 5000 x 3000 image ends at 4, about 1250 x
            // 750, because at 2 its width of 2500 still exceeds 2048.
            while (options.outWidth / sample > MAX_DECODE_SIZE || options.outHeight / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            is = getContext().getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(is, null, options);
            is.close();
            return decoded;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.cropMode = CropMode.CUSTOM;
        this.customRatioX = ratioX;
        this.customRatioY = ratioY;
        resetFrame();
    }

    public void flipMirror() {
        mirror = !mirror;
        layoutImage();
    }

    public boolean isMirror() {
        return mirror;
    }

    public void rotateImage(RotateDegrees rotateDegrees) {
        // Adding 360 keeps the sum positive before the modulo, so 0 rotated by -90 becomes 270,
        // and 270 rotated by +90 becomes 0.
        degrees = (degrees + rotateDegrees.value + 360) % 360;
        layoutImage();
    }

    /**
     * 当前裁剪框在旋转、镜像后图片上的相对位置(0~1)
     */
    public RectF getCropRect() {
        // Before an image is laid out, the whole image, 0 to 1 on both axes, is returned.
        if (imageRect.isEmpty()) {
            return new RectF(0, 0, 1, 1);
        }
        // Each edge is the frame's offset from the image's left or top, divided by the image size
        // on screen. A frame starting 100 px into a 400 px wide image gives left 0.25.
        return new RectF((frameRect.left - imageRect.left) / imageRect.width(),
                (frameRect.top - imageRect.top) / imageRect.height(),
                (frameRect.right - imageRect.left) / imageRect.width(),
                (frameRect.bottom - imageRect.top) / imageRect.height());
    }

    public boolean startCrop(File saveFile, RectF cropRect) {
        return startCrop(saveFile, cropRect, false);
    }

    /**
     * 按 cropRect(为 null 时用当前裁剪框)裁剪旋转、镜像后的图片，保存为 JPEG
     *
     * @param basedToCustomRatio 为 true 且是自定义比例时，图片缩放为自定义比例的宽高(像素)
     * @return 是否保存成功
     */
    public boolean startCrop(File saveFile, RectF cropRect, boolean basedToCustomRatio) {
        if (bitmap == null || saveFile == null) {
            return false;
        }
        // A caller can pass a rectangle saved earlier from getCropRect instead of using the
        // current frame.
        RectF rect = cropRect != null ? cropRect : getCropRect();
        Matrix transform = new Matrix();
        // Mirroring happens around the bitmap centre before rotation, the same order layoutImage
        // uses for drawing, so the saved image matches what was shown.
        transform.postScale(mirror ? -1 : 1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        transform.postRotate(degrees);
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transform, true);
        int w = transformed.getWidth();
        int h = transformed.getHeight();
        // The fractions become pixels of the transformed bitmap and are clamped so the cut stays
        // inside it and is at least 1 x 1. With w = 1000, left 0.25 and right 0.75 give 250 and
        // 750.
        int left = clamp(Math.round(rect.left * w), 0, w - 1);
        int top = clamp(Math.round(rect.top * h), 0, h - 1);
        int right = clamp(Math.round(rect.right * w), left + 1, w);
        int bottom = clamp(Math.round(rect.bottom * h), top + 1, h);
        Bitmap cropped = Bitmap.createBitmap(transformed, left, top, right - left, bottom - top);
        // The crop is stretched to exactly customRatioX by customRatioY pixels, so here the ratio
        // values serve as the output size.
        if (basedToCustomRatio && cropMode == CropMode.CUSTOM) {
            cropped = Bitmap.createScaledBitmap(cropped, customRatioX, customRatioY, true);
        }
        FileOutputStream out = null;
        try {
            File parent = saveFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(saveFile);
            return cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /**
     * 按旋转、镜像后的图片尺寸居中缩放到控件中，并重置裁剪框
     */
    private void layoutImage() {
        imageRect.setEmpty();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // At 90 or 270 degrees, the image's width and height swap on screen.
            boolean swap = degrees % 180 != 0;
            float bw = swap ? bitmap.getHeight() : bitmap.getWidth();
            float bh = swap ? bitmap.getWidth() : bitmap.getHeight();
            float availableW = getWidth() - getPaddingLeft() - getPaddingRight();
            float availableH = getHeight() - getPaddingTop() - getPaddingBottom();
            // This fits the whole rotated image. A 4000 x 3000 image in a 1080 x 1080 area gets
            // scale 0.27, which gives 1080 x 810, centred with 135 px above and below.
            float scale = Math.min(availableW / bw, availableH / bh);
            float left = getPaddingLeft() + (availableW - bw * scale) / 2;
            float top = getPaddingTop() + (availableH - bh * scale) / 2;
            imageRect.set(left, top, left + bw * scale, top + bh * scale);

            // The steps are: mirror, move the bitmap centre to the origin, rotate, scale, then
            // move to the centre of imageRect. Rotating about the origin keeps the image centred
            // at any angle.
            matrix.reset();
            matrix.postScale(mirror ? -1 : 1, 1, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postRotate(degrees);
            matrix.postScale(scale, scale);
            matrix.postTranslate(imageRect.centerX(), imageRect.centerY());
        }
        resetFrame();
    }

    private float currentRatio() {
        if (cropMode == CropMode.CUSTOM) {
            return (float) customRatioX / customRatioY;
        }
        if (cropMode.ratioX > 0) {
            return (float) cropMode.ratioX / cropMode.ratioY;
        }
        return 0;
    }

    /**
     * 裁剪框放到图片中间，按比例尽量大；自由和适应图片时为整张图片
     */
    private void resetFrame() {
        float ratio = currentRatio();
        if (imageRect.isEmpty()) {
            frameRect.setEmpty();
        } else if (ratio <= 0) {
            frameRect.set(imageRect);
        } else {
            // The frame first takes the full image width and derives the height from the ratio,
            // and if that is too tall it takes the full height instead. For 16:9 on a 1080 x 810
            // image, a width of 1080 needs a height of 607.5, which fits.
            float w = imageRect.width();
            float h = w / ratio;
            if (h > imageRect.height()) {
                h = imageRect.height();
                w = h * ratio;
            }
            frameRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                    imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        // With even-odd filling, the area inside both rectangles stays clear, so only the image
        // outside the frame is darkened.
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(imageRect, Path.Direction.CW);
        mask.addRect(frameRect, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(frameRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frameRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = findTouchArea(x, y);
                lastX = x;
                lastY = y;
                // A press outside the frame and its corners is not consumed, so the rest of that
                // gesture does not come here.
                return touchArea != 0;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == 1) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchArea > 1) {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = 0;
                return true;
        }
        return false;
    }

    private int findTouchArea(float x, float y) {
        // Corners are tested before the inside, so a press near a corner resizes the frame even
        // though it also lies inside it.
        if (near(x, y, frameRect.left, frameRect.top)) return 2;
        if (near(x, y, frameRect.right, frameRect.top)) return 3;
        if (near(x, y, frameRect.left, frameRect.bottom)) return 4;
        if (near(x, y, frameRect.right, frameRect.bottom)) return 5;
        if (frameRect.contains(x, y)) return 1;
        return 0;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchSize && Math.abs(y - py) <= touchSize;
    }

    private void moveFrame(float dx, float dy) {
        // The step is limited so the frame stops at the image edges.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /**
     * 拖动一个角改变大小，对角不动；有比例时按宽度保持比例
     */
    private void resizeFrame(float x, float y) {
        // The corner opposite the dragged one is the anchor, so dragging the top-left corner keeps
        // the right and bottom edges fixed.
        float anchorX = (touchArea == 2 || touchArea == 4) ? frameRect.right : frameRect.left;
        float anchorY = (touchArea == 2 || touchArea == 3) ? frameRect.bottom : frameRect.top;
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        // Width and height are at least minFrameSize, which is 50 dp. When a ratio is set, the
        // height is derived from the width, so the height minimum does not apply.
        float w = Math.max(minFrameSize, Math.abs(x - anchorX));
        float h = Math.max(minFrameSize, Math.abs(y - anchorY));
        float ratio = currentRatio();
        if (ratio > 0) {
            h = w / ratio;
        }
        // The frame grows from the anchor toward the finger, so dragging past the anchor flips the
        // side it grows on.
        float left = x < anchorX ? anchorX - w : anchorX;
        float top = y < anchorY ? anchorY - h : anchorY;
        RectF next = new RectF(left, top, left + w, top + h);
        // A step that would leave the image, for example when the derived height is too tall, is
        // dropped, and the frame keeps its last size.
        if (imageRect.contains(next)) {
            frameRect.set(next);
        }
    }
}
