/*
 * Binds a MatStdModel into one cell of the item_mat layout, three cells to a row, without loading
 * an image itself. The constructor computes itemWidth once. Each convert call goes through
 * bindItem, which sets 8dp badge margins, sizes the cover, root and image views from itemWidth,
 * passes the model to CenterShopTool.setListItemViewUIData with viewType, and registers a click on
 * the root.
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

/**
 * 声优
 */
public class SeiyuHolder implements ItemView<MatStdModel> {
    private Context context;
    private int viewType;
    /**
     * Cell width in pixels is (screen width - 16dp) / 3 with integer truncation, so a 1080-pixel
     * screen where 16dp is 48 pixels gives 344.
     */
    private int itemWidth;
    public SeiyuHolder(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16)) / 3;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mat;
    }

    @Override
    public boolean isForViewType(MatStdModel item, int position) {
        // Accepts every item regardless of model or position.
        return true;
    }

    @Override
    public void convert(BaseViewHolder holder, MatStdModel model, int position) {
        bindItem(holder, model, position);
    }

    private void bindItem(BaseViewHolder holder, MatStdModel model, int position){
        final ImageView image;
        image = holder.getView(R.id.ivSvip);

        // The cast assumes ivSvip sits directly in a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.leftMargin = DensityUtils.dp2px(context, 8);
        params.topMargin = DensityUtils.dp2px(context, 8);
        image.setLayoutParams(params);

        holder.setViewLay(R.id.rlCover, itemWidth , itemWidth);

        // The root gets itemWidth and itemWidth plus 50dp, while the image gets itemWidth less
        // 16dp for both sizes.
        holder.setViewLay(R.id.specific_dress_rl, itemWidth,itemWidth+ DensityUtils.dp2px(context, 50));
        holder.setViewLay(R.id.specific_dress_img, itemWidth - DensityUtils.dp2px(context, 16), itemWidth - DensityUtils.dp2px(context, 16));

        CenterShopTool.setListItemViewUIData(holder, model, context, viewType);

        holder.addOnClickListener(R.id.specific_dress_rl);
    }
}
