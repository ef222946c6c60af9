/*
 * A RecyclerView adapter that lists planner shop items of one kind (stickers, tags, brushes,
 * papers, frames or plugins), chosen by the type string given to the constructor. Row count comes
 * from shopNodes, and the list for that kind is read at the same position, so the two lists must
 * line up. The view holder passes the callbacks to its views when it is created, so the setters
 * must run before any rows are built. A download click saves the button in clickedView, checks VIP
 * status, then buyPlanner checks login, the canDown flag and the unavailable-materials map before
 * showing the loading bar and calling buyCallback. setCanDown reopens downloads and rebinds every
 * row.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper.SelectPlannerPaperView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin.SelectPlannerPluginView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker.StickerPanelView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker.SelectTagStickerView;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialAvailabelModel;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;

public class SnsMyPlannerListAdapter extends RecyclerView.Adapter<SnsMyPlannerListAdapter.PlannerViewHolder> {

    /**
     * Used to inflate rows, read strings and colors, open the login and ability screens, and show
     * the VIP and goods dialogs.
     */
    private Activity activity;
    private ArrayList<StickerNodes> stickerNodes;
    private ArrayList<PlannerShopNode> shopNodes;
    private String descText;
    /**
     * Matched against the same six literals in onBindViewHolder and in the holder constructor; a
     * value that matches none of them sets up no kind-specific view and binds no kind-specific
     * data.
     */
    private String type;
    private StickerCallback stickerCallback;
    private PlannerPaperCallback paperCallback;
    private PluginCallback pluginCallback;
    private BuyCallback buyCallback;
    /**
     * The download button clicked last; buyPlanner reads the shop node, loading bar and label from
     * its tag, so a click must set it before buyPlanner runs.
     */
    private View clickedView;
    /**
     * Blocks a second download while one is in progress: buyPlanner sets it to false when it
     * starts one, and in the code shown only setCanDown sets it back to true.
     */
    private boolean canDown = true;
    private ArrayList<BrushNodes> brushNodes;
    private BrushCallback brushCallback;
    private ArrayList<PlannerPaperNodes> paperNodes;
    /**
     * Overwritten on every bind of a stickers or tags row, so it holds the node of the row bound
     * last, not of any row the user chose.
     */
    private StickerNodes currentSticker;
    /**
     * adNode and mallNode are filled only by mallLinkListener, from the stored ad JSON.
     */
    private AdNode adNode;
    private TaskSubNode mallNode;
    private ArrayList<FrameNodes> frameNodes;
    private PlannerFrameCallback frameCallback;

    public SnsMyPlannerListAdapter(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * buyCallback is shared by every setter that takes one, so the setter called last decides
     * which BuyCallback receives purchases.
     */
    public void setCallBack(StickerCallback stickerCallback, BuyCallback buyCallback) {
        this.stickerCallback = stickerCallback;
        this.buyCallback = buyCallback;
    }

    public void setCallBack(PlannerPaperCallback paperCallback, BuyCallback buyCallback) {
        this.paperCallback = paperCallback;
        this.buyCallback = buyCallback;
    }

    /**
     * Read by kind stickers, tags and plugins at each shopNodes position, so it needs at least as
     * many entries as shopNodes; nothing is refreshed here, so the caller has to notify the
     * adapter.
     */
    public void setData(ArrayList<StickerNodes> stickerNodes, ArrayList<PlannerShopNode> shopNodes) {
        this.stickerNodes = stickerNodes;
        this.shopNodes = shopNodes;
    }

    public void setBrushData(ArrayList<BrushNodes> brushNodes, ArrayList<PlannerShopNode> shopNodes) {
        this.brushNodes = brushNodes;
        this.shopNodes = shopNodes;
    }

    public void setBrushCallBack(BrushCallback brushCallback, BuyCallback buyCallback) {
        this.brushCallback = brushCallback;
        this.buyCallback = buyCallback;
    }

    public void setPaperData(ArrayList<PlannerPaperNodes> paperNodes, ArrayList<PlannerShopNode> shopNodes) {
        this.paperNodes = paperNodes;
        this.shopNodes = shopNodes;
    }

    public void setFrameData(ArrayList<FrameNodes> frameNodes, ArrayList<PlannerShopNode> shopNodes) {
        this.frameNodes = frameNodes;
        this.shopNodes = shopNodes;
    }

    public void setCallBack(PlannerFrameCallback frameCallback, BuyCallback buyCallback) {
        this.frameCallback = frameCallback;
        this.buyCallback = buyCallback;
    }

    public void setPluginCallBack(PluginCallback pluginCallback, BuyCallback buyCallback) {
        this.pluginCallback = pluginCallback;
        this.buyCallback = buyCallback;
    }

    @Override
    public int getItemCount() {
        // Only shopNodes decides the count, so while it is null no row is bound and the per-kind
        // lists are never read.
        return shopNodes == null ? 0 : shopNodes.size();
    }

    @Override
    public PlannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.planner_shop_item, parent, false);
        return new PlannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlannerViewHolder holder, int position) {
        // The same position indexes shopNodes and the list for the current kind; if that list is
        // shorter, get throws.
        final PlannerShopNode shopNode = shopNodes.get(position);
        if ("stickers".equals(type)) {    //全部贴纸
            currentSticker = stickerNodes.get(position);
            holder.stickerPanel.initData(currentSticker, activity);
            holder.stickerPanel.initListSticker(shopNode);
        } else if ("tags".equals(type)) {  //所有标签
            currentSticker = stickerNodes.get(position);
            holder.tagStickerView.initData(currentSticker);
            holder.tagStickerView.initListSticker(shopNode);
        } else if ("brushs".equals(type)) {  //笔刷
            holder.brushView.initData(brushNodes.get(position));
            holder.brushView.initListSticker(shopNode);
        } else if ("papers".equals(type)) {  //纸张
            holder.paperView.initData(paperNodes.get(position));
        } else if ("frames".equals(type)) {  //相框
            holder.frameView.initData(frameNodes.get(position));
            holder.frameView.initListPlannerNode(shopNode);
        }else if ("plugins".equals(type)) {  //插件
            // Plugins read their data from stickerNodes, the same list that stickers and tags use.
            holder.pluginView.initData(stickerNodes.get(position));
            holder.pluginView.initListPlannerNode(shopNode);
        }

        holder.nameText.setText(shopNode.getName());

        // Holders are reused, so every badge, the loading bar and the button style are reset here;
        // otherwise a row could keep the big-gun badge or the spinner of the item it showed
        // before.
        holder.hotImage.setVisibility(View.GONE);
        holder.newImage.setVisibility(View.GONE);
        holder.loadingBar.setVisibility(View.GONE);
        holder.detailBuyText.setVisibility(View.VISIBLE);
        holder.bigGunText.setVisibility(View.GONE);
        holder.bigGunImage.setVisibility(View.GONE);
        holder.detailBuyLayout.setFillColor(R.color.shop_source_download_color);
        holder.detailBuyText.setTextColor(ContextCompat.getColor(activity,R.color.new_color6));

        //大咖条件设置
        if ("2".equals(shopNode.getTask().getType())) {  //主播大咖
            holder.bigGunText.setVisibility(View.VISIBLE);
            holder.bigGunImage.setVisibility(View.VISIBLE);
            holder.bigGunImage.setImageResource(R.drawable.big_gun_image);
            holder.bigGunText.setText(shopNode.getTask().getDesc());
        } else if ("1".equals(shopNode.getTask().getType())) {  //等级大咖
            holder.bigGunText.setVisibility(View.VISIBLE);
            holder.bigGunImage.setVisibility(View.VISIBLE);
            holder.bigGunImage.setImageResource(R.drawable.level_limit_img);
            holder.bigGunText.setText(shopNode.getTask().getDesc());
        }

        // The order is fixed: buyPlanner casts index 0 to PlannerShopNode, 1 to ProgressBar and 2
        // to TextView.
        List<Object> list = new ArrayList<>();
        list.add(shopNode);
        list.add(holder.loadingBar);
        list.add(holder.detailBuyText);
        holder.detailBuyLayout.setTag(list);

        //判断是否需要显示原价
        holder.priceOriginText.setVisibility(View.GONE);
        //下载到本地
        holder.detailBuyLayout.setFillColor(R.color.shop_source_downloaded_color);
        // For items that exist, PlannerOrdinaryFun.setVipInfo sets up the label and button; for
        // the rest, the button shows the download text and gets a click listener.
        if (shopNode.isExist()) {
            PlannerOrdinaryFun.setVipInfo(activity, holder.detailBuyText, holder.detailBuyLayout, shopNode);
        } else {
            holder.detailBuyText.setText(R.string.download_paper);
            holder.detailBuyLayout.setFillColor(R.color.shop_source_download_color);
            holder.detailBuyLayout.setEnabled(true);
            holder.detailBuyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved before any check because buyPlanner reads the clicked button's tag
                    // instead of taking the node as an argument.
                    clickedView = v;
                    //先判断是否是需要vip的资源
                    if (PlannerOrdinaryFun.getVipInfo(shopNode) && !UserUtil.isVip()) {
                        ResourceUtil.showOpenVipDialog(activity, "planner", R.string.vip_resource_tip);
                    }else
                    {
                        buyPlanner(null);
                    }
                }
            });
        }
    }



    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever rows are added or removed.
        return position;
    }

    private void startLogin() {
        Intent intent = new Intent(activity, LoginSreen.class);
        activity.startActivity(intent);
    }

    /**
     * The only code shown that sets canDown back to true; notifyDataSetChanged rebinds every row,
     * which hides the loading bar again through the reset in onBindViewHolder.
     */
    public void setCanDown() {
        canDown = true;
        notifyDataSetChanged();
    }

    /**
     * The constructor reads the adapter's type and callback fields when the holder is made, so
     * calling a callback setter later does not reach views that already exist.
     */
    class PlannerViewHolder extends RecyclerView.ViewHolder {

        StickerPanelView stickerPanel;
        SelectTagStickerView tagStickerView;
        TextView nameText;
        ImageView newImage;  //最新图片
        ImageView hotImage; //热推图片
        RelativeLayout bigGunLayout;  //所有大咖相关整个球体（文字和底部图标）
        ImageView bigGunImage;   //大咖图片
        TextView bigGunText; //大咖文字
        TextView priceOriginText; //详情原价
        PinkCornerView detailBuyLayout; //详情购买
        TextView detailBuyText;  //详情购买文字
        ProgressBar loadingBar; //下载loading
        SelectBrushView brushView;//笔刷
        SelectPlannerPaperView paperView;//纸张
        SelectPlannerFrameView frameView;//相框

        SelectPlannerPluginView pluginView;//插件

        View homeLine;

        public PlannerViewHolder(View itemView) {
            super(itemView);
            stickerPanel = (StickerPanelView) itemView.findViewById(R.id.my_sticker_view_new);
            tagStickerView = (SelectTagStickerView) itemView.findViewById(R.id.my_tag_sticker_view);
            nameText = (TextView) itemView.findViewById(R.id.sticker_name);
            newImage = (ImageView) itemView.findViewById(R.id.sticker_new_img);
            hotImage = (ImageView) itemView.findViewById(R.id.sticker_hot_img);
            bigGunLayout = (RelativeLayout) itemView.findViewById(R.id.big_gun_lay);
            bigGunImage = (ImageView) itemView.findViewById(R.id.big_gun_exclusive_img);
            bigGunText = (TextView) itemView.findViewById(R.id.big_gun_exclusive_tv);
            priceOriginText = (TextView) itemView.findViewById(R.id.sticker_price_orign_tv);
            detailBuyLayout = (PinkCornerView) itemView.findViewById(R.id.sticker_detail_buy_lay);
            detailBuyText = (TextView) itemView.findViewById(R.id.sticker_detail_buy_txt);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.sns_loading);
            brushView = (SelectBrushView) itemView.findViewById(R.id.select_brush_view);
            paperView = (SelectPlannerPaperView) itemView.findViewById(R.id.select_paper_view);
            homeLine = itemView.findViewById(R.id.home_line);
            frameView = (SelectPlannerFrameView) itemView.findViewById(R.id.select_frame_view);
            pluginView = (SelectPlannerPluginView) itemView.findViewById(R.id.select_plugin_view);

            // Only the view for the current kind is made visible and given its callback, and
            // descText is set to that kind's big-gun description string.
            if ("stickers".equals(type)) {    //全部贴纸
                stickerPanel.setVisibility(View.VISIBLE);
                stickerPanel.setCallback(stickerCallback);  //贴纸回调
                descText = activity.getString(R.string.big_gun_sticker_desc);
            } else if ("tags".equals(type)) {  //所有标签
                tagStickerView.setActivity(activity);
                tagStickerView.setVisibility(View.VISIBLE);
                tagStickerView.setMaxNum(4, 2);
                tagStickerView.setCallback(stickerCallback);
                descText = activity.getString(R.string.big_gun_tag_desc);
            } else if ("brushs".equals(type)) {  //笔刷
                brushView.setActivity(activity);
                brushView.setVisibility(View.VISIBLE);
                brushView.setCallback(brushCallback);
                descText = activity.getString(R.string.big_gun_brush_desc);
            } else if ("papers".equals(type)) {  //纸张
                paperView.setActivity(activity);
                paperView.setVisibility(View.VISIBLE);
                paperView.setCallback(paperCallback);
                descText = activity.getString(R.string.big_gun_planner_paper_desc);
            } else if ("frames".equals(type)) {  //相框
                frameView.setActivity(activity);
                frameView.setVisibility(View.VISIBLE);
                frameView.setCallback(frameCallback);
                descText = activity.getString(R.string.big_gun_frame_desc);
            }else if ("plugins".equals(type)) {  //插件
                pluginView.setActivity(activity);
                pluginView.setVisibility(View.VISIBLE);
                pluginView.setCallback(pluginCallback);
                descText = activity.getString(R.string.big_gun_plugin_desc);
            }
        }
    }

    /**
     * On confirm it calls buyPlanner(null), which reads clickedView, so it relies on a download
     * button having been clicked first.
     */
    private DialogListener.DialogInterfaceListener buyListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            buyPlanner(null);
        }

        @Override
        public void onNegativeListener() {

        }
    };

    /**
     * On confirm it opens SnsAbilityApplyActivity; cancelling does nothing.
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

    /**
     * On confirm it parses the "ad_json" string saved in SPUtil into an AdNode and opens the link
     * of its mall node.
     */
    private DialogListener.DialogInterfaceListener mallLinkListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            String adStr = SPUtil.getString(activity, "ad_json");
            if (!ActivityLib.isEmpty(adStr)) {
                try {
                    JSONObject adJsonObject = new JSONObject(adStr);
                    adNode = new AdNode(adJsonObject);
                    mallNode = adNode.getMallNode();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // With no mall node, confirming does nothing.
            if (mallNode != null) {
                ActionUtil.stepToWhere(activity, mallNode.getLink(), "");
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * The type parameter hides the field of the same name and is passed on to buyCallback; every
     * caller shown passes null. A user who is not logged in is sent to the login screen, and while
     * canDown is false a click is ignored.
     */
    private void buyPlanner(String type){
        if (FApplication.checkLoginAndToken()){
            if (canDown) {
                List<Object> list = (List<Object>) clickedView.getTag();
                PlannerShopNode shopNode = (PlannerShopNode) list.get(0);
                // An id found in MaterialAvailabelTool.unAvailableMaterils shows the goods dialog
                // and downloads nothing, and canDown stays true; if the stored bean is null,
                // nothing happens at all.
                if (shopNode != null && MaterialAvailabelTool.unAvailableMaterils.containsKey(shopNode.getId())){
                    MaterialAvailabelModel.ExtrasBean extrasBean = MaterialAvailabelTool.unAvailableMaterils.get(shopNode.getId());
                    if (extrasBean != null){
                        MaterialAvailabelTool.showGoodsDialog(activity, extrasBean);
                    }
                }else{
                    // Set before the callback so that a quick second tap cannot start another
                    // download; the spinner replaces the label until the rows are rebound.
                    canDown = false;
                    ((ProgressBar) list.get(1)).setVisibility(View.VISIBLE);
                    ((TextView) list.get(2)).setVisibility(View.GONE);
                    buyCallback.buyCallback(shopNode,type);
                }
            }
        }else {
            startLogin();
        }
    }
}
