/*
 * Feeds a RecyclerView of shop resources for one planner category, turning each ScrapShopNode into
 * a row with a name, badges, a price or download label and a buy button. What the button does
 * depends on ownership, the node's task fields and the user's login and VIP state. The category
 * string fixed in the constructor decides, in both onCreateViewHolder and onBindViewHolder, which
 * selection view is shown and which per-category list is read, so the matching setCallBack and
 * set…Data overloads must be called before rows are created. The paths that start a download or
 * payment end in purchase, which reads the row's tag list from clickedView, shows the spinner and
 * hands the node to the BuyCallback. A single canDown flag then blocks further purchases until
 * setCanDown re-enables them and rebinds every row.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker.SelectTagStickerView;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.ShopSourceTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkCornerView;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class ScrapShopAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, resolve strings and colors, show dialogs and start activities.
     */
    private Activity                   activity;
    /**
     * Compared with "stickers", "brushs", "papers", "tags", "frames" and "plugins"; any other
     * value shows no selection view and reads no per-category list.
     */
    private String                     category;
    /**
     * Per-category lists are read with the same position as shopNodes, so the list for the active
     * category needs at least as many entries as shopNodes or binding throws
     * IndexOutOfBoundsException.
     */
    private List<PlannerPaperNodes>    paperNodes;
    private List<StickerNodes>         stickerNodes;
    private List<BrushNodes>           brushNodes;
    private List<FrameNodes>           frameNodes;
    /**
     * Drives getItemCount; every set…Data overload replaces it.
     */
    private List<ScrapShopNode>        shopNodes;
    /**
     * Receives the node and pay type from purchase; each setCallBack overload replaces it, so the
     * last call wins.
     */
    private BuyCallback                buyCallback;
    private BrushCallback              brushCallback;
    private StickerCallback            stickerCallback;
    private PlannerPaperCallback       paperCallback;
    private PlannerFrameCallback       frameCallback;
    private PluginCallback             pluginCallback;
    /**
     * Filled by earnGoldListener from stored JSON; when a later parse fails or the stored value is
     * empty, the earlier value stays and its link is used again.
     */
    private TaskSubNode                taskSubNode;
    private AdNode                     adNode;
    /**
     * Set in onCreateViewHolder from the category and shown as the message of the type-2 dialog;
     * it stays null for "stickers" and unknown categories.
     */
    private String                     desc;
    /**
     * The buy button whose tag purchase reads; purchase dereferences it, so it must be assigned
     * before any call to purchase.
     */
    private View                       clickedView;
    /**
     * Starts true; purchase sets it false, and only setCanDown sets it true again.
     */
    private boolean                    canDown  = true;
    /**
     * -1 means no diamond-priced row has been clicked; otherwise it holds the bind position of the
     * last such click.
     */
    private int                        rmbPosition = -1;
    /**
     * Positive button starts an ordinary purchase with a null pay type for whatever row
     * clickedView currently points at; negative does nothing.
     */
    private DialogListener.DialogInterfaceListener downloadListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            purchase(null);
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * Used by the type-2 dialog; the positive button opens SnsAbilityApplyActivity and negative
     * does nothing.
     */
    private DialogListener.DialogInterfaceListener applyListener = new DialogListener.DialogInterfaceListener() {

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
     * Data lists and callbacks stay null until the setters run, and getItemCount reports 0 until
     * shopNodes is set.
     */
    public ScrapShopAdapter(Activity activity, String category) {
        this.activity = activity;
        this.category = category;
    }

    /**
     * Each overload stores one category callback plus the shared buyCallback. The category
     * callback is handed to a selection view only in onCreateViewHolder, so it must be set before
     * rows are created.
     */
    public void setCallBack(StickerCallback callback, BuyCallback buyCallback) {
        this.stickerCallback = callback;
        this.buyCallback = buyCallback;
    }

    public void setCallBack(PluginCallback callback, BuyCallback buyCallback) {
        this.pluginCallback = callback;
        this.buyCallback = buyCallback;
    }

    public void setCallBack(BrushCallback callback, BuyCallback buyCallback) {
        this.brushCallback = callback;
        this.buyCallback = buyCallback;
    }

    public void setCallBack(PlannerPaperCallback callback, BuyCallback buyCallback) {
        this.paperCallback = callback;
        this.buyCallback = buyCallback;
    }

    public void setCallBack(PlannerFrameCallback frameCallback, BuyCallback buyCallback) {
        this.frameCallback = frameCallback;
        this.buyCallback = buyCallback;
    }

    /**
     * The set…Data methods only store references and do not notify the RecyclerView; the caller
     * must trigger a refresh.
     */
    public void setPaperData(List<PlannerPaperNodes> nodes, List<ScrapShopNode> shopNodes) {
        this.paperNodes = nodes;
        this.shopNodes = shopNodes;
    }

    public void setBrushData(List<BrushNodes> nodes, List<ScrapShopNode> shopNodes) {
        this.brushNodes = nodes;
        this.shopNodes = shopNodes;
    }

    public void setStickerData(List<StickerNodes> nodes, List<ScrapShopNode> shopNodes) {
        this.stickerNodes = nodes;
        this.shopNodes = shopNodes;
    }

    public void setFrameData(List<FrameNodes> nodes, List<ScrapShopNode> shopNodes) {
        this.frameNodes = nodes;
        this.shopNodes = shopNodes;
    }

    /**
     * Positive button reads the JSON saved under "ad_json", builds an AdNode, takes its mall node
     * and opens that node's link; a JSON error is only printed.
     */
    private DialogListener.DialogInterfaceListener earnGoldListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            String jsonValue = SPUtil.getString(activity, "ad_json");
            if (!ActivityLib.isEmpty(jsonValue)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonValue);
                    adNode = new AdNode(jsonObject);
                    taskSubNode = adNode.getMallNode();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Without any successful parse so far taskSubNode is null and the click does nothing.
            if (taskSubNode != null) {
                ActionUtil.stepToWhere(activity, taskSubNode.getLink(), "");
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attach false because the RecyclerView adds the row itself.
        View holder = LayoutInflater.from(activity).inflate(R.layout.planner_shop_item, parent, false);
        ScrapShopItemHolder scrapShopItemHolder = new ScrapShopItemHolder(holder);
        // Only the selection view for the current category is made visible; the others keep the
        // visibility set in the layout.
        if ("stickers".equals(category)) {
            // stickers need no extra selection view
        } else if ("brushs".equals(category)) {
            scrapShopItemHolder.brushView.setVisibility(View.VISIBLE);
            scrapShopItemHolder.brushView.setActivity(activity);
            scrapShopItemHolder.brushView.setCallback(brushCallback);
            // desc is overwritten on every holder creation, but with a fixed category it always
            // gets the same string.
            desc = activity.getString(R.string.big_gun_brush_desc);
        } else if ("papers".equals(category)) {
            scrapShopItemHolder.paperView.setVisibility(View.VISIBLE);
            scrapShopItemHolder.paperView.setActivity(activity);
            scrapShopItemHolder.paperView.setCallback(paperCallback);
            desc = activity.getString(R.string.big_gun_planner_paper_desc);
        } else if ("tags".equals(category)) {
            scrapShopItemHolder.tagStickerView.setVisibility(View.VISIBLE);
            scrapShopItemHolder.tagStickerView.setActivity(activity);
            scrapShopItemHolder.tagStickerView.setCallback(stickerCallback);
            // Tag stickers alone get an extra limit passed to their selection view.
            scrapShopItemHolder.tagStickerView.setMaxNum(4, 2);
            desc = activity.getString(R.string.big_gun_tag_desc);
        } else if ("frames".equals(category)) {
            scrapShopItemHolder.frameView.setVisibility(View.VISIBLE);
            scrapShopItemHolder.frameView.setActivity(activity);
            scrapShopItemHolder.frameView.setCallback(frameCallback);
            desc = activity.getString(R.string.big_gun_frame_desc);
        } else if ("plugins".equals(category)) {
            scrapShopItemHolder.pluginView.setActivity(activity);
            scrapShopItemHolder.pluginView.setVisibility(View.VISIBLE);
            scrapShopItemHolder.pluginView.setCallback(pluginCallback);
            desc = activity.getString(R.string.big_gun_plugin_desc);
        }
        return scrapShopItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderView, final int position) {
        ScrapShopItemHolder scrapShopItemHolder = (ScrapShopItemHolder) holderView;
        // getItemCount keeps position below shopNodes.size(), so this lookup stays in range.
        final ScrapShopNode scrapShopNode = shopNodes.get(position);
        if ("stickers".equals(category)) {
            // stickers need no extra selection data
        } else if ("brushs".equals(category)) {
            // The brush list is indexed with the shop position, so the two lists must stay aligned
            // entry for entry.
            BrushNodes brushNodes = this.brushNodes.get(position);
            scrapShopItemHolder.brushView.initData(brushNodes, position);
        } else if ("papers".equals(category)) {
            PlannerPaperNodes nodes = this.paperNodes.get(position);
            scrapShopItemHolder.paperView.initData(nodes, position);
            // Paper rows receive the shop node as well as their paper node.
            scrapShopItemHolder.paperView.initListPlannerNode(scrapShopNode);
        } else if ("tags".equals(category)) {
            StickerNodes tagStickerNodes = this.stickerNodes.get(position);
            scrapShopItemHolder.tagStickerView.initData(tagStickerNodes, position);
        } else if ("frames".equals(category)) {
            FrameNodes node = frameNodes.get(position);
            scrapShopItemHolder.frameView.initData(node, position);
        } else if ("plugins".equals(category)) {
            // Plugins read stickerNodes, so plugin data has to arrive through setStickerData.
            StickerNodes tagStickerNodes = this.stickerNodes.get(position);
            scrapShopItemHolder.pluginView.initData(tagStickerNodes, position);
        }

        scrapShopItemHolder.nameView.setText(scrapShopNode.getName());
        // Resets the spinner and label on every bind, because purchase leaves a recycled holder
        // with the spinner shown and the label hidden.
        scrapShopItemHolder.loadingBar.setVisibility(View.GONE);
        scrapShopItemHolder.buyText.setVisibility(View.VISIBLE);
        scrapShopItemHolder.buyLayout.setFillColor(R.color.shop_source_download_color);
        ShopSourceTool.setSourceLimit(scrapShopNode.getTag(), scrapShopNode.getTask(), scrapShopItemHolder.hotImg, scrapShopItemHolder.newImg,
                scrapShopItemHolder.exclusiveText, scrapShopItemHolder.exclusiveImg, scrapShopItemHolder.vipImg);
        // Tag list order is node, spinner, label, matching indices 0, 1 and 2 read back in
        // purchase.
        final List<Object> list = new ArrayList<Object>();
        list.add(scrapShopNode);
        list.add(scrapShopItemHolder.loadingBar);
        list.add(scrapShopItemHolder.buyText);
        scrapShopItemHolder.buyLayout.setTag(list);
        scrapShopItemHolder.buyText.setTextColor(ContextCompat.getColor(activity, R.color.new_color6));
        // A zero own value takes the buy path. The listener set here stays only when no task
        // branch below replaces it.
        if (scrapShopNode.getOwn() == 0) {
            scrapShopItemHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickedView = view;
                    purchase(null);
                }
            });
            // Example: orign 10 and final 6 shows a struck-through "10" beside "6"; orign 0 shows
            // the download label; orign 6 and final 6 shows one price.
            if (scrapShopNode.getPrice_orign() == 0) {
                scrapShopItemHolder.priceOrignText.setVisibility(View.GONE);
                scrapShopItemHolder.buyText.setText(activity.getString(R.string.pink_download));
                scrapShopItemHolder.buyLayout.setEnabled(true);
            } else if (scrapShopNode.getPrice_orign() == scrapShopNode.getPrice_final()) {
                scrapShopItemHolder.priceOrignText.setVisibility(View.GONE);
                scrapShopItemHolder.buyText.setText(activity.getString(R.string.pink_buy, "" + scrapShopNode.getPrice_final()));
                scrapShopItemHolder.buyLayout.setEnabled(true);
            } else {
                scrapShopItemHolder.priceOrignText.setVisibility(View.VISIBLE);
                scrapShopItemHolder.priceOrignText.setText(activity.getString(R.string.pink_buy, "" + scrapShopNode.getPrice_orign()));
                scrapShopItemHolder.buyText.setText(activity.getString(R.string.pink_buy, "" + scrapShopNode.getPrice_final()));
                scrapShopItemHolder.priceOrignText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                scrapShopItemHolder.buyLayout.setEnabled(true);
            }
            // A down value of "1" is checked before any task type. clickedView is set at bind time
            // because the listener passed below calls purchase without recording the clicked view.
            if ("1".equals(scrapShopNode.getTask().getDown())) {
                clickedView = scrapShopItemHolder.buyLayout;
                ShopSourceTool.setCanDownTip(activity, scrapShopNode.getTask(), scrapShopItemHolder.buyLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        purchase(null);
                    }
                }, scrapShopNode.getPrice_final());
            } else if ("1".equals(scrapShopNode.getTask().getType())) {
                scrapShopItemHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FApplication.checkLoginAndToken()) {
                            ToastUtil.makeToast(activity, activity.getString(R.string.buy_emotion_levels_desc, scrapShopNode.getTask().getNum()));
                        } else {
                            navigateToLogin();
                        }
                    }
                });
            } else if ("2".equals(scrapShopNode.getTask().getType())) {
                scrapShopItemHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FApplication.checkLoginAndToken()) {
                            NewCustomDialog.showDialog(activity, activity.getString(R.string.big_gun_msg_title), desc,
                                    activity.getString(R.string.sq_become_hipster), NewCustomDialog.DIALOG_TYPE.SUCCESS, applyListener);
                        } else {
                            navigateToLogin();
                        }
                    }
                });
            } else if ("3".equals(scrapShopNode.getTask().getType())) {
                scrapShopItemHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FApplication.checkLoginAndToken()) {
                            NewCustomDialog.showDialog(activity, activity.getString(R.string.dialog_notice),
                                    activity.getString(R.string.fenbi_not_enought), activity.getString(R.string.earn_gold),
                                    NewCustomDialog.DIALOG_TYPE.NORMAL, earnGoldListener);
                        } else {
                            navigateToLogin();
                        }
                    }
                });
            } else if ("4".equals(scrapShopNode.getTask().getType())) {
                // VIP status is checked at bind time, so a change takes effect only after the row
                // is rebound.
                if (UserUtil.isVip()) {
                    scrapShopItemHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickedView = view;
                            purchase(null);
                        }
                    });
                } else {
                    scrapShopItemHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (FApplication.checkLoginAndToken()) {
                                ResourceUtil.showOpenVipDialog(activity, "planner", R.string.vip_resource_tip);
                            } else {
                                navigateToLogin();
                            }
                        }
                    });
                }
            } else if ("5".equals(scrapShopNode.getTask().getType())) {
                // Type 5 replaces the price label with the diamond price from the node.
                scrapShopItemHolder.buyText.setText(activity.getResources().getString(R.string.pink_diamond_buy, scrapShopNode.getPrice_rmb_final()));
                scrapShopItemHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rapid repeat taps are dropped before any login check.
                        if (PhoneUtils.isFastClick()) {
                            return;
                        }

                        if (!FApplication.checkLoginAndToken()) {
                            navigateToLogin();
                        } else {
                            clickedView = view;
                            // The position captured at bind time is exposed through getRmbPosition
                            // for the caller that handles the payment result.
                            rmbPosition = position;
                            showPaymentDialog(scrapShopNode);
                        }
                    }
                });
            } else {
                // Unknown or empty task types fall back to the download state, chosen by whether
                // the resource already exists.
                scrapShopItemHolder.priceOrignText.setVisibility(View.GONE);
                scrapShopItemHolder.buyLayout.setFillColor(R.color.shop_source_downloaded_color);
                if (scrapShopNode.isExist()) {
                    scrapShopItemHolder.buyText.setText(activity.getString(R.string.pink_downloaded));
                    // Disabling the button keeps the purchase listener set earlier from firing on
                    // this row.
                    scrapShopItemHolder.buyLayout.setEnabled(false);
                    scrapShopItemHolder.buyText.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    scrapShopItemHolder.buyText.setText(activity.getString(R.string.pink_download));
                    scrapShopItemHolder.buyLayout.setFillColor(R.color.shop_source_download_color);
                    scrapShopItemHolder.buyLayout.setEnabled(true);
                    scrapShopItemHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickedView = view;
                            purchase(null);
                        }
                    });
                }
            }
        } else {
            // Owned path: an existing resource gets its label from PlannerOrdinaryFun; a missing
            // one can be downloaded again.
            scrapShopItemHolder.priceOrignText.setVisibility(View.GONE);
            scrapShopItemHolder.buyLayout.setFillColor(R.color.shop_source_downloaded_color);
            if (scrapShopNode.isExist()) {
                PlannerOrdinaryFun.setVipInfo(activity, scrapShopItemHolder.buyText, scrapShopItemHolder.buyLayout, scrapShopNode);
            } else {
                scrapShopItemHolder.buyText.setText(R.string.pink_download);
                scrapShopItemHolder.buyLayout.setFillColor(R.color.shop_source_download_color);
                scrapShopItemHolder.buyLayout.setEnabled(true);
                // Even an owned type-4 resource needs VIP to be downloaded again; every other
                // owned resource goes straight to purchase.
                if ("4".equals(scrapShopNode.getTask().getType()) && !UserUtil.isVip()) {
                    scrapShopItemHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (FApplication.checkLoginAndToken()) {
                                ResourceUtil.showOpenVipDialog(activity, "planner", R.string.vip_resource_tip);
                            } else {
                                navigateToLogin();
                            }
                        }
                    });
                } else {
                    scrapShopItemHolder.buyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickedView = view;
                            purchase(null);
                        }
                    });
                }
            }
        }

        // Runs after every branch, so for an existing resource this labelling is the final one,
        // whatever was set above.
        if (scrapShopNode.isExist()) {
            PlannerOrdinaryFun.setVipInfo(activity, scrapShopItemHolder.buyText, scrapShopItemHolder.buyLayout, scrapShopNode);
        }
    }

    public int getRmbPosition() {
        return rmbPosition;
    }

    public void setRmbPosition(int rmbPosition) {
        this.rmbPosition = rmbPosition;
    }

    /**
     * The position doubles as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no data has been set.
        return shopNodes != null ? shopNodes.size() : 0;
    }

    /**
     * Looks up all row views once; which selection view is visible is decided in
     * onCreateViewHolder, not here.
     */
    class ScrapShopItemHolder extends RecyclerView.ViewHolder {
        public SelectPlannerPaperView paperView;
        public SelectBrushView brushView;
        public SelectTagStickerView tagStickerView;
        public SelectPlannerFrameView frameView;
        public SelectPlannerPluginView pluginView;
        public TextView nameView;
        public TextView priceOrignText, buyText, exclusiveText;
        public ImageView newImg, hotImg, exclusiveImg,vipImg;
        public RelativeLayout bigGunLayout;
        public PinkCornerView buyLayout;
        public ProgressBar loadingBar;
        public View line;

        public ScrapShopItemHolder(View itemView) {
            super(itemView);

            brushView = (SelectBrushView) itemView.findViewById(R.id.select_brush_view);
            paperView = (SelectPlannerPaperView) itemView.findViewById(R.id.select_paper_view);
            tagStickerView = (SelectTagStickerView) itemView.findViewById(R.id.my_tag_sticker_view);
            frameView = (SelectPlannerFrameView) itemView.findViewById(R.id.select_frame_view);
            nameView = (TextView) itemView.findViewById(R.id.sticker_name);
            newImg = (ImageView) itemView.findViewById(R.id.sticker_new_img);
            hotImg = (ImageView) itemView.findViewById(R.id.sticker_hot_img);
            bigGunLayout = (RelativeLayout) itemView.findViewById(R.id.big_gun_lay);
            exclusiveImg = (ImageView) itemView.findViewById(R.id.big_gun_exclusive_img);
            exclusiveText = (TextView) itemView.findViewById(R.id.big_gun_exclusive_tv);
            priceOrignText = (TextView) itemView.findViewById(R.id.sticker_price_orign_tv);
            buyLayout = (PinkCornerView) itemView.findViewById(R.id.sticker_detail_buy_lay);
            buyText = (TextView) itemView.findViewById(R.id.sticker_detail_buy_txt);
            loadingBar = (android.widget.ProgressBar) itemView.findViewById(R.id.sns_loading);
            line = itemView.findViewById(R.id.home_line);
            pluginView = (SelectPlannerPluginView) itemView.findViewById(R.id.select_plugin_view);
            vipImg= (ImageView) itemView.findViewById(R.id.ivVip);
        }
    }

    private void navigateToLogin() {
        Intent intent = new Intent(activity, LoginSreen.class);
        activity.startActivity(intent);
    }

    /**
     * Re-enables purchases and rebinds every row, which hides spinners and restores button labels.
     */
    public void setCanDown() {
        canDown = true;
        notifyDataSetChanged();
    }

    /**
     * payType is null for ordinary downloads and "jewel" after diamond payment; calls made while
     * canDown is false are ignored without feedback.
     */
    private void purchase(String payType) {
        if (canDown) {
            canDown = false;
            // Relies on the tag list built in onBindViewHolder; any other tag on clickedView fails
            // the cast.
            List<Object> list = (List<Object>) clickedView.getTag();
            ScrapShopNode scrapShopNode = (ScrapShopNode) list.get(0);
            ProgressBar bar = (ProgressBar) list.get(1);
            bar.setVisibility(View.VISIBLE);
            TextView textView = (TextView) list.get(2);
            textView.setVisibility(View.GONE);
            // canDown stays false after the callback, so the caller must call setCanDown when the
            // purchase ends.
            buyCallback.buyCallback(scrapShopNode, payType);
        }
    }

    /**
     * Opens the diamond payment dialog for one node; only the single-argument success callback
     * leads to a purchase.
     */
    private void showPaymentDialog(final ScrapShopNode scrapShopNode) {
        String photoUrl = scrapShopNode.getCover_s();
        // The previous diamond amount shown in the dialog is always "0".
        String prediamondnum = "0";
        String diamondnum = scrapShopNode.getPrice_rmb_final();
        // The price string is parsed and turned back into a string, so "12" reaches the dialog as
        // "12".
        int diamond = MathUtil.parseInt(diamondnum);

        PinkDiamondPaymentDialog.PaymentCallback callback = new PinkDiamondPaymentDialog.PaymentCallback() {
            @Override
            public void pinkDiamondPay(int award, CardAward cardAward) {

            }

            @Override
            public void pinkDiamondPay(CardAward cardAward) {
                purchase("jewel");
            }
        };

        PinkDiamondPaymentDialog dialog = new PinkDiamondPaymentDialog(activity, photoUrl, scrapShopNode.getName(), prediamondnum,
                String.valueOf(diamond), callback);
        dialog.show();

    }
}
