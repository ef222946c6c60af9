/*
 * Shows a drawable through a matrix made of two parts: baseMatrix fits the picture into the view
 * according to the stored scale type, and suppMatrix holds the user's pinch, double-tap, drag and
 * fling changes on top of it. Touch events go to a ScaleGestureDetector first and, when no pinch
 * is in progress, to a GestureDetector whose callbacks change suppMatrix. After every change,
 * checkAndDisplayMatrix shifts suppMatrix so the picture stays centred or covers the edges, then
 * applies base followed by supp as the image matrix. A new image, a size change or a new scale
 * type resets suppMatrix through updateBaseMatrix.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可以双指缩放、双击放大、拖动和甩动查看的图片。
 * 默认单击关闭所在的Activity（closeFinishActivity 关掉）；比控件小的图默认放大到适应控件（notForceZoomBitmap 关掉）。
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Limits of the user zoom, read as the X scale of suppMatrix, so 1 means the fitted size from
     * baseMatrix; a double tap toggles between MIN_SCALE and MID_SCALE.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Placement computed from the drawable and view size; only updateBaseMatrix writes it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; getScale reads its X scale.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused holder for baseMatrix followed by suppMatrix, rebuilt on every getDrawMatrix call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused result of getDisplayRect, so callers must read it before the next call overwrites it.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    // 没有初始值：父类构造时按布局属性调用 setScaleType 记下的值不被覆盖，null 按 FIT_CENTER
    private ScaleType scaleType;
    private boolean zoomable = true;
    private boolean finishActivityOnTap = true;
    /**
     * When false, updateBaseMatrix caps the fit scale at 1, so pictures smaller than the view keep
     * their own size.
     */
    private boolean forceZoomBitmap = true;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private FlingRunnable flingRunnable;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The super call is needed because the override below ignores MATRIX; the view always
        // draws with MATRIX and only stores the other types.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // A pinch is applied only if the scale is inside the range or the pinch moves back
                // toward it: at MAX_SCALE a spreading pinch (factor > 1) is ignored, and at
                // MIN_SCALE a closing one.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps the factor so the result stays within MIN_SCALE to MAX_SCALE; at
                    // scale 2.5 a factor of 1.4 becomes 3 / 2.5 = 1.2, giving exactly 3.
                    factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the finger movement reversed, so they are negated to move
                // the picture with the finger; checkAndDisplayMatrix then pulls it back if an edge
                // would show.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // 放大后拖动图片时不让外层（如ViewPager）抢走手势
                if (getScale() > MIN_SCALE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling happens only when zoomed past the fitted size; the new runnable replaces
                // the stored one, which onTouchEvent cancels at the next finger down.
                if (getScale() > MIN_SCALE) {
                    flingRunnable = new FlingRunnable(getContext());
                    flingRunnable.fling(getWidth(), getHeight(), (int) velocityX, (int) velocityY);
                    SDK16.postOnAnimation(PhotoView.this, flingRunnable);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 it goes to 2, otherwise back to 1; the factor is relative because
                // postScale multiplies, so scale 1.5 gives 2 / 1.5 ≈ 1.33 around the tap point.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap, one not followed by a second tap, finishes the hosting
                // Activity when enabled and the context is an Activity; otherwise it counts as a
                // normal click.
                if (finishActivityOnTap && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                    return true;
                }
                return performClick();
            }
        });
    }

    /**
     * 单击时不再关闭所在的Activity
     */
    public void closeFinishActivity() {
        finishActivityOnTap = false;
    }

    /**
     * 比控件小的图按原大小显示，不放大到适应控件
     */
    public void notForceZoomBitmap() {
        forceZoomBitmap = false;
        // Refits at once so the change also shows on an image that is already laid out.
        updateBaseMatrix();
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Turning zoom off drops any pinch or pan and redisplays the fitted picture; touches then
        // get the plain ImageView handling.
        if (!zoomable) {
            suppMatrix.reset();
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 控件自己一直用 MATRIX 画，这里记下的类型只决定图片的初始摆放
        if (scaleType == ScaleType.MATRIX) {
            return;
        }
        this.scaleType = scaleType;
        updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        // Null means no type was given, reported as FIT_CENTER, which matches the fit branch in
        // updateBaseMatrix.
        return scaleType == null ? ScaleType.FIT_CENTER : scaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each image setter recomputes the placement, which also resets the user zoom.
        updateBaseMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout, width and height are zero and updateBaseMatrix returns early,
        // so the fit happens here once the size is known.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without zoom or an image, touches behave as on a plain ImageView.
        if (!zoomable || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // A new finger down stops a running fling so the picture does not keep sliding under the
        // finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN && flingRunnable != null) {
            flingRunnable.cancel();
            flingRunnable = null;
        }
        scaleDetector.onTouchEvent(event);
        // Scroll, fling and tap detection is skipped during a pinch so both detectors do not move
        // the picture at once.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Reads only the X scale of suppMatrix; because every postScale here is uniform, X equals Y,
     * and 1 is the fitted size.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 按记下的 scaleType 算图片的初始摆放，并清掉缩放和拖动
     */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The fit is computed inside the area left after padding.
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        baseMatrix.reset();
        // A drawable with a non-positive intrinsic size keeps an identity base matrix.
        if (drawableWidth > 0 && drawableHeight > 0) {
            float widthScale = viewWidth / drawableWidth;
            float heightScale = viewHeight / drawableHeight;
            float scale;
            // CENTER keeps the natural size, CENTER_CROP takes the larger ratio so the picture
            // covers the area, and any other type, null included, takes the smaller one so it
            // fits; a 500x1000 picture in a 1000x1000 area gives ratios 2 and 1, so crop uses 2
            // and fit uses 1.
            if (scaleType == ScaleType.CENTER) {
                scale = 1f;
            } else if (scaleType == ScaleType.CENTER_CROP) {
                scale = Math.max(widthScale, heightScale);
            } else {
                scale = Math.min(widthScale, heightScale);
            }
            // With forcing off, only shrinking is allowed: a fit scale of 2 becomes 1, while 0.5
            // stays.
            if (!forceZoomBitmap && scale > 1f) {
                scale = 1f;
            }
            baseMatrix.postScale(scale, scale);
            // Centres the scaled picture; in the 500x1000 fit example the x offset is (1000 - 500)
            // / 2 = 250.
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
                    (viewHeight - drawableHeight * scale) / 2f);
        }
        // Resetting suppMatrix discards any zoom or pan made on the previous image or size.
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    /**
     * Maps the drawable's natural bounds through the given matrix to get where it lands on screen;
     * returns null without a drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Base first, then the user transform, so zoom and pan act in view coordinates.
     */
    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * 拖动后让图片不离开控件：比控件小时居中，比控件大时边缘不露空
     */
    private void checkAndDisplayMatrix() {
        // A picture no taller than the view is centred vertically; a taller one has any gap at the
        // top or bottom closed. With view height 800, picture height 1200 and top at 50, deltaY =
        // -50 pulls the top edge to 0. Width follows the same rules.
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect != null) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float deltaX = 0;
            float deltaY = 0;
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
            // The correction goes into suppMatrix so later gestures start from the corrected
            // position.
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        setImageMatrix(getDrawMatrix());
    }

    /**
     * 放大后甩动：每帧按滚动器的位置移动图片
     */
    private class FlingRunnable implements Runnable {
        private final ScrollerProxy scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(Context context) {
            scroller = ScrollerProxy.getScroller(context);
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        /**
         * Scroller coordinates are how far the picture is scrolled past the view's top-left: the
         * start is the negated rect corner, and the range runs to the picture size minus the view
         * size, or 0 when the picture is smaller. Velocities are negated because a rightward fling
         * scrolls toward smaller values.
         */
        void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect(getDrawMatrix());
            if (rect == null) {
                return;
            }
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
            currentX = startX;
            currentY = startY;
            scroller.fling(startX, startY, -velocityX, -velocityY, 0, maxX, 0, maxY, 0, 0);
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // Moves by the step between the previous and new scroller position, so going from
                // 100 to 130 shifts the picture 30 px left; checkAndDisplayMatrix still clamps the
                // edges.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                checkAndDisplayMatrix();
                currentX = newX;
                currentY = newY;
                // Re-posts itself until the scroller reports it is done or cancel forces it to
                // finish.
                SDK16.postOnAnimation(PhotoView.this, this);
            }
        }
    }
}
