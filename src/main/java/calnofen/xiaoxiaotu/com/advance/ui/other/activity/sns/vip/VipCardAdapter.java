/*
 * Binds ShopBean entries to grid cells that show the card image, its name and a selected tag. Taps
 * on a cell are reported to the RecyclerViewItemClickListener given at construction. setData
 * stores the caller's list reference, and callers notify changes themselves. Image and cell
 * heights are computed once from the screen width, so every cell shares one 16:9 size.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip;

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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;

public class VipCardAdapter extends RecyclerView.Adapter<VipCardAdapter.CardViewHolder>{

    private Context context;
    private List<ShopBean> shopList;
    private RecyclerViewItemClickListener itemClickListener;

    /**
     * Height for each card image and its container, computed once in the constructor.
     */
    private int imageHeight;

    public VipCardAdapter(Context context,RecyclerViewItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;

        int width = SystemUtil.getScreenSize(context)[0];
        // Screen width less 42dp, split over two columns, times 0.5625 (9/16). For example, a
        // width of 1080 px with 42dp as 126 px gives (1080 - 126) / 2 = 477, and 477 × 0.5625 =
        // 268.3, which is truncated to 268.
        imageHeight = (int) ((width - DensityUtils.dp2px(context,42))/2f*0.5625f);
    }

    public void setData(List<ShopBean> shopList){
        this.shopList = shopList;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.card_background_item, parent, false);
        return new CardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        ShopBean shopBean = shopList.get(position);
        // The cell loads download_url, not the cover field that the activities compare against the
        // saved card.
        GlideImageLoader.create(holder.cardImage).loadRoundImageColorPlaceholder(shopBean.getDownload_url());
        holder.nameText.setText(shopBean.getName());

        // Both branches set visibility because a recycled holder may still carry the tag from an
        // earlier card.
        if (shopBean.isSelected()){
            holder.selectedTag.setVisibility(View.VISIBLE);
        }else {
            holder.selectedTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The grid shows zero rows until setData supplies a non-null list.
        return shopList == null ? 0 : shopList.size();
    }

    class CardViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemLayout,cardLayout;
        ImageView cardImage,selectedTag;
        TextView nameText;

        public CardViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.card_item_rl);
            selectedTag = (ImageView) itemView.findViewById(R.id.selected_tag);
            cardImage = (ImageView) itemView.findViewById(R.id.card_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            cardLayout = (RelativeLayout) itemView.findViewById(R.id.card_rl);

            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is the row's position in the RecyclerView, so listeners
                    // subtract their own header offset before indexing the list, as both
                    // activities do.
                    itemClickListener.onRecyclerViewItemClick(v, getLayoutPosition());
                }
            });

            XxtBitmapUtil.setViewHeight(cardImage,imageHeight);
            XxtBitmapUtil.setViewHeight(cardLayout,imageHeight);
        }
    }

}
