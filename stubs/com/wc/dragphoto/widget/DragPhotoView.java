// Stand-in for DragPhotoView (com.wc.dragphoto), which no package registry serves: the app's
// zoomable PhotoView that also grows from a thumbnail into place, can be dragged down to leave
// (shrinking as it goes) and shrinks back onto a thumbnail when its screen closes. Being a PhotoView,
// the one item_pager_image layout serves both the attachment viewer and the metro map pages.
package com.wc.dragphoto.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;

import calnofen.xiaoxiaotu.com.advance.view.other.view.PhotoView;

public class DragPhotoView extends PhotoView {

    public interface OnDragListener {
        void onDrag(DragPhotoView view, float x, float y);
    }

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }

    public interface OnExitListener {
        void onExit(DragPhotoView view, float x, float y, float w, float h, int mode);
    }

    /** The exit mode reported when the photo was dragged down far enough. */
    public static final int MODE_DRAG_OUT = 0;
    private static final long ANIMATION_MS = 300;

    private final int touchSlop;
    private float minScale = 0.5f;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean moved;
    private OnDragListener dragListener;
    private OnTapListener tapListener;
    private OnExitListener exitListener;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A tap is reported to the tap listener and as a click, as this view's own; the photo
        // view's default of closing the activity on a tap is left to the click listener.
        closeFinishActivity();
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setOnTapListener(OnTapListener listener) {
        tapListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    /** The smallest scale the photo shrinks to while dragged. */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Two fingers, or a photo already zoomed in, are the photo view's own pinch, pan and fling.
        if (!dragging && (event.getPointerCount() > 1 || getScale() > 1f)) {
            moved = true;
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                }
                // Only a downward drag that is more vertical than horizontal moves the photo; a
                // sideways one is left to the pager around it.
                if (!dragging && dy > touchSlop && dy > Math.abs(dx)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    float ty = Math.max(dy, 0);
                    float scale = getHeight() > 0 ? Math.max(minScale, 1 - ty / getHeight()) : 1;
                    setTranslationX(dx);
                    setTranslationY(ty);
                    setScaleX(scale);
                    setScaleY(scale);
                    if (dragListener != null) {
                        dragListener.onDrag(this, dx, ty);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // Dragged down more than a sixth of its height: the photo leaves; otherwise it
                    // springs back.
                    if (getTranslationY() > getHeight() / 6f && exitListener != null) {
                        exitListener.onExit(this, getTranslationX(), getTranslationY(),
                                getWidth() * getScaleX(), getHeight() * getScaleY(), MODE_DRAG_OUT);
                    } else {
                        animateTo(0, 0, 1, 1, null);
                    }
                } else if (!moved) {
                    if (tapListener != null) {
                        tapListener.onTap(this);
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    animateTo(0, 0, 1, 1, null);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Grows from the thumbnail transform the caller has set into the photo's own place. */
    public void performEnterAnimation(float scaleX, float scaleY) {
        setScaleX(scaleX);
        setScaleY(scaleY);
        animateTo(0, 0, 1, 1, null);
    }

    /** Shrinks onto the thumbnail at (x, y, w, h) on screen, then closes the activity. */
    public void finishWithAnimation(Activity activity, float x, float y, float w, float h) {
        performExitAnimation(activity, x, y, w, h);
    }

    /** Same as finishWithAnimation, from wherever the drag has left the photo. */
    public void performExitAnimation(final Activity activity, float x, float y, float w, float h) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            close(activity);
            return;
        }
        // The photo's place on screen without its own transform: its parent's place plus its
        // offset in the parent.
        int[] parentPosition = new int[2];
        if (getParent() instanceof View) {
            ((View) getParent()).getLocationOnScreen(parentPosition);
        }
        float centerX = parentPosition[0] + getLeft() + width / 2f;
        float centerY = parentPosition[1] + getTop() + height / 2f;
        animateTo(x + w / 2 - centerX, y + h / 2 - centerY, w / width, h / height, new Runnable() {
            @Override
            public void run() {
                close(activity);
            }
        });
    }

    private void close(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private void animateTo(float tx, float ty, float sx, float sy, Runnable end) {
        ViewPropertyAnimator animator = animate().translationX(tx).translationY(ty).scaleX(sx).scaleY(sy)
                .setDuration(ANIMATION_MS);
        if (end != null) {
            animator.withEndAction(end);
        }
        animator.start();
    }
}
