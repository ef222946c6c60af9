/*
 * Fills an emoji keyboard grid with cells of 50 by 60 units, each holding a centred text view and
 * a hidden 30 by 30 image view. A cell is built only when no recycled view is supplied, and its
 * two children are kept in a UnicodeEmojiHolder tag. Each bind picks one of three displays. The
 * code "delete_flag" shows a delete image from assets. When BqmmManager has a sticker handler, the
 * code is passed through EmojiSpanUtil.applyEmojis before display. Otherwise the raw code is shown
 * as plain text.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.widget.mediacontrol.AssetBitmapDrawable;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.EmojiSpanUtil;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UnicodeEmojiAdapter extends BaseAdapter {
    private Context context;
    private List<Emoji> emojis;

    public UnicodeEmojiAdapter(Context c, Collection<Emoji> items) {
        this.context = c;
        // The collection is cast rather than copied, so it must really be a List, or a
        // ClassCastException is thrown here. Later changes to it show up in the grid.
        this.emojis = (List<Emoji>) items;
    }

    /**
     * Holds a cell's text view and image view. Exactly one of the two is made visible on each
     * bind.
     */
    final static class UnicodeEmojiHolder {
        TextView text;
        ImageView icon;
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
        // The id is the position, so it carries no meaning beyond the current order.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        UnicodeEmojiHolder holder;
        if (convertView == null) {
            Map<String, Integer> unicodeEmojiItemInfo = new HashMap<String, Integer>();
            RelativeLayout cellLayout = new RelativeLayout(context);
            cellLayout.setLayoutParams(new AbsListView.LayoutParams(Math.round(DensityUtil.dpFromPx(50)),
                    Math.round(DensityUtil.dpFromPx(60))));
            cellLayout.setGravity(Gravity.CENTER);

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            // The fixed ids are the same in every cell, and the lookup runs on the cell itself, so
            // it only ever finds that cell's children.
            int textViewUnicodeEmojiItemViewId = 301989890;
            textView.setId(textViewUnicodeEmojiItemViewId);
            unicodeEmojiItemInfo.put("keyboardUnicodeEmojiItemview", textViewUnicodeEmojiItemViewId);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(textParams);
            // The rule is added after setLayoutParams, which still takes effect because the view
            // holds this same params object.
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setContentDescription(null);
            // This evaluates to 0xFF000000, opaque black.
            textView.setTextColor((Math.round(255) << 24 | (0x00 << 16) | (0x00 << 8) | 0x00));
            cellLayout.addView(textView);
            ImageView imageView = new ImageView(context);
            int imageViewUnicodeEmojiViewId = 301989891;
            imageView.setId(imageViewUnicodeEmojiViewId);
            unicodeEmojiItemInfo
                    .put("keyboardUnicodeImageview", imageViewUnicodeEmojiViewId);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dpFromPx(30)), Math.round(DensityUtil.dpFromPx(30)));
            imageView.setLayoutParams(imageParams);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setAdjustViewBounds(true);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setContentDescription(null);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            cellLayout.addView(imageView);
            // The image starts hidden, because most cells show text. Only the delete entry
            // switches it on.
            imageView.setVisibility(View.GONE);
            cellLayout.setTag(unicodeEmojiItemInfo);
            holder = new UnicodeEmojiHolder();
            // The id map is only used to find the two children. It is then replaced as the tag by
            // the holder, which recycled cells read back in the else branch.
            Map<String, Integer> unicodeEmojiItemInfoTem = (Map<String, Integer>) cellLayout.getTag();
            holder.text = (TextView) cellLayout.findViewById(unicodeEmojiItemInfoTem.get("keyboardUnicodeEmojiItemview"));
            holder.icon = (ImageView) cellLayout.findViewById(unicodeEmojiItemInfoTem.get("keyboardUnicodeImageview"));
            cellLayout.setTag(holder);
            convertView = cellLayout;
        } else {
            holder = (UnicodeEmojiHolder) convertView.getTag();
        }

        // getEmoCode must not be null here, since equals is called on it. The delete entry is
        // recognised only by this exact code.
        if (emojis.get(position).getEmoCode().equals("delete_flag")) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);
            holder.icon.setImageDrawable(AssetBitmapDrawable.fromAssets(context, "bqmm_emoji_delete_img.png"));
        } else if (BqmmManager.getInstance().getStickerHandler() != null) {
            holder.icon.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
            String emojiCode = emojis.get(position).getEmoCode();
            SpannableStringBuilder sb = new SpannableStringBuilder(emojiCode);
            // The spans are built against the text view's own Paint so they fit its 24-unit text
            // size. The unconverted code string is what gets shown in the plain-text branch.
            EmojiSpanUtil.applyEmojis(sb, holder.text.getPaint());
            holder.text.setText(sb);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(emojis.get(position).getEmoCode());
        }
        return convertView;

    }
}
