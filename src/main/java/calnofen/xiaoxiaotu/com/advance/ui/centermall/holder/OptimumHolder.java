/*
 * Binds the list row at position 0 as a themed panel holding a RecyclerView of banner tiles. On
 * each bind it picks a day or night background and reads the banners from the row's
 * MallOptimumModel. It wraps them in an anonymous CommonAdapter whose per-tile binding is handed
 * back to this class's bindBanner. Each tile gets a fixed size, a remote image, a title, a themed
 * background and a click handler. That handler logs a tracking event and then opens the banner's
 * action, or opens login when the login check fails.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.BannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MallOptimumListMode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MallOptimumModel;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class OptimumHolder implements ItemView<MallOptimumListMode> {
    private Context context;
    /**
     * Created once and reused on every bind, which lets bindOptimum remove this same instance
     * before adding it again.
     */
    private final SpaceItemDecoration spaceDecoration;

    public OptimumHolder(Context context) {
        this.context = context;
        spaceDecoration = new SpaceItemDecoration(context, false, false, 1, 7, 8, 0, 0);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.list_center_mall_optimum;
    }

    @Override
    public boolean isForViewType(MallOptimumListMode item, int position) {
        return (position == 0);
    }

    @Override
    public void convert(BaseViewHolder holder, MallOptimumListMode item, int position) {
        bindOptimum(holder, item, position);
    }

    private void bindOptimum(BaseViewHolder holder, MallOptimumListMode item, int position) {
        // The background is chosen before the data checks, so the theme applies even when there
        // are no banners.
        if (PinkNightThemeTool.isNight(context)) {
            holder.setBackgroundRes(R.id.rlOptimum, R.drawable.center_mall_optimum_bg_night);
        } else {
            holder.setBackgroundRes(R.id.rlOptimum, R.drawable.center_mall_optimum_bg_day);
        }
        MallOptimumModel optimumNode = item.getOptimumNode();
        if (optimumNode == null) return;
        final List<BannerNode> bannerNodes = optimumNode.getBanner();
        // A null or empty banner list leaves the inner RecyclerView without a new adapter.
        if (bannerNodes == null || bannerNodes.size() == 0) return;

        CommonAdapter adapter = new CommonAdapter(context, R.layout.list_center_mall_optimum_child, bannerNodes) {
            @Override
            protected void convert(BaseViewHolder holder, Object item, int position) {
                bindBanner(holder, (BannerNode) item, position);
            }

            // Forwards to the outer bindBanner; OptimumHolder.this is required because this inner
            // method has the same name and signature and would otherwise call itself.
            protected void bindBanner(BaseViewHolder holder, final BannerNode node, int position) {
                OptimumHolder.this.bindBanner(holder, node, position);
            }
        };

        RecyclerView recyclerView = holder.getView(R.id.recycle_optimum);
        BaseViewHolder.setRecycleManager(context, recyclerView, 2);
        // RecyclerView keeps every decoration that is added, so removing this instance first stops
        // the spacing from stacking each time the row is rebound.
        recyclerView.removeItemDecoration(spaceDecoration);
        recyclerView.addItemDecoration(spaceDecoration);
        recyclerView.setAdapter(adapter);
    }

    private void bindBanner(BaseViewHolder holder, final BannerNode node, int position) {
        // Tile size is fixed at 120 x 157 dp regardless of screen width.
        holder.setViewLay(R.id.rlGoodBg, DensityUtils.dp2px(context, 120), DensityUtils.dp2px(context, 157));

        holder.setImageWithUrl(R.id.ivGoodsCoverBg, node.getImage());
        holder.setText(R.id.tvGoodsName, node.getTitle());

        holder.setOnClickListener(R.id.rlGoodBg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles without an action ignore taps, so neither a tracking event nor navigation
                // happens.
                if (node == null || TextUtils.isEmpty(node.getAction())) return;
                //埋点
                PinkCenterMallEvent.shopRecommendBannerEvent(context, node.getAction());

                // Tracking has already fired, so a tap while logged out is still recorded before
                // the login screen opens.
                if (FApplication.checkLoginAndToken()) {
                    ActionUtil.goActivity(node.getAction(), context);
                } else {
                    ActionUtil.goLogin("", context);
                }
            }
        });

        if (PinkNightThemeTool.isNight(context)) {
            holder.setBackgroundRes(R.id.rlGoodBg, R.drawable.shape_table_shop_item_night);
        } else {
            holder.setBackgroundRes(R.id.rlGoodBg, R.drawable.shape_table_shop_item);
        }
    }
}
