package calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.draglistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import calnofen.xiaoxiaotu.com.R;

/**
 * 可拖动排序、可点击删除的列表。
 * 按住一行的拖动把手（属性 drag_handle_id，不设时整行都是把手）上下拖动，松手时回调
 * {@link DropListener#drop(int, int)}；点到一行里的删除按钮（属性 click_remove_id）回调
 * {@link RemoveListener#remove(int)}。位置都不算 header。
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private final int dragHandleId;
    private final int clickRemoveId;
    private DropListener dropListener;
    private RemoveListener removeListener;

    private final Paint floatPaint = new Paint();
    private Bitmap floatBitmap;
    private View draggedView;
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private int floatTop;
    private int touchOffsetY;
    private int removePosition = INVALID_POSITION;
    private final Rect hitRect = new Rect();

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
        dragHandleId = a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0);
        clickRemoveId = a.getResourceId(R.styleable.DragSortListView_click_remove_id, 0);
        a.recycle();
        floatPaint.setAlpha(200);
    }

    public void setDropListener(DropListener l) {
        dropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }

    private boolean isDataPosition(int position) {
        return position != INVALID_POSITION && position >= getHeaderViewsCount()
                && position < getCount() - getFooterViewsCount();
    }

    /**
     * 点在 row 里 id 为 viewId 的子View上
     */
    private boolean hits(View row, int viewId, int x, int y) {
        View target = row.findViewById(viewId);
        if (target == null || target.getVisibility() != VISIBLE) {
            return false;
        }
        target.getHitRect(hitRect);
        View parent = (View) target.getParent();
        while (parent != null && parent != row) {
            hitRect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return hitRect.contains(x - row.getLeft(), y - row.getTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            removePosition = INVALID_POSITION;
            if (isDataPosition(position)) {
                View row = getChildAt(position - getFirstVisiblePosition());
                if (clickRemoveId != 0 && removeListener != null && hits(row, clickRemoveId, x, y)) {
                    removePosition = position;
                    return true;
                }
                if (dropListener != null && (dragHandleId == 0 || hits(row, dragHandleId, x, y))) {
                    startDrag(row, position, y);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startDrag(View row, int position, int y) {
        row.setDrawingCacheEnabled(true);
        Bitmap cache = row.getDrawingCache();
        floatBitmap = cache != null ? Bitmap.createBitmap(cache) : null;
        row.setDrawingCacheEnabled(false);
        draggedView = row;
        draggedView.setVisibility(INVISIBLE);
        dragFrom = position;
        dragTo = position;
        touchOffsetY = y - row.getTop();
        floatTop = row.getTop();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (removePosition != INVALID_POSITION) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                int which = removePosition - getHeaderViewsCount();
                removePosition = INVALID_POSITION;
                removeListener.remove(which);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                removePosition = INVALID_POSITION;
            }
            return true;
        }
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                floatTop = y - touchOffsetY;
                int position = pointToPosition((int) ev.getX(), y);
                if (position == INVALID_POSITION) {
                    position = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
                }
                position = Math.max(getHeaderViewsCount(), Math.min(position, getCount() - getFooterViewsCount() - 1));
                dragTo = position;
                // 拖到边上时滚动列表
                int edge = getHeight() / 8;
                if (y < edge) {
                    smoothScrollBy(-edge / 2, 0);
                } else if (y > getHeight() - edge) {
                    smoothScrollBy(edge / 2, 0);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int from = dragFrom - getHeaderViewsCount();
                int to = dragTo - getHeaderViewsCount();
                stopDrag();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null) {
                    dropListener.drop(from, to);
                }
                break;
            }
        }
        return true;
    }

    private void stopDrag() {
        if (draggedView != null) {
            draggedView.setVisibility(VISIBLE);
        }
        draggedView = null;
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
        dragFrom = INVALID_POSITION;
        dragTo = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragFrom != INVALID_POSITION && floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }
}
