/*
 * Binds a MatStdModel into a full-width row of the special_table_dress_item layout. The
 * constructor fixes itemWidth as the screen width less 16dp. Each convert call goes through
 * bindItem, which sets 5dp badge margins and sizes the root, cover, bottom and image views from
 * itemWidth plus fixed dp values. It then passes the model to CenterShopTool.setListItemViewUIData
 * with viewType and registers a click on the root.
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
 * 课表
 */
public class TableHolder implements ItemView<MatStdModel> {
    private Context context;
    private int viewType;
    /**
     * Full row width in pixels; for example 1080 - 48 = 1032 when 16dp is 48 pixels.
     */
    private int itemWidth;

    public TableHolder(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        itemWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.special_table_dress_item;
    }

    @Override
    public boolean isForViewType(MatStdModel item, int position) {
        // Accepts every item whatever its model or position.
        return true;
    }

    @Override
    public void convert(BaseViewHolder holder, MatStdModel model, int position) {
        bindItem(holder, model, position);
    }

    private void bindItem(BaseViewHolder holder, MatStdModel model, int position){
        final ImageView image;
        image = holder.getView(R.id.ivSvip);

        // Requires ivSvip's parent to be a RelativeLayout, otherwise the cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.leftMargin = DensityUtils.dp2px(context, 5);
        params.topMargin = DensityUtils.dp2px(context, 5);
        image.setLayoutParams(params);

        // The second sizes are fixed dp values: 206 for the root, 170 for the cover, 28 and 8 for
        // the bottom views, and 162 for the image.
        holder.setViewLay(R.id.specific_dress_rl, itemWidth, DensityUtils.dp2px(context, 206));
        holder.setViewLay(R.id.rlCover, itemWidth, DensityUtils.dp2px(context, 170));
        holder.setViewLay(R.id.llBottom, itemWidth, DensityUtils.dp2px(context, 28));
        holder.setViewLay(R.id.viewBottom, itemWidth, DensityUtils.dp2px(context, 8));
        holder.setViewLay(R.id.specific_dress_img, itemWidth - DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 162));
        CenterShopTool.setListItemViewUIData(holder, model, context, viewType);

        holder.addOnClickListener(R.id.specific_dress_rl);
    }
}
