/*
 * A RecyclerView adapter that lists downloadable planner materials of the one kind named by
 * listType ("stickers", "tags", "brushs", "papers", "frames" or "plugins"). The row count comes
 * from shopNodes, and the list for that kind is read at the same position, so the two lists must
 * line up. Each ViewHolder constructor shows only the child view for listType and gives it the
 * matching callback, so callbacks must be set before any rows are created. A download click
 * records the pressed view, checks VIP status and calls requestBuy, which blocks further requests
 * until setCanDown is called. The pressed view's tag carries the shop node, progress bar and
 * button text in a fixed order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush.SelectBrushView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame.SelectPlannerFrameView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper.SelectPlannerPaperView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin.SelectPlannerPluginView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker.StickerPanelView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker.SelectTagStickerView;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;

/**
 * 我的手帐剪贴素材
 */
public class SnsMineScrapListAdapter extends RecyclerView.Adapter<SnsMineScrapListAdapter.ScrapViewHolder> {

    private Activity activity;
    //资源类型
    private String listType;
    //贴纸
    private StickerCallback stickerCallback;
    private ArrayList<StickerNodes> stickerList;
    //笔刷
    private BrushCallback brushCallback;
    private ArrayList<BrushNodes> brushList;
    //纸张
    private PlannerPaperCallback paperCallback;
    private ArrayList<PlannerPaperNodes> paperList;
    //相框
    private PlannerFrameCallback frameCallback;
    private ArrayList<FrameNodes> frameList;
    //插件
    private PluginCallback pluginCallback;
    private BuyCallback buyCallback;
    private List<ScrapShopNode> shopNodes;
    private Map<Object, String> labelMap = new HashMap<>();
    private String descText;
    private SkinResourceUtil skinUtil;
    //标签贴纸
    private StickerNodes currentSticker;
    /**
     * Gate that allows only one purchase request at a time: requestBuy clears it and setCanDown
     * sets it again.
     */
    private boolean canDown = true;
    /**
     * The buy layout that was last pressed; requestBuy reads its tag, so it must be assigned
     * before requestBuy runs.
     */
    private View clickedView;
    //商城任务
    private TaskSubNode mallTask;
    private AdNode adNode;

    /**
     * listType stays fixed for the adapter's lifetime; both holder construction and binding branch
     * on it.
     */
    public SnsMineScrapListAdapter(Activity activity, String listType) {
        this.activity = activity;
        this.listType = listType;
        skinUtil = new SkinResourceUtil(activity);
    }

    /**
     * Every setCallBack overload replaces the single shared buyCallback, so the last setter called
     * decides who receives purchase requests.
     */
    public void setCallBack(StickerCallback callBack, BuyCallback buyCallback) {
        this.stickerCallback = callBack;
        this.buyCallback = buyCallback;
    }

    public void setCallBack(PlannerPaperCallback callBack, BuyCallback buyCallback) {
        this.paperCallback = callBack;
        this.buyCallback = buyCallback;
    }

    public void setBrushCallBack(BrushCallback callBack, BuyCallback buyCallback) {
        this.brushCallback = callBack;
        this.buyCallback = buyCallback;
    }

    /**
     * Each set*Data method also replaces shopNodes, so the setter called last decides the row
     * count.
     */
    public void setPaperData(ArrayList<PlannerPaperNodes> paperList, List<ScrapShopNode> shopNodes) {
        this.paperList = paperList;
        this.shopNodes = shopNodes;
    }

    public void setStickerData(ArrayList<StickerNodes> stickerList, List<ScrapShopNode> shopNodes) {
        this.stickerList = stickerList;
        this.shopNodes = shopNodes;
    }

    public void setBrushData(ArrayList<BrushNodes> brushList, List<ScrapShopNode> shopNodes) {
        this.brushList = brushList;
        this.shopNodes = shopNodes;
    }

