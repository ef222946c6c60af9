package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;
import android.widget.AdapterView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.ui2.EmojiGridView;

import java.util.List;

/**
 * Long-press on a sticker cell: shows the preview popup and lets the grid follow the finger.
 * Sticker pages have no delete key, so every cell gets a preview.
 */
final class EmojiItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final BigEmojiFragment fragment;
    private final List<Emoji> emojis;
    private final EmojiGridView gridView;

    EmojiItemLongClickListener(BigEmojiFragment fragment, List<Emoji> emojis, EmojiGridView gridView) {
        this.fragment = fragment;
        this.emojis = emojis;
        this.gridView = gridView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.showLongPressPreview(view, position, this.emojis);
        // Puts the grid in long-press mode after the preview is shown.
        this.gridView.startLongPress();
        // True consumes the long press, so no click follows when the finger lifts.
        return true;
    }
}
