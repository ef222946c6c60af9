/*
 * Feeds a grid of emojis. Each cell is an EmojiItemView that shows the emoji's text, with its
 * thumbnail loaded through ImageLoader2. Item ids are plain positions. A recycled cell is rebound
 * in place rather than rebuilt.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.ui2.EmojiItemView;

import java.util.Collection;
import java.util.List;

public final class EmojiGridAdapter2 extends BaseAdapter {
    private List<Emoji> emojis;

    public EmojiGridAdapter2(Collection<Emoji> emojis) {
        // The collection is cast, not copied, so it must really be a List or this throws
        // ClassCastException; the grid reads the caller's list directly.
        this.emojis = (List) emojis;
    }

    @Override
    public final int getCount() {
        return this.emojis.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.emojis.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new EmojiItemView(parent.getContext());
            // A new cell is square, 90 dp per side, converted to pixels and rounded; a recycled
            // cell keeps the params it already has.
            int itemHeight = Math.round(DensityUtil.dpToPx(90.0f));
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemHeight, itemHeight));
        }
        EmojiItemView itemView = (EmojiItemView) convertView;
        itemView.setEmoText(this.emojis.get(position).getEmoText());
        ImageLoader2.with(itemView.getImageView()).load((Object) this.emojis.get(position).getThumbail());
        return convertView;
    }
}
