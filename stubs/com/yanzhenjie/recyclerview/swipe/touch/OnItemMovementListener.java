// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe) in the position-based form the
// app calls; Maven Central serves only version 1.1.4, whose listeners take view holders instead.
// Says, item by item, in which directions (ItemTouchHelper flags) it may be dragged or swiped.
package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.v7.widget.RecyclerView;

public interface OnItemMovementListener {
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