    public void setFrameData(ArrayList<FrameNodes> frameList, List<ScrapShopNode> shopNodes) {
        this.frameList = frameList;
        this.shopNodes = shopNodes;
    }

    public void setCallBack(PlannerFrameCallback callBack, BuyCallback buyCallback) {
        this.frameCallback = callBack;
        this.buyCallback = buyCallback;
    }

    public void setPluginCallBack(PluginCallback callBack, BuyCallback buyCallback) {
        this.pluginCallback = callBack;
        this.buyCallback = buyCallback;
    }

    @Override
    public int getItemCount() {
        // The count follows shopNodes, not the list for the kind, so for the chosen kind that list
        // needs at least as many entries.
        return shopNodes == null ? 0 : shopNodes.size();
    }

    @Override
    public ScrapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.planner_shop_item, parent, false);
        return new ScrapViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ScrapViewHolder holder, int position) {
        // The "stickers" kind binds no per-item data here; "plugins" reads from stickerList, the
        // same list that "tags" uses.
        final ScrapShopNode shopNode = shopNodes.get(position);
        if (!"stickers".equals(listType)) {
            if ("tags".equals(listType)) {
                // Overwritten on each bind, so it holds the item bound most recently, not any
                // particular row.
                currentSticker = stickerList.get(position);
                holder.tagStickerView.initData(currentSticker);
            } else if ("brushs".equals(listType)) {
                holder.brushView.initData(brushList.get(position));
            } else if ("papers".equals(listType)) {
                holder.paperView.initData(paperList.get(position));
                holder.paperView.initListPlannerNode(shopNode);
            } else if ("frames".equals(listType)) {
                holder.frameView.initData(frameList.get(position));
            } else if ("plugins".equals(listType)) {
                holder.pluginView.initData(stickerList.get(position));
            }
        }
        holder.nameText.setText(shopNode.getName());
        // Holders are recycled, so every badge, the spinner and the button text are reset here.
        // Without this, a row would keep state from the item it showed before.
        holder.hotImg.setVisibility(View.GONE);
        holder.newImg.setVisibility(View.GONE);
        holder.loadingBar.setVisibility(View.GONE);
        holder.buyText.setVisibility(View.VISIBLE);
        holder.exclusiveText.setVisibility(View.GONE);
        holder.exclusiveImg.setVisibility(View.GONE);
        holder.buyLayout.setFillColor(R.color.shop_source_download_color);
        holder.buyText.setTextColor(ContextCompat.getColor(activity, R.color.new_color6));
        // Task type "2" shows the big-gun image and "1" shows the level-limit image, each with the
        // task description; any other type leaves both hidden. getTask() must not return null.
        if ("2".equals(shopNode.getTask().getType())) {
            holder.exclusiveText.setVisibility(View.VISIBLE);
            holder.exclusiveImg.setVisibility(View.VISIBLE);
            holder.exclusiveImg.setImageResource(R.drawable.big_gun_image);
            holder.exclusiveText.setText(shopNode.getTask().getDesc());
        } else if ("1".equals(shopNode.getTask().getType())) {
            holder.exclusiveText.setVisibility(View.VISIBLE);
            holder.exclusiveImg.setVisibility(View.VISIBLE);
            holder.exclusiveImg.setImageResource(R.drawable.level_limit_img);
            holder.exclusiveText.setText(shopNode.getTask().getDesc());
        }
        // The order matters: requestBuy reads index 0 as the shop node, 1 as the progress bar and
        // 2 as the button text.
        List<Object> list = new ArrayList<Object>();
        list.add(shopNode);
        list.add(holder.loadingBar);
        list.add(holder.buyText);
        holder.buyLayout.setTag(list);
        holder.bigGunLayout.setVisibility(View.GONE);
        // This sets the downloaded colour by default; the not-yet-downloaded branch below switches
        // it back to the download colour.
        holder.buyLayout.setFillColor(R.color.shop_source_downloaded_color);
        if (shopNode.isExist()) {
            // For an item already present, PlannerOrdinaryFun.setVipInfo sets up the button's text
            // and look, and no click listener is attached here.
            PlannerOrdinaryFun.setVipInfo(activity, holder.buyText, holder.buyLayout, shopNode);
        } else {
            holder.buyText.setText(R.string.download_paper);
            holder.buyLayout.setFillColor(R.color.shop_source_download_color);
            holder.buyLayout.setEnabled(true);
            holder.buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before any dialog or request, because requestBuy takes the shop node
                    // and widgets from this view's tag rather than from its arguments.
                    clickedView = v;
                    // A VIP-only item for a non-VIP user opens the VIP dialog and sends no
                    // request; every other case goes directly to requestBuy.
                    if (PlannerOrdinaryFun.getVipInfo(shopNode)) {
                        if (!UserUtil.isVip()) {
                            //提示开通vip
                            ResourceUtil.showOpenVipDialog(activity, "planner", R.string.vip_resource_tip);
                        } else {
                            requestBuy(null);
                        }
                    } else {
                        requestBuy(null);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void gotoLogin() {
        Intent intent = new Intent(activity, LoginSreen.class);
        activity.startActivity(intent);
    }

    /**
     * A positive answer repeats the request through requestBuy using whichever view clickedView
     * points to at that moment.
     */
    private DialogListener.DialogInterfaceListener downloadListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            requestBuy(null);
        }

        @Override
        public void onNegativeListener() {
        }
    };
    /**
     * A positive answer opens the ability application screen; a negative answer does nothing.
     */
    private DialogListener.DialogInterfaceListener applyAbilityListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            Intent intent = new Intent(activity, SnsAbilityApplyActivity.class);
            activity.startActivity(intent);
        }

        @Override
        public void onNegativeListener() {
        }
    };
    private DialogListener.DialogInterfaceListener mallListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // The stored ad JSON is parsed again on every confirm. If the string is empty or fails
            // to parse, mallTask keeps whatever earlier value it had, and the link is followed
            // only if one exists.
            String mallStr = SPUtil.getString(activity, "ad_json");
            if (!ActivityLib.isEmpty(mallStr)) {
                try {
                    JSONObject json = new JSONObject(mallStr);
                    adNode = new AdNode(json);
                    mallTask = adNode.getMallNode();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (mallTask != null) {
                ActionUtil.stepToWhere(activity, mallTask.getLink(), "");
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * Reopens the purchase gate and rebinds every row, and rebinding hides any spinner that was
     * left showing.
     */
    public void setCanDown() {
        canDown = true;
        notifyDataSetChanged();
    }

    /**
     * If not logged in, this opens the login screen and leaves canDown unchanged. If a request is
     * already pending, the call does nothing. Otherwise it closes the gate, shows the spinner in
     * place of the button text, and passes the node and msg to buyCallback.
     */
    private void requestBuy(String msg) {
        if (FApplication.checkLoginAndToken()) {
            if (canDown) {
                canDown = false;
                // The unchecked cast depends on the three-item tag list built in onBindViewHolder,
                // with the elements in that order.
                List<Object> dataList = (List<Object>) clickedView.getTag();
                ScrapShopNode shopNode = (ScrapShopNode) dataList.get(0);
                ProgressBar loadingBar = (ProgressBar) dataList.get(1);
                loadingBar.setVisibility(View.VISIBLE);
                TextView buyText = (TextView) dataList.get(2);
                buyText.setVisibility(View.GONE);
                buyCallback.buyCallback(shopNode, msg);
            }
        } else {
            gotoLogin();
        }
    }

    /**
     * Holds every kind-specific view from planner_shop_item; only the one that matches listType is
     * made visible.
     */
    class ScrapViewHolder extends RecyclerView.ViewHolder {
        StickerPanelView stickerView;
        TextView nameText;
        ImageView newImg, hotImg;
        ImageView exclusiveImg;
        TextView exclusiveText;
        RelativeLayout bigGunLayout;
        //普通下载的布局
        PinkCornerView buyLayout;
        TextView buyText;
        ProgressBar loadingBar;
        //标签贴纸
        private SelectTagStickerView tagStickerView;
        //笔刷
        private SelectBrushView brushView;
        //纸张
        private SelectPlannerPaperView paperView;
        View lineView;
        //相框
        private SelectPlannerFrameView frameView;
        //插件
        private SelectPlannerPluginView pluginView;
        TextView priceText;

        /**
         * The callback fields are read once, when the holder is created, so a holder built before
         * the matching setCallBack call keeps a null callback. The descText field is shared and is
         * overwritten for the kind every time a holder is built.
         */
        public ScrapViewHolder(View itemView) {
            super(itemView);
            stickerView = (StickerPanelView) itemView.findViewById(R.id.my_sticker_view_new);
            tagStickerView = (SelectTagStickerView) itemView.findViewById(R.id.my_tag_sticker_view);
            nameText = (TextView) itemView.findViewById(R.id.sticker_name);
            newImg = (ImageView) itemView.findViewById(R.id.sticker_new_img);
            hotImg = (ImageView) itemView.findViewById(R.id.sticker_hot_img);
            bigGunLayout = (RelativeLayout) itemView.findViewById(R.id.big_gun_lay);
            exclusiveImg = (ImageView) itemView.findViewById(R.id.big_gun_exclusive_img);
            exclusiveText = (TextView) itemView.findViewById(R.id.big_gun_exclusive_tv);
            priceText = (TextView) itemView.findViewById(R.id.sticker_price_orign_tv);
            buyLayout = (PinkCornerView) itemView.findViewById(R.id.sticker_detail_buy_lay);
            buyText = (TextView) itemView.findViewById(R.id.sticker_detail_buy_txt);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.sns_loading);
            brushView = (SelectBrushView) itemView.findViewById(R.id.select_brush_view);
            paperView = (SelectPlannerPaperView) itemView.findViewById(R.id.select_paper_view);
            lineView = itemView.findViewById(R.id.home_line);
            frameView = (SelectPlannerFrameView) itemView.findViewById(R.id.select_frame_view);
            pluginView = (SelectPlannerPluginView) itemView.findViewById(R.id.select_plugin_view);

            //设置布局
            if ("stickers".equals(listType)) {
                stickerView.setVisibility(View.VISIBLE);
                stickerView.setCallback(stickerCallback);
                descText = activity.getString(R.string.big_gun_sticker_desc);
            } else if ("tags".equals(listType)) {
                tagStickerView.setActivity(activity);
                tagStickerView.setVisibility(View.VISIBLE);
                tagStickerView.setMaxNum(4, 2);
                tagStickerView.setCallback(stickerCallback);
                descText = activity.getString(R.string.big_gun_tag_desc);
            } else if ("brushs".equals(listType)) {
                brushView.setActivity(activity);
                brushView.setVisibility(View.VISIBLE);
                brushView.setCallback(brushCallback);
                descText = activity.getString(R.string.big_gun_brush_desc);
            } else if ("papers".equals(listType)) {
                paperView.setActivity(activity);
                paperView.setVisibility(View.VISIBLE);
                paperView.setCallback(paperCallback);
                descText = activity.getString(R.string.big_gun_planner_paper_desc);
            } else if ("frames".equals(listType)) {
                frameView.setActivity(activity);
                frameView.setVisibility(View.VISIBLE);
                frameView.setCallback(frameCallback);
                descText = activity.getString(R.string.big_gun_frame_desc);
            } else if ("plugins".equals(listType)) {
                pluginView.setActivity(activity);
                pluginView.setVisibility(View.VISIBLE);
                pluginView.setCallback(pluginCallback);
                descText = activity.getString(R.string.big_gun_plugin_desc);
            }
        }

    }
}
