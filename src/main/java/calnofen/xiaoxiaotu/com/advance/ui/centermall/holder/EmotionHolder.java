/*
 * Lays out one MatStdModel as a square tile in the shared item_mat layout, three tiles per screen
 * width. The constructor fixes the tile width once. convert then resizes the badge margins, cover,
 * container and image around that width. After that, CenterShopTool.setListItemViewUIData fills in
 * the content using the stored type, and taps on the container are routed to the adapter's
 * child-click listener.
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

public class EmotionHolder implements ItemView<MatStdModel> {
    private int type;
    private int itemWidth;
    private Context context;

    public EmotionHolder(Context context, int type) {
        this.context = context;
        this.type = type;
        // Screen width minus 16 dp, split three ways with integer division; e.g. a 1080 px screen
        // with dp2px(16) = 48 gives (1080 - 48) / 3 = 344 px.
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16)) / 3;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_mat;
    }

    @Override
    public boolean isForViewType(MatStdModel item, int position) {
        // Claims every item and every position, whatever its content.
        return true;
    }

    @Override
    public void convert(BaseViewHolder holder, MatStdModel item, int position) {
        layoutItem(holder, item, position);
    }

    private void layoutItem(BaseViewHolder holder, MatStdModel item, int position) {
        ImageView view = holder.getView(R.id.ivSvip);
        // The cast requires ivSvip's parent in item_mat to be a RelativeLayout; any other parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(context, 8);
        layoutParams.topMargin = DensityUtils.dp2px(context, 8);
        view.setLayoutParams(layoutParams);
        holder.setVisible(R.id.cover_bg, true);
        holder.setViewLay(R.id.rlCover, itemWidth, itemWidth);
        holder.setViewLay(R.id.specific_dress_rl, itemWidth, itemWidth + DensityUtils.dp2px(context, 50));
        // cover_bg is inset 14 dp from the square cover, e.g. 344 - 42 = 302 px when dp2px(14)
        // returns 42.
        holder.setViewLay(R.id.cover_bg, itemWidth - DensityUtils.dp2px(context, 14), itemWidth - DensityUtils.dp2px(context, 14));
        // The image gets three fifths of the tile, multiplied before dividing so little is lost:
        // 344 * 3 / 5 = 206 px.
        holder.setViewLay(R.id.specific_dress_img, (itemWidth * 3 / 5), (itemWidth * 3 / 5));
        CenterShopTool.setListItemViewUIData(holder, item, context, type);
        holder.addOnClickListener(R.id.specific_dress_rl);
    }

}
