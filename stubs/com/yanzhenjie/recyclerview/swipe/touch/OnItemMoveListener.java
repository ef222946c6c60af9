// Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview.swipe) in the position-based form the
// app calls; Maven Central serves only version 1.1.4, whose listeners take view holders instead.
// Told when an item is dragged onto another's place, or swiped away.
package com.yanzhenjie.recyclerview.swipe.touch;

public interface OnItemMoveListener {
    /** true if the item was moved from fromPosition to toPosition. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
