/*
 * Displays gifts a user has received in a grid, using the same item layout and sizing as the chat
 * gift grid but with no click handling. Each item reads name, price and preview image from the
 * received gift's nested gift detail. The list comes from setParams, and a null list shows no
 * items.
 */
package calnofen.xiaoxiaotu.com.advance.ui.gift.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.ReceivedGiftNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftWallViewHolder> {

    private List<ReceivedGiftNode> gifts;
    private Context context;
    private int itemWidth;
    private int itemImageSize;

    public GiftWallAdapter(Context context) {
        this.context = context;
        // Four items per row across the screen width minus 32dp, e.g. a 720px screen at density 2
        // gives (720 - 64) / 4 = 164px.
        itemWidth = (int) ((ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context , 32f)) / 4f);
        // Image side is 40/375 of the screen width, truncated to 76px on a 720px screen.
        itemImageSize = (int) (ScreenUtils.getScreenWidth(context) * 40 / 375f);
    }

    public void setParams(List<ReceivedGiftNode> gifts) {
        this.gifts = gifts;
    }

    @Override
    public GiftWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_gift_item, parent, false);
        return new GiftWallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftWallViewHolder holder, int position) {
        ReceivedGiftNode node = gifts.get(position);
        // Every shown field comes from getGift_detail, so each received node must carry a detail
        // object.
        GlideImageLoader.create(holder.giftImage).loadImage(node.getGift_detail().getPreview());
        holder.nameText.setText(node.getGift_detail().getName());
        holder.jewelText.setText(node.getGift_detail().getJewel());
    }

    @Override
    public int getItemCount() {
        // A null list, whether set through setParams or never set, shows zero items.
        return gifts == null ? 0 : gifts.size();
    }

    class GiftWallViewHolder extends RecyclerView.ViewHolder {

        TextView jewelText;
        TextView nameText;
        ImageView giftImage;
        RelativeLayout itemLayout;

        public GiftWallViewHolder(View itemView) {
            super(itemView);
            jewelText = (TextView) itemView.findViewById(R.id.tvJewel);
            nameText = (TextView) itemView.findViewById(R.id.tvGiftName);
            giftImage = (ImageView) itemView.findViewById(R.id.ivGift);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            // Sizes are applied once when the holder is created; recycled holders keep them.
            XxtBitmapUtil.setViewWidth(itemLayout, itemWidth);
            XxtBitmapUtil.setViewLay(giftImage, itemImageSize);
        }
    }
}
