/*
 * Lays out one MatStdModel as a square tile in the shared item_mat layout, three per screen width,
 * showing specific_dress_imgs in place of specific_dress_img. Every size comes from one width
 * computed in the constructor. convert applies those sizes, then
 * CenterShopTool.setListItemViewUIData fills in content for the stored type, and taps on the
 * container go to the adapter's child-click listener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

public class FontHolder implements ItemView<MatStdModel> {
    private int type;
    private int itemWidth;
    private Context context;

    public FontHolder(Context context, int type) {
        this.context = context;
        this.type = type;
        // Same three-column width as the other mall tiles: e.g. (1080 - 48) / 3 = 344 px when
        // dp2px(16) returns 48.
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16)) / 3;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mat;
    }

    @Override
    public boolean isForViewType(MatStdModel item, int position) {
        return true;
    }

    @Override
    public void convert(BaseViewHolder holder, MatStdModel item, int position) {
        layoutItem(holder, item, position);
    }

    private void layoutItem(BaseViewHolder holder, MatStdModel item, int position) {
        ImageView view = holder.getView(R.id.ivSvip);
        // Casting requires ivSvip to sit in a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(context, 8);
        layoutParams.topMargin = DensityUtils.dp2px(context, 8);
        view.setLayoutParams(layoutParams);
        holder.setVisible(R.id.cover_bg, true);
        holder.setViewLay(R.id.rlCover, itemWidth, itemWidth);
        holder.setViewLay(R.id.specific_dress_rl, itemWidth, itemWidth + DensityUtils.dp2px(context, 50));
        holder.setViewLay(R.id.cover_bg, itemWidth - DensityUtils.dp2px(context, 14), itemWidth - DensityUtils.dp2px(context, 14));
        // The image fills the tile less 18 dp, 4 dp smaller than cover_bg's 14 dp inset; at
        // dp2px(18) = 54 that is 344 - 54 = 290 px square.
        holder.setViewLay(R.id.specific_dress_imgs, itemWidth - DensityUtils.dp2px(context, 18), itemWidth - DensityUtils.dp2px(context, 18));
        // Both image views get their visibility set explicitly on every bind, so a recycled row
        // never keeps its previous state.
        holder.setVisible(R.id.specific_dress_imgs,true);
        holder.setVisible(R.id.specific_dress_img,false);
        CenterShopTool.setListItemViewUIData(holder, item, context, type);
        holder.addOnClickListener(R.id.specific_dress_rl);
    }

}
