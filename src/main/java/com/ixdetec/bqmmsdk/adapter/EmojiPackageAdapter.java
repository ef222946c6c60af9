/*
 * Shows a list of emoji packages as rows that are built in code, each with a cover image on the
 * left, the package name in the middle, a sort handle on the right and a thin divider underneath.
 * The adapter keeps the list it was given as a reference, so removeAt, insertPackage and
 * setPackages change or replace that same list and then call notifyDataSetChanged so the list view
 * redraws. getView builds a row only when no recycled view is passed in. It finds the row's
 * children through the fixed ids, stores them in a SortItemHolder tag, and then binds the cover
 * and name on every call.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EmojiPackageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself, not a copy, so changes made here are also seen by whoever passed
     * it in.
     */
    private List<EmojiPackage> packages;

    public final List<EmojiPackage> getPackages() {
        return this.packages;
    }

    public EmojiPackageAdapter(List<EmojiPackage> packs, Context c) {
        this.context = c;
        this.packages = packs;
    }

    /**
     * Caches a row's four child views so a recycled row can be bound without searching for its
     * children again.
     */
    final class SortItemHolder {
        ImageView sortImage;
        ImageView sortIcon;
        TextView divider;
        TextView nameText;
        private EmojiPackageAdapter owner = EmojiPackageAdapter.this;
    }

    @Override
    public final int getCount() {
        return this.packages.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.packages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so after removeAt or insertPackage the same package can
        // report a different id.
        return position;
    }

    /**
     * List.remove throws IndexOutOfBoundsException for an index outside 0..size-1. In that case
     * notifyDataSetChanged is never reached.
     */
    public final void removeAt(int index) {
        this.packages.remove(index);
        this.notifyDataSetChanged();
    }

    /**
     * List.add accepts toIndex from 0 to size inclusive, and passing size appends the package at
     * the end.
     */
    public final void insertPackage(EmojiPackage emojiPackage, int toIndex) {
        packages.add(toIndex, emojiPackage);
        this.notifyDataSetChanged();
    }

    /**
     * Overwritten at the start of each getView call, so it only describes the row currently being
     * bound.
     */
    private SortItemHolder holder;

    public final void setPackages(List<EmojiPackage> packs) {
        this.packages = packs;
        this.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // On a recycled row this new holder is thrown away at the else branch, which swaps in the
        // holder stored in the view's tag.
        holder = new SortItemHolder();
        EmojiPackage talkPackage = (EmojiPackage) getItem(position);
        if (convertView == null) {
            Map<String, Integer> emojiPackageInfo = new HashMap<String, Integer>();
            RelativeLayout rowLayout = new RelativeLayout(context);
            AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            rowLayout.setBackgroundColor(Color.WHITE);
            // Every row uses the same fixed ids. findViewById is called on the row itself, so each
            // lookup finds that row's own child.
            int relativeId = 620756993;
            rowLayout.setId(relativeId);
            // The id map is only a temporary tag. It is read back below to find the children and
            // is then replaced by the holder.
            emojiPackageInfo.put("sortItemRelativeLayout", relativeId);
            rowLayout.setLayoutParams(rowParams);
            //左侧图标
            ImageView imageView = new ImageView(context);
            int imageViewId = 620756994;
            // The cover is a square of 50 units as converted by DensityUtil.dpFromPx and rounded.
            // It is pinned to the left and centred vertically, with equal top and bottom margins.
            RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dpFromPx(50)), Math.round(DensityUtil.dpFromPx(50)));
            coverParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            coverParams.addRule(RelativeLayout.CENTER_VERTICAL);
            coverParams.setMargins(0, Math.round(DensityUtil.dpFromPx(5)), 0, Math.round(DensityUtil.dpFromPx(5)));
            imageView.setLayoutParams(coverParams);
            imageView.setId(imageViewId);
            emojiPackageInfo.put("sortItemImageView", imageViewId);
            rowLayout.addView(imageView);
            //最右侧排序图标
            ImageView sortView = new ImageView(context);
            // The sort handle is 35 by 20 units, pinned to the right. Its image is loaded from
            // assets each time a row is built.
            RelativeLayout.LayoutParams sortParams = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dpFromPx(35)), Math.round(DensityUtil.dpFromPx(20)));
            int imageViewSortId = 620756997;
            sortView.setId(imageViewSortId);
            emojiPackageInfo.put("sortItemImagesort", imageViewSortId);
            sortParams.setMargins(Math.round(DensityUtil.dpFromPx(15)), Math.round(DensityUtil.dpFromPx(15)), 0, Math.round(DensityUtil.dpFromPx(15)));
            sortParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sortParams.addRule(RelativeLayout.CENTER_VERTICAL);
            sortView.setLayoutParams(sortParams);
            sortView.setBackgroundDrawable(DrawableUtil.loadAsset("bqmm_sort_button.png", context));
            rowLayout.addView(sortView);
            //表情包名称
            TextView nameView = new TextView(context);
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            int textViewNameId = 620756995;
            nameView.setId(textViewNameId);
            emojiPackageInfo.put("sortItemTextViewName", textViewNameId);
            nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The LEFT_OF and RIGHT_OF rules take the neighbours' ids, which is why both ids are
            // set before this point. These rules stretch the name between the cover and the sort
            // handle.
            nameParams.addRule(RelativeLayout.LEFT_OF, sortView.getId());
            nameParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            nameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            // This works out to 0xFF303030, an opaque dark grey. The divider colour below works
            // out the same way to 0xFFBCBCBC.
            nameView.setTextColor((Math.round(255) << 24 | (0x30 << 16) | (0x30 << 8) | 0x30));
            nameView.setSingleLine(true);
            nameView.setGravity(Gravity.LEFT);
            nameParams.setMargins(Math.round(DensityUtil.dpFromPx(5)), Math.round(DensityUtil.dpFromPx(5)), Math.round(DensityUtil.dpFromPx(5)), Math.round(DensityUtil.dpFromPx(5)));
            nameView.setLayoutParams(nameParams);
            rowLayout.addView(nameView);
            //下方分割线
            TextView dividerView = new TextView(context);
            int textViewSplitelineId = 620756996;
            dividerView.setId(textViewSplitelineId);
            emojiPackageInfo.put("sortItemSpliteline", textViewSplitelineId);
            // The divider is one pixel tall and placed BELOW the cover, so it sits after the
            // cover's bottom margin.
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            dividerParams.addRule(RelativeLayout.BELOW, imageView.getId());
            dividerView.setBackgroundColor((Math.round(255) << 24 | (0xBC << 16) | (0xBC << 8) | 0xBC));
            dividerView.setLayoutParams(dividerParams);
            rowLayout.addView(dividerView);
            rowLayout.setTag(emojiPackageInfo);

            View rowView = rowLayout;
            // The id map is read back from the tag to find each child. The holder then takes the
            // map's place as the tag at the setTag call, and recycled rows depend on that.
            Map<String, Integer> emojiPackageInfoTem = (Map<String, Integer>) rowView.getTag();
            holder.sortImage = (ImageView) rowView.findViewById(emojiPackageInfoTem.get("sortItemImageView"));
            holder.nameText = (TextView) rowView.findViewById(emojiPackageInfoTem.get("sortItemTextViewName"));
            holder.sortIcon = (ImageView) rowView.findViewById(emojiPackageInfoTem.get("sortItemImagesort"));
            holder.divider = (TextView) rowView.findViewById(emojiPackageInfoTem.get("sortItemSpliteline"));
            convertView = rowView;
            convertView.setTag(holder);
        } else {
            holder = (SortItemHolder) convertView.getTag();
        }
        // The cover is loaded on every bind because a recycled row may still show another
        // package's cover. The placeholder colour comes from the resource, with 0xffcfcfcf as the
        // default.
        ImageLoader2.with(holder.sortImage).setPlaceholderColor(ResourceHelper.getColor2("bqmm_ui_image_bg", 0xffcfcfcf)).load((Object) talkPackage.getCover());
        // If the name is null the text view keeps its previous text, which on a recycled row is
        // the earlier package's name.
        if (talkPackage.getName() != null)
            holder.nameText.setText(talkPackage.getName());
        return convertView;
    }
}
