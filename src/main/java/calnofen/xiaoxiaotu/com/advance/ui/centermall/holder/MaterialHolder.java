/*
 * Lays out one MatStdModel as a portrait tile in item_mat, three per screen width, with an 11:14
 * width-to-height ratio. Width and height are computed once in the constructor. Each bind toggles
 * the two image views and resizes the cover, container and image. It then fills in content through
 * CenterShopTool.setListItemViewUIData with the stored type and routes container taps to the
 * adapter's child-click listener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.holder;

import android.content.Context;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

public class MaterialHolder implements ItemView<MatStdModel> {
    private int type;
    private int itemWidth;
    private int itemHeight;
    private Context context;

    public MaterialHolder(Context context, int type) {
        this.context = context;
        this.type = type;
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16)) / 3;
        // Integer math, multiplied first: a 344 px width gives 344 * 14 / 11 = 437 px.
        itemHeight = itemWidth * 14 / 11;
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
        holder.setGone(R.id.specific_dress_imgs,true);
        holder.setGone(R.id.specific_dress_img,false);
        holder.setViewLay(R.id.rlCover, itemWidth, itemHeight);
        holder.setViewLay(R.id.specific_dress_rl, itemWidth, itemHeight + DensityUtils.dp2px(context, 50));
        // The image is inset 16 dp on each axis from the cover, e.g. 296 x 389 px when dp2px(16) =
        // 48 and the cover is 344 x 437.
        holder.setViewLay(R.id.specific_dress_imgs, (itemWidth - DensityUtils.dp2px(context, 16)), (itemHeight - DensityUtils.dp2px(context, 16)));
        CenterShopTool.setListItemViewUIData(holder, item, context, type);
        holder.addOnClickListener(R.id.specific_dress_rl);
    }

}
