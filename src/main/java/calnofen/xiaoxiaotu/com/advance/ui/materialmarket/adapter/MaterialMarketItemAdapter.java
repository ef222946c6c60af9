/*
 * Shows one category of market items as RecyclerView rows, with the category chosen by the type
 * string given at construction. onCreateViewHolder inflates each row and makes the adapter its
 * click listener. onBindViewHolder then sizes the image views for that type, sets the name, loads
 * the picture through GlideImageLoader and calls bindTaskStatus to fill the price or state label.
 * Each row's position is stored as its view tag. onClick reads that tag back and passes it, with
 * type and the whole list, to the registered OnItemClickListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.materialmarket.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class MaterialMarketItemAdapter extends BaseAdapter<ScrapShopNode> implements View.OnClickListener {

    /**
     * Handed to skinResourceUtil.changeSkin every time a view holder is created.
     */
    private Map<Object, String> skinMap = new HashMap<>();
    private OnItemClickListener itemClickListener = null;
    /**
     * Starts true; setCanDown can only turn it false, and isCanDown reports it.
     */
    private boolean canDown = true;
    private Activity activity;

    /**
     * The caller's list is kept by reference, so changes the caller makes show up on the next bind
     * or notify.
     */
    private List<ScrapShopNode> items;
    private String type;
    private int itemWidth;
    private SkinResourceUtil skinResourceUtil;

    public MaterialMarketItemAdapter(Activity context, List<ScrapShopNode> list, String type) {
        super(context);
        activity = context;
        skinResourceUtil = new SkinResourceUtil(activity);
        items = list;
        this.type = type;

        // Example: if the first value from getScreenSize is 1080 and 24 dp converts to 72 px, the
        // width is (540 - 72) * 1.5 = 702, and the int cast truncates any fraction.
        itemWidth = (int) ((SystemUtil.getScreenSize(activity)[0] / 2 - DensityUtils.dp2px(activity, 24.0F)) * 1.5F);
    }

    public boolean isCanDown() {
        return canDown;
    }

    /**
     * 设置点击事件的回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, String type, List<ScrapShopNode> data);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The position is the one saved as the tag during the last bind of this view. The
            // listener gets the type and the full list so it can look the item up itself.
            itemClickListener.onItemClick(v, (Integer) v.getTag(), type, items);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attach leaves adding the view to RecyclerView, while the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.material_market_adapter_item, parent, false);
        final ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        // One listener, the adapter, serves every row; rows are told apart only by their tag.
        itemView.setOnClickListener(this);
        skinResourceUtil.changeSkin(skinMap);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // Each branch compares type with a fixed string. A null or unmatched type binds nothing
        // except the tag, so a recycled row keeps the name and image of its previous item.
        if (type != null && type.equals("template")) {
            // Only the image is resized for templates, and it loads getCover_s with a rounded
            // placeholder, while every other branch loads getSmallImageUrl.
            XxtBitmapUtil.setViewLay(holder.image, DensityUtils.dp2px(activity, 160.0F), DensityUtils.dp2px(activity, 125.0F));

            ScrapShopNode data = items.get(position);
            if (data != null) {
                holder.name.setText(data.getName());
                GlideImageLoader.create(holder.image).loadRoundImageColorPlaceholder(data.getCover_s());

                bindTaskStatus(data, holder);
            }
        } else if (type != null && "plugins".equals(type)) {
            ScrapShopNode data = items.get(position);

            if (data != null) {
                // Plugins and stickers use the same sizes: 118 and 132 dp for the image, 125 and
                // 150 dp for the background.
                XxtBitmapUtil.setViewLay(holder.image, DensityUtils.dp2px(activity, 118.0F), DensityUtils.dp2px(activity, 132.0F));
                XxtBitmapUtil.setViewLay(holder.background, DensityUtils.dp2px(activity, 125.0F), DensityUtils.dp2px(activity, 150.0F));
                holder.name.setText(data.getName());
                GlideImageLoader.create(holder.image).loadImageNoPlaceholder(data.getSmallImageUrl());

                bindTaskStatus(data, holder);
            }
        } else if (type != null && "papers".equals(type)) {
            ScrapShopNode data = items.get(position);
            // Papers resize the image even when the item is null, and leave the background as it
            // is.
            XxtBitmapUtil.setViewLay(holder.image, DensityUtils.dp2px(activity, 132.0F), DensityUtils.dp2px(activity, 132.0F));
            if (data != null) {
                holder.name.setText(data.getName());
                GlideImageLoader.create(holder.image).loadImageNoPlaceholder(data.getSmallImageUrl());
                bindTaskStatus(data, holder);
            }
        } else if (type != null && "stickers".equals(type)) {
            ScrapShopNode data = items.get(position);

            if (data != null) {
                XxtBitmapUtil.setViewLay(holder.image, DensityUtils.dp2px(activity, 118.0F), DensityUtils.dp2px(activity, 132.0F));
                XxtBitmapUtil.setViewLay(holder.background, DensityUtils.dp2px(activity, 125.0F), DensityUtils.dp2px(activity, 150.0F));
                holder.name.setText(data.getName());
                GlideImageLoader.create(holder.image).loadImageNoPlaceholder(data.getSmallImageUrl());

                bindTaskStatus(data, holder);
            }
        } else if (type != null && "tags".equals(type)) {
            // Tags and brushs use 50 and 140 dp for both image and background.
            XxtBitmapUtil.setViewLay(holder.image, DensityUtils.dp2px(activity, 50.0F), DensityUtils.dp2px(activity, 140.0F));
            XxtBitmapUtil.setViewLay(holder.background, DensityUtils.dp2px(activity, 50.0F), DensityUtils.dp2px(activity, 140.0F));

            ScrapShopNode data = items.get(position);

            if (data != null) {
                holder.name.setText(data.getName());
                GlideImageLoader.create(holder.image).loadImageNoPlaceholder(data.getSmallImageUrl());
                bindTaskStatus(data, holder);
            }
        } else if (type != null && "brushs".equals(type)) {
            ScrapShopNode data = items.get(position);

            if (data != null) {
                XxtBitmapUtil.setViewLay(holder.image, DensityUtils.dp2px(activity, 50.0F), DensityUtils.dp2px(activity, 140.0F));
                XxtBitmapUtil.setViewLay(holder.background, DensityUtils.dp2px(activity, 50.0F), DensityUtils.dp2px(activity, 140.0F));
                holder.name.setText(data.getName());
                GlideImageLoader.create(holder.image).loadImageNoPlaceholder(data.getSmallImageUrl());

                bindTaskStatus(data, holder);
            }
        }
        // Set after every branch so onClick can always read a position, even for an unmatched
        // type.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    /**
     * Works in two passes. First the task type picks a label, always in light_gray. Then, if the
     * item already exists, the label is overridden. Example: with task type "4" and the item
     * existing, is_vip 1 gives pink_downloaded in money_pay and any other value gives
     * vip_exclusive in gray. With no task and the item existing, the label reads pink_downloaded.
     */
    private void bindTaskStatus(ScrapShopNode scrapShopNode, ItemViewHolder holder) {
        // Read fresh on every bind, so a change to the VIP value shows after the list is redrawn.
        int is_vip = MyPeopleNode.getPeopleNode().is_vip;
        if (scrapShopNode.getTask() == null) {
            holder.freeLabel.setText(context.getString(R.string.pink_free));
            holder.freeLabel.setTextColor(activity.getResources().getColor(R.color.light_gray));
        } else if ("3".equals(scrapShopNode.getTask().getType())) {
            if (TextUtils.isEmpty(scrapShopNode.getTask().getNum())) {
                holder.freeLabel.setText(context.getString(R.string.pink_free));
            } else {
                // Example: with task num "6", the label is the pink_buy string formatted with "6";
                // an empty num falls back to pink_free.
                holder.freeLabel.setText(activity.getResources().getString(R.string.pink_buy, scrapShopNode.getTask().getNum()));
            }
            holder.freeLabel.setTextColor(activity.getResources().getColor(R.color.light_gray));
        } else if ("4".equals(scrapShopNode.getTask().getType())) {
            holder.freeLabel.setText(context.getString(R.string.vip_exclusive));
            holder.freeLabel.setTextColor(activity.getResources().getColor(R.color.light_gray));
        } else if ("5".equals(scrapShopNode.getTask().getType())) {
            // The label uses getPrice_rmb_final, not the task number; an empty price shows
            // pink_free.
            if (TextUtils.isEmpty(scrapShopNode.getPrice_rmb_final())) {
                holder.freeLabel.setText(context.getString(R.string.pink_free));
            } else {
                holder.freeLabel.setText(activity.getResources().getString(R.string.pink_diamond_buy, scrapShopNode.getPrice_rmb_final()));
            }
            holder.freeLabel.setTextColor(activity.getResources().getColor(R.color.light_gray));
        } else {
            holder.freeLabel.setText(context.getString(R.string.pink_free));
            holder.freeLabel.setTextColor(activity.getResources().getColor(R.color.light_gray));
        }

        // Runs after the first pass, so this decides the final text and color for items that
        // exist.
        if (scrapShopNode.isExist()) {
            if (scrapShopNode.getTask() != null && "4".equals(scrapShopNode.getTask().getType())) {
                if (is_vip == 1) {
                    holder.freeLabel.setText(context.getString(R.string.pink_downloaded));
                    holder.freeLabel.setTextColor(activity.getResources().getColor(R.color.money_pay));
                } else {
                    holder.freeLabel.setText(context.getString(R.string.vip_exclusive));
                    holder.freeLabel.setTextColor(activity.getResources().getColor(R.color.light_gray));
                }
            } else {
                holder.freeLabel.setTextColor(activity.getResources().getColor(R.color.money_pay));
                holder.freeLabel.setText(context.getString(R.string.pink_downloaded));
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return items != null ? items.size() : 0;
    }

    /**
     * Looks up the four child views once per holder, so binding does not search the layout again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView background;
        public TextView name;
        public TextView freeLabel;

        public ItemViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivModelItemImg);
            name = (TextView) view.findViewById(R.id.tvModelName);
            freeLabel = (TextView) view.findViewById(R.id.tvModelFree);
            background = (ImageView) view.findViewById(R.id.ivModelItemBg);
        }
    }

    /**
     * Refreshes every row after clearing the flag; no method sets it back to true.
     */
    public void setCanDown() {
        this.canDown = false;
        notifyDataSetChanged();
    }
}
