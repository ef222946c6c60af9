/*
 * On a long press of any cell of a page except the last, shows the panel's text preview and puts
 * the grid into its long-press state.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.widget.AdapterView;

import com.ixdetec.bqmmsdk.ui2.EmojiGridView;

import java.util.List;

final class GroupEmojiLongPressListener implements AdapterView.OnItemLongClickListener {
    private EmojiPanel fragment;
    private List emojis;
    private EmojiGridView gridView;

    GroupEmojiLongPressListener(EmojiPanel fragment, List list, EmojiGridView gridView) {
        this.fragment = fragment;
        this.emojis = list;
        this.gridView = gridView;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The last cell is skipped, but true is returned in every case, so the press is consumed
        // and no click follows it.
        if (i != this.emojis.size() - 1) {
            this.fragment.showTextPreview(view, i, this.emojis);
            this.gridView.startLongPress();
        }
        return true;
    }
}
