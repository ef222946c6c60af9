// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe) in the position-based form the
// app calls; Maven Central serves only version 1.1.4, whose listeners take view holders instead.
// A RecyclerView whose items can be dragged to another place after a long press; the listeners
// decide which items may move and carry out the moves.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;

public class SwipeMenuRecyclerView extends RecyclerView {

    private boolean longPressDragEnabled;
    private OnItemMoveListener itemMoveListener;
    private OnItemMovementListener itemMovementListener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            /** Without a movement listener an item may be dragged any way and not swiped. */
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                if (itemMovementListener == null) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                return makeMovementFlags(itemMovementListener.onDragFlags(recyclerView, viewHolder),
                        itemMovementListener.onSwipeFlags(recyclerView, viewHolder));
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
                return itemMoveListener != null
                        && itemMoveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (itemMoveListener != null) {
                    itemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                }
            }
        }).attachToRecyclerView(this);
    }

    /** Whether a long press starts dragging an item; off at first. */
    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        itemMoveListener = listener;
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        itemMovementListener = listener;
    }
}
