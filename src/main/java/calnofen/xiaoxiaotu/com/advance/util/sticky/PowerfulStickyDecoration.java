/*
 * Reserves groupHeight pixels above each item that starts a group and draws a supplied header view
 * there, pinning the current group's header to the top of the list. Groups come only from
 * comparing the names of neighbouring positions; positions below headerCount and empty names
 * belong to no group. onDrawOver records each drawn header's rectangle and view for the frame.
 * onTouchEvent hit-tests those records to report clicks, so touches match only what was drawn
 * last. The Builder writes straight into the one instance it returns.
 */
package calnofen.xiaoxiaotu.com.advance.util.sticky;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.advance.util.sticky.cache.CacheUtil;
import calnofen.xiaoxiaotu.com.advance.util.sticky.listener.OnGroupClickListener;
import calnofen.xiaoxiaotu.com.advance.util.sticky.listener.PowerGroupListener;

/**
 * 列表分组的吸顶头部：每组第一项上方画出 getGroupView 给的视图，滑动时当前组的头部停在顶部，
 * 下一组的头部到来时把它顶上去。位置都是 adapter 的位置，前 headerCount 项不分组。
 * 点击头部时回调 OnGroupClickListener(组第一项的位置, 点到的子视图 id)。
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private PowerGroupListener groupListener;
    private OnGroupClickListener onGroupClickListener;
    /**
     * Height in pixels of both the reserved gap and every header view.
     */
    private int groupHeight;
    private int headerCount;
    /**
     * Keyed by the group's first position; a cached view keeps the width it was laid out with.
     */
    private CacheUtil<View> viewCache = new CacheUtil<>();

    // 本次绘制出的头部：组第一项位置 -> 区域 / 视图
    private SparseArray<Rect> groupRects = new SparseArray<>();
    private SparseArray<View> groupViews = new SparseArray<>();
    /**
     * Boxed so that null makes the first frame report to isTopGroupView; after that only changes
     * are reported.
     */
    private Boolean topGroupShowing;
    /**
     * First position of the group whose header took the current gesture, or -1 when there is none.
     */
    private int touchingGroup = -1;

    private PowerfulStickyDecoration(PowerGroupListener groupListener) {
        this.groupListener = groupListener;
    }

    private String getGroupName(int position) {
        if (position < headerCount) {
            return null;
        }
        return groupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = getGroupName(position);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // A name starts a group when it sits at headerCount or differs from the name before it.
        // With headerCount 2 and names A, A, B from position 2, positions 2 and 4 start groups and
        // 3 does not.
        return position == headerCount || !name.equals(getGroupName(position - 1));
    }

    /** 该位置所在组第一项的位置 */
    private int getFirstInGroup(int position) {
        // Walks back one position at a time, so the cost grows with the group's size; it stops at
        // headerCount at the latest.
        while (position > headerCount && !isFirstInGroup(position)) {
            position--;
        }
        return position;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            // Only items that start a group get the gap, and the header is drawn into it.
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Cleared every frame, so hit-testing sees only the headers drawn in this pass.
        groupRects.clear();
        groupViews.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        boolean topShowing = false;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || TextUtils.isEmpty(getGroupName(position))) {
                continue;
            }
            int bottom;
            if (i == 0) {
                // 第一个可见项的组头停在顶部，下一组到来时被顶上去
                bottom = Math.max(groupHeight, child.getTop());
                String nextName = position + 1 < state.getItemCount() ? getGroupName(position + 1) : null;
                // When the next item begins another group and this child ends above the pinned
                // bottom, the header follows the child's bottom upward. In the example it moves to
                // 60 and is drawn from -40 to 60.
                if (nextName != null && !nextName.equals(getGroupName(position)) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                // True once the first visible child's top is above groupHeight; it stays false
                // when the first child belongs to no group.
                topShowing = child.getTop() < groupHeight;
            } else if (isFirstInGroup(position)) {
                // Other children get a header only when they start a group, drawn in the gap right
                // above their top.
                bottom = child.getTop();
            } else {
                continue;
            }
            // For a pinned header over a child in the middle of a group, this walks back to the
            // group's first position.
            int groupPosition = getFirstInGroup(position);
            View groupView = getGroupView(groupPosition, right - left);
            if (groupView == null) {
                continue;
            }
            int top = bottom - groupHeight;
            // Translating lets the view draw at its own origin, and save / restore undoes the
            // shift for later drawing.
            c.save();
            c.translate(left, top);
            groupView.draw(c);
            c.restore();
            // The rect is in RecyclerView coordinates, the same as the touch events.
            groupRects.put(groupPosition, new Rect(left, top, right, bottom));
            groupViews.put(groupPosition, groupView);
        }
        if (topGroupShowing == null || topGroupShowing != topShowing) {
            topGroupShowing = topShowing;
            groupListener.isTopGroupView(topShowing);
        }
    }

    private View getGroupView(int groupPosition, int width) {
        View groupView = viewCache.get(groupPosition);
        if (groupView == null) {
            groupView = groupListener.getGroupView(groupPosition);
            if (groupView == null) {
                return null;
            }
            // The view is never attached to a window, so it is measured and laid out here at
            // exactly width by groupHeight before it can draw.
            groupView.setLayoutParams(new ViewGroup.LayoutParams(width, groupHeight));
            groupView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            groupView.layout(0, 0, width, groupHeight);
            viewCache.put(groupPosition, groupView);
        }
        return groupView;
    }

    /**
     * 按下在头部上的整个手势都由头部处理，抬起时回调点击；其余的交给列表
     */
    public boolean onTouchEvent(Context context, MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // The caller must pass the list's touch events here; a true return means a header claims
        // the event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a DOWN inside a drawn header returns true, and every later event of that
                // gesture is then claimed.
                touchingGroup = findGroup(x, y);
                return touchingGroup != -1;
            case MotionEvent.ACTION_UP:
                if (touchingGroup == -1) {
                    return false;
                }
                int groupPosition = touchingGroup;
                touchingGroup = -1;
                // A click needs the UP inside the same header that took the DOWN. The rect's
                // corner is subtracted to give header-local coordinates for findClickedView.
                if (findGroup(x, y) == groupPosition && onGroupClickListener != null) {
                    Rect rect = groupRects.get(groupPosition);
                    View clicked = findClickedView(groupViews.get(groupPosition), x - rect.left, y - rect.top);
                    // Reports the id of the deepest view with an id under the finger, or the
                    // header's own id, which may be View.NO_ID.
                    onGroupClickListener.onClick(groupPosition, clicked.getId());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the touch and still claims the event when a gesture was in
                // progress.
                boolean touching = touchingGroup != -1;
                touchingGroup = -1;
                return touching;
            default:
                return touchingGroup != -1;
        }
    }

    private int findGroup(int x, int y) {
        for (int i = 0; i < groupRects.size(); i++) {
            // The first rect that contains the point wins, in ascending key order.
            if (groupRects.valueAt(i).contains(x, y)) {
                return groupRects.keyAt(i);
            }
        }
        return -1;
    }

    /** 头部中 (x, y) 处最里层、有 id 的视图；没有就是头部本身 */
    private View findClickedView(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Scans children from last to first, so views drawn on top win.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View clicked = findClickedView(child, x - child.getLeft(), y - child.getTop());
                    // A hit child whose subtree has no id is skipped, letting an earlier sibling
                    // beneath it match; when nothing matches, the container itself is returned.
                    if (clicked.getId() != View.NO_ID) {
                        return clicked;
                    }
                }
            }
        }
        return view;
    }

    public static class Builder {

        /**
         * build returns this same object, so Builder calls made after build still change the
         * decoration in use.
         */
        private PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener groupListener) {
            decoration = new PowerfulStickyDecoration(groupListener);
        }

        public static Builder init(PowerGroupListener groupListener) {
            return new Builder(groupListener);
        }

        public Builder setGroupHeight(int groupHeight) {
            decoration.groupHeight = groupHeight;
            return this;
        }

        /** 缓存画过的头部视图 */
        public Builder setCacheEnable(boolean cacheEnable) {
            decoration.viewCache.isCacheable(cacheEnable);
            return this;
        }

        /** 缓存用强引用（否则软引用） */
        public Builder setStrongReference(boolean strongReference) {
            decoration.viewCache.isStrongReference(strongReference);
            return this;
        }

        /** 列表前面不分组的头部项数 */
        public Builder setHeaderCount(int headerCount) {
            decoration.headerCount = headerCount;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            decoration.onGroupClickListener = listener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }
}
