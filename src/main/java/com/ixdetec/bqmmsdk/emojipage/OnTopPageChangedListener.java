package com.ixdetec.bqmmsdk.emojipage;

/**
 * Told by the tab strip when the keyboard settles on another package tab, so the neighbouring
 * tabs can be turned to their nearest page.
 */
public interface OnTopPageChangedListener {
    /**
     * position is the tab now shown; tabCount the number of tabs.
     */
    void onTopPageChanged(int position, int tabCount);
}
