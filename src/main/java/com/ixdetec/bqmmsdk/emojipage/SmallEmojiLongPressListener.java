/*
 * Previews the long-pressed emoji of a SmallEmojiFragment page and puts the grid into its
 * long-press state.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.widget.AdapterView;

import com.ixdetec.bqmmsdk.ui2.EmojiGridView;

import java.util.List;

final class SmallEmojiLongPressListener implements AdapterView.OnItemLongClickListener {
    private SmallEmojiFragment fragment;
    private List emojis;
    private EmojiGridView gridView;

    SmallEmojiLongPressListener(SmallEmojiFragment fragment, List list, EmojiGridView gridView) {
        this.fragment = fragment;
        this.emojis = list;
        this.gridView = gridView;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The last cell of each page is the delete cell added by SmallEmojiLoader, so it gets no
        // preview. True is returned in every case, which consumes the press so no click follows.
        if (i != this.emojis.size() - 1) {
            this.fragment.showLongPressPreview(view, i, this.emojis);
            this.gridView.startLongPress();
        }
        return true;
    }
}
