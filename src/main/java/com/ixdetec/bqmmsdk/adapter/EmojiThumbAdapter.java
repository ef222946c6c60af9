/*
 * Supplies thumbnail cells for a grid of emojis. An emoji whose code is delete_flag shows a delete
 * drawable instead of its own thumbnail. Cells come from ImageCell.create, and on first creation
 * the cell's id-map tag is swapped for a ThumbViewHolder so that later reuses skip the view
 * lookup.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.ui.ImageCell;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class EmojiThumbAdapter extends BaseAdapter {
    private Context context;
    private List<Emoji> emojis;

    static final class ThumbViewHolder {
        ImageView imageView;

        private ThumbViewHolder() {
        }
    }

    public EmojiThumbAdapter(Context context, Collection<Emoji> emojis) {
        this.context = context;
        // Cast rather than copied, so the collection must really be a List; the adapter reads the
        // caller's list directly.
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
            convertView = ImageCell.create(this.context);
            // A fresh ImageCell's tag maps view names to ids; it is read once here and then
            // replaced by the holder, so the map cannot be read from the cell afterwards.
            Map<String, Integer> ids = (Map) convertView.getTag();
            ThumbViewHolder holder = new ThumbViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(ids.get("keyboardimageview").intValue());
            convertView.setTag(holder);
        }
        ThumbViewHolder holder = (ThumbViewHolder) convertView.getTag();
        // The delete cell loads a drawable resource id looked up by name; every other cell loads
        // its emoji's thumbnail.
        ImageLoader2.with(holder.imageView).load(TextUtils.equals(this.emojis.get(position).getEmoCode(), "delete_flag") ? (Object) Integer.valueOf(ResourceHelper.getResourceId("drawable", "bqmm_emoji_delete_img")) : (Object) this.emojis.get(position).getThumbail());
        return convertView;
    }
}
