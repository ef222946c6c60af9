/*
 * Lists the dress items of one shop category, lets the user preview, download and buy them, and
 * reports the previewed item to the hosting CustomTableActivity. TableShopPresenter loads pages
 * when the list refreshes or loads more, and calls back getDressListSucceed or
 * getDressListFailure, which fill the CommonAdapter. setDataAdapter then picks each row's badges
 * and prices from its task type and from whether it is owned, stored locally or currently applied.
 * Tapping a row sets the preview fields and takes one of four preview paths, while a price tap
 * runs buyDressClick, buyDress, buyDressNoDown and then downLoadUnZipShopGoods. The shared fields
 * previewGoodsId, goodsId and buyGoodsId tie the tap, download and purchase callbacks together.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.activity.CustomTableActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.RxTableBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.BuyTableResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.TableShopPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.contract.TableShopContract;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.DesktopShopAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableShopData;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.TableBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentChoice;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class TableEmboitementFragment extends BaseFragment implements TableShopContract.IView, EmptyRemindView.RemindRefresh, XRecyclerView.LoadingListener {

    /**
     * Set in onAttach only when the host is a CustomTableActivity and null otherwise, which is why
     * the preview and download callbacks check it before calling the host.
     */
    private CustomTableActivity parentActivity;

    /**
     * Read from the "shopid" argument and sent with every list request and purchase, and to the
     * host through updatePreviewGoodsId.
     */
    private int shopId;//商品类型
    /**
     * Set after a successful purchase; buyDressNoDown compares it with goodsId to decide whether
     * the bought item should also be previewed once its download finishes.
     */
    private int buyGoodsId;//用户购买的id
    private CommonAdapter<DressDetilBean> commonAdapter;
    private View root;
    /**
     * Read once in initView and used only when binding rows, to choose the row background and
     * title color.
     */
    private boolean isNight;//夜间黑色主题
    private TableShopPresenter mPresenter;
    /**
     * The last list handed over by the presenter, possibly null; it supplies the load-more cursor,
     * the jump lookup and the VIP refresh loop.
     */
    private List<DressDetilBean> dress;
    /**
     * Resolved from shopId in initData. It forms the middle of every local item path, desktop
     * folder + shopType + "/" + id, so it must be set before any row is bound or clicked.
     */
    private String shopType;//当前套件目录类型

    /**
     * A row whose id matches this value and whose data is stored locally shows the dressed-up
     * badge in place of its price or owned mark.
     */
    private int dressGoodsId;//当前使用的衣服数据ID
    /**
     * A row with this id is handled as owned when binding and on click, even if its own flag is
     * not "1", and it counts as stored locally without a data.json check.
     */
    private int tableDataDefultId;//默认桌面
    /**
     * Taken from the "JUMPFLAG" argument. While it is true, onRefresh asks for the jump list;
     * getDressListSucceed clears it after the first list arrives, so the scroll to jumpId happens
     * once.
     */
    private boolean jumpFlag;
    private int jumpId;
    /**
     * Parsed from the cached "ad_json" by initAdNode; its link is opened by
     * dialogInterfaceListenerPinkCoin and it stays null when nothing is cached or parsing fails.
     */
    private TaskSubNode taskSubNode;
    private boolean isFloorJump = false;

    /**
     * Updated on every accepted row tap, so it holds the most recent tap even while an earlier
     * purchase is still downloading.
     */
    private int goodsId;//点击预览的套装id，用于下载完成后是否需要预览
    /**
     * Drives the row highlight; it is reset to 0 when the download for its preview fails, and the
     * host can set it through onPreviewDressSelect.
     */
    private int previewGoodsId;//当前预览的套装id
    /**
     * Only the newest payment dialog is kept, because buyDressClick dismisses the previous one
     * first and refreMatchGift writes to this field.
     */
    private MatPaymentDialog matPaymentDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once; later calls reuse the cached root, so the arguments are
        // read and initView and initData run a single time.
        if (root == null) {
            root = inflater.inflate(R.layout.table_shop_emboitement_fragment, container, false);

            // Missing keys leave the defaults, so shopId and jumpId stay 0 and jumpFlag stays
            // false.
            if (getArguments().containsKey("shopid")) {
                shopId = getArguments().getInt("shopid");
            }

            if (getArguments().containsKey("JUMPID")) {
                jumpId = getArguments().getInt("JUMPID", 0);
            }
            if (getArguments().containsKey("JUMPFLAG")) {
                jumpFlag = getArguments().getBoolean("JUMPFLAG", false);
            }

            // initView goes first because it reads the theme flag and creates the presenter that
            // the list set up in initData then relies on.
            initView();
            initData();
        }
        // A cached view may still hold its old parent, and adding a child that already has a
        // parent throws IllegalStateException, so it is detached before being returned.
        ViewGroup p = (ViewGroup) root.getParent();
        if (p != null) {
            p.removeView(root);
        }
        return root;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves parentActivity null, and every use below that checks for null then
        // skips its call.
        if (activity instanceof CustomTableActivity) {
            this.parentActivity = (CustomTableActivity) activity;
        }
    }

    private void initAdNode() {
        // An empty cache skips parsing; a JSON error is only logged, leaving taskSubNode null so
        // the pink coin listener does nothing.
        String ad_json = SPUtil.getString(getActivity(), "ad_json");
        if (!ActivityLib.isEmpty(ad_json)) {
            try {
                JSONObject jsonObject = new JSONObject(ad_json);
                AdNode adNode = new AdNode(jsonObject);
                taskSubNode = adNode.getMallNode();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        // The presenter gets this fragment as its view and reports list results back through
        // getDressListSucceed and getDressListFailure.
        mPresenter = new TableShopPresenter(getActivity(), this);
        isNight = PinkNightThemeTool.isNight(getContext());
    }

    @Override
    public void initData() {
        // shopType, dressGoodsId and tableDataDefultId are loaded before the adapter is created
        // because setDataAdapter and the click handlers read all three.
        initAdNode();
        shopType = TableShopData.getGoodsType(getContext(), shopId);
        dressGoodsId = TableDataTool.getTableEmboiDataGoodsId(getContext());
        tableDataDefultId = TableDataTool.getTableDataDefultId();

        // The adapter starts with no data, and each row is bound through setDataAdapter.
        commonAdapter = new CommonAdapter<DressDetilBean>(getContext(), R.layout.table_emboitement_item, null) {
            @Override
            protected void convert(BaseViewHolder holder, DressDetilBean emoticonCollBean, int position) {
                setDataAdapter(holder, emoticonCollBean, position);
            }
        };
        mRecyclerView = root.findViewById(R.id.reyTableShop);
        BaseViewHolder.setRecycleManager(getContext(), mRecyclerView);
        SpaceItemDecoration decoration = new SpaceItemDecoration(getActivity(), true, 1,
                15, 15, 8, 8);
        mRecyclerView.addItemDecoration(decoration);
        // This fragment is the loading listener, so pull-to-refresh calls onRefresh and reaching
        // the end calls onLoadMore.
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(commonAdapter);
        // Puts the list into its refreshing state when it is first built; refreshView does the
        // same when asked to reload.
        mRecyclerView.setRefreshing(true);
        // The empty view stays hidden until a load fails or returns null, and its retry callback
        // is this fragment.
        emptyView = root.findViewById(R.id.emptyView);
        emptyView.setRemindRefresh(this);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Each visual state is reset at the start of binding because holders are reused; later steps
     * only switch on what the item needs. The order is: reset, selection highlight, task type,
     * then the owned override last, which can hide the price area that the task step has just set
     * up.
     */
    private void setDataAdapter(BaseViewHolder holder, final DressDetilBean dressDetilBean, int position) {
        holder.setText(R.id.tvGoodsName, dressDetilBean.getName());
        holder.setOvalImageWithUrl(R.id.ivGoodsCoverBg, dressDetilBean.getCover());
        holder.setText(R.id.tvGoodsMoney, R.string.pink_download);
        holder.setImageViewLay(R.id.ivGoodsMoneyBg, getContext(), 50);

        holder.setVisible(R.id.ivGoodsCoverType, false);
        holder.setVisible(R.id.btnGoodsTask, false);
        holder.setVisible(R.id.ivGoodsGet, false);
        holder.setVisible(R.id.ivGoodsDressUp, false);
        holder.setTextBold(R.id.tvGoodsMoney, false);
        holder.setVisible(R.id.tvGoodsMoney, true);
        holder.setVisible(R.id.rlGoodsMoneyCurr, false);
        holder.setVisible(R.id.rlGoodsMoney, true);

        //等级显示svip
        holder.setVisible(R.id.ivSvip, false);

        if (isNight) {
            holder.setBackgroundRes(R.id.rlGoods, R.drawable.shape_table_shop_item_night);
            holder.setTextColor(R.id.tvGoodsName, getResources().getColor(R.color.new_color2_night));
        } else {
            holder.setBackgroundRes(R.id.rlGoods, R.drawable.shape_table_shop_item);
            holder.setTextColor(R.id.tvGoodsName, getResources().getColor(R.color.table_goods_item_title));
        }
        // Compares the parsed item id with previewGoodsId; for example, previewGoodsId 12 and an
        // id of "12" show the selection background and check mark and turn the price texts white.
        if (previewGoodsId == MathUtil.parseInt(dressDetilBean.getId())) {
            holder.setVisible(R.id.ivGoodsMoneyBg, true);
            holder.setVisible(R.id.ivGoodsSelect, true);
            holder.setTextColor(R.id.tvGoodsMoney, getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tvGoodsMoneyCurr, getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tvGoodsMoneyCurrJewel, getResources().getColor(R.color.white));
        } else {
            holder.setVisible(R.id.ivGoodsMoneyBg, false);
            holder.setVisible(R.id.ivGoodsSelect, false);
            holder.setTextColor(R.id.tvGoodsMoney, getResources().getColor(R.color.table_goods_item_money));
            holder.setTextColor(R.id.tvGoodsMoneyCurr, getResources().getColor(R.color.table_goods_item_money));
            holder.setTextColor(R.id.tvGoodsMoneyCurrJewel, getResources().getColor(R.color.table_goods_item_money));
        }

        // A null task means a free item and only shows the free text. Type "1" shows a level
        // button, "2" and "4" show a cover badge, and "3" and any other type show coin and jewel
        // prices.
        if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null) {

            // The svip icon depends on the item's free type and its parsed task type, and is
            // evaluated before the type branches.
            if (CenterShopTool.isSvipFreeMat(dressDetilBean.getFree_type(), MathUtil.parseInt(dressDetilBean.getTask().getType()))) {
                holder.setGone(R.id.ivSvip, true);
            } else {
                holder.setGone(R.id.ivSvip, false);
            }

            if ("1".equals(dressDetilBean.getTask().getType())) {
                holder.setVisible(R.id.btnGoodsTask, true);
                // A task num of 5 gives the button text " LV5".
                holder.setButtonText(R.id.btnGoodsTask, " LV" + dressDetilBean.getTask().getNum());
            } else if ("2".equals(dressDetilBean.getTask().getType())) {
                holder.setVisible(R.id.ivGoodsCoverType, true);
                holder.setBackgroundRes(R.id.ivGoodsCoverType, R.drawable.big_gun_image);
            } else if ("3".equals(dressDetilBean.getTask().getType())) {//萌币
                holder.setVisible(R.id.rlGoodsMoneyCurr, true);
                holder.setVisible(R.id.tvGoodsMoney, false);
                String coinUserFinalPrice = dressDetilBean.getCoinUserFinalPrice();
                String jewelUserFinalPrice = dressDetilBean.getJewelUserFinalPrice();
                int width = 0;
                if (!TextUtils.isEmpty(coinUserFinalPrice)) {
                    width = 30 + coinUserFinalPrice.length() * 14 * 2;
                }
                // For type "3", prices are plain when the item is owned or its original price
                // equals the task num; otherwise they are bold, and white or the select color
                // depending on whether the row is previewed.
                if ("1".equals(dressDetilBean.getOwn()) || dressDetilBean.getPrice_origin().equals(dressDetilBean.getTask().getNum())) {
                    holder.setTextBold(R.id.tvGoodsMoneyCurr, false);
                    holder.setTextBold(R.id.tvGoodsMoneyCurrJewel, false);
                } else {
                    if (previewGoodsId == MathUtil.parseInt(dressDetilBean.getId())) {
                        holder.setTextColor(R.id.tvGoodsMoneyCurr, getResources().getColor(R.color.white));
                        holder.setTextColor(R.id.tvGoodsMoneyCurrJewel, getResources().getColor(R.color.white));
                    } else {
                        holder.setTextColor(R.id.tvGoodsMoneyCurr, getResources().getColor(R.color.table_goods_item_money_select));
                        holder.setTextColor(R.id.tvGoodsMoneyCurrJewel, getResources().getColor(R.color.table_goods_item_money_select));
                    }
                    holder.setTextBold(R.id.tvGoodsMoneyCurr, true);
                    holder.setTextBold(R.id.tvGoodsMoneyCurrJewel, true);
                }
                holder.setImageViewLay(R.id.ivGoodsMoneyBg, getContext(), width);
                holder.setText(R.id.tvGoodsMoneyCurr, coinUserFinalPrice);
                holder.setText(R.id.tvGoodsMoneyCurrJewel, jewelUserFinalPrice);
            } else if ("4".equals(dressDetilBean.getTask().getType())) {//VIP资源
                holder.setVisible(R.id.ivGoodsCoverType, true);
                holder.setBackgroundRes(R.id.ivGoodsCoverType, R.drawable.info_svip);
            } else {
                holder.setVisible(R.id.rlGoodsMoneyCurr, true);
                holder.setVisible(R.id.tvGoodsMoney, false);
                String coinUserFinalPrice = dressDetilBean.getCoinUserFinalPrice();
                String jewelUserFinalPrice = dressDetilBean.getJewelUserFinalPrice();
                int width = 0;
                if (!TextUtils.isEmpty(coinUserFinalPrice)) {
                    width = 30 + coinUserFinalPrice.length() * 14 * 2;
                }
                // Same price layout as type "3", but the plain case compares the original and
                // final prices, and both must be non-empty before they are compared.
                if ("1".equals(dressDetilBean.getOwn()) || (!TextUtils.isEmpty(dressDetilBean.getPrice_origin()) && !TextUtils.isEmpty(dressDetilBean.getPrice_final()) && dressDetilBean.getPrice_origin().equals(dressDetilBean.getPrice_final()))) {
                    holder.setTextBold(R.id.tvGoodsMoneyCurr, false);
                    holder.setTextBold(R.id.tvGoodsMoneyCurrJewel, false);
                } else {
                    if (previewGoodsId == MathUtil.parseInt(dressDetilBean.getId())) {
                        holder.setTextColor(R.id.tvGoodsMoneyCurr, getResources().getColor(R.color.white));
                        holder.setTextColor(R.id.tvGoodsMoneyCurrJewel, getResources().getColor(R.color.white));
                    } else {
                        holder.setTextColor(R.id.tvGoodsMoneyCurr, getResources().getColor(R.color.table_goods_item_money_select));
                        holder.setTextColor(R.id.tvGoodsMoneyCurrJewel, getResources().getColor(R.color.table_goods_item_money_select));
                    }
                    holder.setTextBold(R.id.tvGoodsMoneyCurr, true);
                    holder.setTextBold(R.id.tvGoodsMoneyCurrJewel, true);
                }

                holder.setImageViewLay(R.id.ivGoodsMoneyBg, getContext(), width);
                holder.setText(R.id.tvGoodsMoneyCurr, coinUserFinalPrice);
                holder.setText(R.id.tvGoodsMoneyCurrJewel, jewelUserFinalPrice);
            }
        } else {
            holder.setText(R.id.tvGoodsMoney, getResources().getString(R.string.pink_free));
        }

        // Owned items and the default item show the owned mark and hide the price area.
        if ("1".equals(dressDetilBean.getOwn()) || tableDataDefultId == MathUtil.parseInt(dressDetilBean.getId())) {
            holder.setVisible(R.id.ivGoodsGet, true);
            holder.setVisible(R.id.rlGoodsMoney, false);
            holder.setVisible(R.id.ivGoodsDressUp, false);
            // A type "4" item stays priced when the user is not a VIP, even if it is owned.
            if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null && "4".equals(dressDetilBean.getTask().getType())) {
                if (!UserUtil.isVip()) {//VIP商品未开通
                    holder.setVisible(R.id.ivGoodsGet, false);
                    holder.setVisible(R.id.rlGoodsMoney, true);
                    holder.setVisible(R.id.ivGoodsDressUp, false);
                }
            }
            // If the item's data.json exists locally, or it is the default item, and it is the
            // dress currently applied, the dressed-up badge replaces both the owned mark and the
            // price. This also overrides the VIP fallback above.
            if (FileUtil.doesExisted(SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId()) + "/data.json")
                    || tableDataDefultId == MathUtil.parseInt(dressDetilBean.getId())) {
                if (MathUtil.parseInt(dressDetilBean.getId()) == dressGoodsId) {
                    holder.setVisible(R.id.ivGoodsGet, false);
                    holder.setVisible(R.id.rlGoodsMoney, false);
                    holder.setVisible(R.id.ivGoodsDressUp, true);
                }
            }
        }

        // The two price areas share this handler: a failed network check stops the tap, and a
        // missing login opens the login screen in place of buyDressClick.
        holder.setOnClickListener(R.id.rlGoodsMoneyCurr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.isNetConnected(getContext(), R.string.net_error)) {
                    if (FApplication.checkLoginAndToken()) {
                        buyDressClick(holder, dressDetilBean);
                    } else {
                        toLoginScreen();
                    }
                }
            }
        });

        holder.setOnClickListener(R.id.tvGoodsMoney, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.isNetConnected(getContext(), R.string.net_error)) {
                    if (FApplication.checkLoginAndToken()) {
                        buyDressClick(holder, dressDetilBean);
                    } else {
                        toLoginScreen();
                    }
                }
            }
        });

        // A row tap is ignored when offline or when the item is already previewed. Otherwise it
        // shows the row spinner and records the item in goodsId and previewGoodsId before the
        // preview path is chosen.
        holder.setOnClickListener(R.id.rlGoods, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.isNetConnected(getContext(), R.string.table_shop_preview_offline)
                        && previewGoodsId != MathUtil.parseInt(dressDetilBean.getId())) {
                    holder.setVisible(R.id.pgbLoading, true);
                    goodsId = MathUtil.parseInt(dressDetilBean.getId());
                    previewDressSelected(dressDetilBean);
                    // Four paths: owned or default with local data previews at once; owned without
                    // local data downloads first; not owned with local data previews as not owned;
                    // not owned without local data downloads first.
                    if ("1".equals(dressDetilBean.getOwn()) || tableDataDefultId == MathUtil.parseInt(dressDetilBean.getId())) {//已拥有资源
                        //判断是否下载
                        if (FileUtil.doesExisted(SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId()) + "/data.json")) {
                            previewDressOwned(holder, dressDetilBean);
                        } else {
                            previewDressOwnedNoDown(holder, dressDetilBean);
                        }
                    } else {//未拥有资源
                        //判断是否下载
                        if (FileUtil.doesExisted(SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId()) + "/data.json")) {
                            previewDressNoOwnedDown(holder, dressDetilBean);
                        } else {
                            previewDressNoOwnedNoDown(holder, dressDetilBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * A null task marks a free item, which is bought directly. Types "1", "2" and "4" buy only
     * when MallProductsDetialTool.checkDownload passes on the task and otherwise explain the
     * requirement; every other type, "3" included, goes through the payment dialog.
     */
    private void buyDressClick(BaseViewHolder holder, final DressDetilBean dressDetilBean) {
        if (dressDetilBean.getTask() != null) {
            boolean isDown = MallProductsDetialTool.checkDownload(dressDetilBean.getTask());
            if ("1".equals(dressDetilBean.getTask().getType())) {//升级
                if (isDown) {
                    buyDress(dressDetilBean, false, -1);
                } else {
                    // Shows the required level from the task num; the positive button only closes
                    // the dialog.
                    NewCustomDialog.showSingleDialog(getActivity(), getString(R.string.dialog_notice), getString(R.string.buy_emotion_levels_desc, dressDetilBean.getTask().getNum()), getResources().getString(R.string.ok), false, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogSingleListener() {
                        @Override
                        public void onPositiveListener() {
                        }
                    });
                }

            } else if ("2".equals(dressDetilBean.getTask().getType())) {//大神
                if (isDown) {
                    buyDress(dressDetilBean, false, -1);
                } else {
                    String title = getString(R.string.big_gun_msg_title);
                    String desc = getString(R.string.big_gun_seiyu_desc);
                    String positive = getString(R.string.sq_become_hipster);
                    // The positive button opens SnsAbilityApplyActivity and the negative one does
                    // nothing.
                    NewCustomDialog.showDialog(getActivity(), title, desc, positive, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            Intent intent = new Intent(getActivity(), SnsAbilityApplyActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegativeListener() {

                        }
                    });
                }
            } else if ("4".equals(dressDetilBean.getTask().getType())) {//vip任务资源
                if (isDown) {
                    buyDress(dressDetilBean, false, -1);
                } else {
                    ResourceUtil.showOpenVipDialog(getContext(), "desk", R.string.vip_resource_tip);
                }
            } else {//萌币购买
                // The old dialog is dismissed and dropped first, so a later refreMatchGift reaches
                // only the dialog the user now sees.
                if (null != matPaymentDialog) {
                    matPaymentDialog.dismiss();
                    matPaymentDialog = null;
                }
                matPaymentDialog = new MatPaymentDialog(parentActivity, "desk", MathUtil.parseInt(dressDetilBean.getId()), dressDetilBean.getName(), dressDetilBean.getCover(), dressDetilBean, dressDetilBean.getUse_time_price(), 0, new MatPaymentDialog.MatPayCallback() {
                    @Override
                    public void matPay(MatPaymentChoice choice) {
                        // Forwards the jewel choice and the chosen card's id, or -1 when no card
                        // is picked, which matches the -1 passed for purchases made without the
                        // dialog.
                        buyDress(dressDetilBean, choice.isUseJewel(), choice.getCardAward() == null ? -1 : choice.getCardAward().getId());
                    }
                });
                matPaymentDialog.show();
            }
        } else {//免费资源
            buyDress(dressDetilBean, false, -1);
        }
    }

    /**
     * Sends the purchase for the parsed item id and shopId. A true result marks the item owned
     * locally, records buyGoodsId and starts the download, while a false result and an HTTP
     * failure both show the payment-failed toast.
     */
    private void buyDress(final DressDetilBean dressDetilBean, boolean useJewel, int cardAwardId) {
        if (NetUtils.isConnected(parentActivity)) {
            HttpClient.getInstance().enqueue(TableBuild.buyDress(MathUtil.parseInt(dressDetilBean.getId()), shopId, useJewel, cardAwardId), new BuyTableResponseHandler(getContext()) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // The response object is cast to Boolean; only true counts as a completed
                    // purchase.
                    if ((Boolean) response.getObject()) {
                        dressDetilBean.setOwn("1");
                        buyGoodsId = MathUtil.parseInt(dressDetilBean.getId());//设置购买Id
                        String mType = shopType;
                        // Built the same way as the paths checked during binding, so after the
                        // download the row finds its data.json under this folder.
                        String path = SystemUtil.getDesktopFolder() + mType + "/" + MathUtil.parseInt(dressDetilBean.getId());
                        RxTableBean rxTableBean = new RxTableBean();
                        rxTableBean.setPath(path);
                        rxTableBean.setType(2);
                        rxTableBean.setOwn(1);
                        // Free beans have no task, so the task type passed on may be null.
                        buyDressNoDown(rxTableBean, dressDetilBean, dressDetilBean.getTask() == null ? null : dressDetilBean.getTask().getType());//下载资源
                    } else {
                        ToastUtil.makeToast(parentActivity, "支付失败");
                    }
                }

                @Override
                public void onFailure(int code, ResponseNode responseNode) {
                    super.onFailure(code, responseNode);
                    ToastUtil.makeToast(parentActivity, "支付失败");
                }
            });
        } else {
            // With no connection, no request is sent and only a toast is shown.
            ToastUtil.makeToast(parentActivity, "网络已断开，请检查");
        }
    }


    /**
     * @description 选择预览的衣服
     */
    private void previewDressSelected(DressDetilBean dressDetilBean) {
        // Only stores the id; the highlight appears when the adapter is next refreshed.
        previewGoodsId = MathUtil.parseInt(dressDetilBean.getId());
    }

    /**
     * 已拥有资源直接预览
     *
     * @param holder
     * @param dressDetilBean
     */
    private void previewDressOwned(final BaseViewHolder holder, DressDetilBean dressDetilBean) {
        // Builds an owned preview (own 1, type 2). A type "4" item is downgraded to own 0, type 1
        // when the user is not a VIP and the item is not the dress currently applied.
        String mType = shopType;
        String path = SystemUtil.getDesktopFolder() + mType + "/" + MathUtil.parseInt(dressDetilBean.getId());
        RxTableBean rxTableBean = new RxTableBean();
        rxTableBean.setPath(path);
        rxTableBean.setOwn(1);
        rxTableBean.setType(2);
        if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null && "4".equals(dressDetilBean.getTask().getType())) {
            if (!UserUtil.isVip() && dressGoodsId != MathUtil.parseInt(dressDetilBean.getId())) {//VIP商品未开通
                rxTableBean.setOwn(0);
                rxTableBean.setType(1);
            }
        }
        if (parentActivity != null) {
            parentActivity.suitDressPreview(rxTableBean);
        }
        // The Handler is created on the main thread inside the click, so after 300 ms the spinner
        // is hidden, the rows are redrawn and the host receives the new previewGoodsId on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.setVisible(R.id.pgbLoading, false);
                onRefreshPreviewSelect();
                if (parentActivity != null) {
                    parentActivity.updatePreviewGoodsId(false, shopId, previewGoodsId);
                }
            }
        }, 300);
    }

    /**
     * 已拥有未下载资源
     *
     * @param holder
     * @param dressDetilBean
     */
    private void previewDressOwnedNoDown(BaseViewHolder holder, DressDetilBean dressDetilBean) {
        // Applies the same owned and VIP rules as previewDressOwned, but the item's data is not
        // stored locally, so the preview waits for the download.
        String mType = shopType;
        String path = SystemUtil.getDesktopFolder() + mType + "/" + MathUtil.parseInt(dressDetilBean.getId());
        RxTableBean rxTableBean = new RxTableBean();
        rxTableBean.setPath(path);
        rxTableBean.setOwn(1);
        rxTableBean.setType(2);
        if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null && "4".equals(dressDetilBean.getTask().getType())) {
            if (!UserUtil.isVip() && dressGoodsId != MathUtil.parseInt(dressDetilBean.getId())) {//VIP商品未开通
                rxTableBean.setOwn(0);
                rxTableBean.setType(1);
            }
        }
        previewDressNoDown(holder, rxTableBean, dressDetilBean);//下载资源
    }

    /**
     * 未拥有下载资源
     *
     * @param holder
     * @param dressDetilBean
     */
    private void previewDressNoOwnedDown(final BaseViewHolder holder, DressDetilBean dressDetilBean) {
        // Items that are not owned are always previewed as own 0, type 1; the data is already
        // local, so the preview starts at once.
        String mType = shopType;
        String path = SystemUtil.getDesktopFolder() + mType + "/" + MathUtil.parseInt(dressDetilBean.getId());
        RxTableBean rxTableBean = new RxTableBean();
        rxTableBean.setPath(path);
        rxTableBean.setOwn(0);
        rxTableBean.setType(1);
        if (parentActivity != null) {
            parentActivity.suitDressPreview(rxTableBean);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.setVisible(R.id.pgbLoading, false);
                onRefreshPreviewSelect();
                if (parentActivity != null) {
                    parentActivity.updatePreviewGoodsId(false, shopId, previewGoodsId);
                }
            }
        }, 300);
    }

    /**
     * 未拥有未下载资源
     *
     * @param holder
     * @param dressDetilBean
     */
    private void previewDressNoOwnedNoDown(BaseViewHolder holder, DressDetilBean dressDetilBean) {
        // Same not-owned bean as previewDressNoOwnedDown, but the preview waits until the download
        // and unzip finish.
        String mType = shopType;
        String path = SystemUtil.getDesktopFolder() + mType + "/" + MathUtil.parseInt(dressDetilBean.getId());
        RxTableBean rxTableBean = new RxTableBean();
        rxTableBean.setPath(path);
        rxTableBean.setOwn(0);
        rxTableBean.setType(1);
        previewDressNoDown(holder, rxTableBean, dressDetilBean);//下载资源
    }


    /**
     * Runs after a successful purchase. Task types "3" and "5" count as paid and show buy toasts
     * and refresh the host profile; other types, null included, show download toasts.
     */
    private void buyDressNoDown(final RxTableBean rxTableBean, final DressDetilBean dressDetilBean, final String taskType) {
        downLoadUnZipShopGoods(dressDetilBean, new NetCallbacks.LoadResultCallback<Boolean>() {
            @Override
            public void report(boolean success, Boolean back) {
                // On success the rows are redrawn and the host gets suitDressBuyRefresh. It also
                // previews the item, but only if the last tapped row is the bought one, e.g.
                // goodsId 7 and buyGoodsId 7.
                if (back) {//预览
                    if ("5".equals(taskType) || "3".equals(taskType)) {
                        ToastUtil.makeToast(getContext(), getContext().getString(R.string.table_buy_success));
                        if (parentActivity != null) {
                            parentActivity.getProfileData();
                        }
                    } else {
                        ToastUtil.makeToast(getContext(), getContext().getString(R.string.pink_download_success));
                    }
                    onRefreshPreviewSelect();
                    if (parentActivity != null) {
                        if (goodsId == buyGoodsId) {
                            parentActivity.suitDressPreview(rxTableBean);//预览
                        }
                        parentActivity.suitDressBuyRefresh(rxTableBean);
                    }
                } else {
                    if ("5".equals(taskType) || "3".equals(taskType)) {
                        ToastUtil.makeToast(getContext(), getContext().getString(R.string.table_buy_failed));
                    } else {
                        ToastUtil.makeToast(getContext(), getContext().getString(R.string.pink_download_failed));
                    }
                }
            }
        });
    }

    /**
     * Downloads and then previews on success. On failure it clears the selection if this item is
     * still selected, and in both cases the spinner is hidden 300 ms later and the host gets the
     * resulting previewGoodsId.
     */
    private void previewDressNoDown(final BaseViewHolder holder, final RxTableBean rxTableBean, final DressDetilBean dressDetilBean) {
        downLoadUnZipShopGoods(dressDetilBean, new NetCallbacks.LoadResultCallback<Boolean>() {
            @Override
            public void report(boolean success, Boolean back) {
                if (back) {//预览
                    previewDressDownSucceed(holder, rxTableBean, dressDetilBean);
                } else {
                    // The user may have tapped another row during the download; only this item's
                    // selection is cleared. For example, previewGoodsId 7 becomes 0, and the host
                    // then receives 0.
                    if (previewGoodsId == MathUtil.parseInt(dressDetilBean.getId())) {
                        previewGoodsId = 0;
                    }
                    // The fragment may be detached by the time the download ends, and then no
                    // toast is shown.
                    if (getContext() != null) {
                        ToastUtil.makeToast(getContext(), getContext().getString(R.string.pink_download_failed));
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.setVisible(R.id.pgbLoading, false);
                        onRefreshPreviewSelect();
                        if (parentActivity != null) {
                            parentActivity.updatePreviewGoodsId(false, shopId, previewGoodsId);
                        }
                    }
                }, 300);
            }
        });
    }

    private void previewDressDownSucceed(BaseViewHolder holder, RxTableBean rxTableBean, DressDetilBean dressDetilBean) {
        if (parentActivity != null) {
            parentActivity.suitDressPreview(rxTableBean);//预览
        }
    }

    /**
     * Downloads the file at the item's download_url keyed by its parsed id. An HTTP failure
     * reports false at once; a success hands the response object's string form to
     * DesktopShopAsyncTask and forwards its result. The first callback argument is true on both
     * paths, so callers read only the second.
     */
    public void downLoadUnZipShopGoods(final DressDetilBean dressDetilBean, final NetCallbacks.LoadResultCallback<Boolean> callback) {
        HttpClient.getInstance().download(TableBuild.downloadDesktopFile(dressDetilBean.getDownload_url(), MathUtil.parseInt(dressDetilBean.getId())), new DownResponseHandler(getContext()) {

            @Override
            public void onFailure(int code, ResponseNode responseNode) {
                super.onFailure(code, responseNode);
                if (callback != null) {
                    callback.report(true, false);
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                new DesktopShopAsyncTask(parentActivity, new NetCallbacks.LoadResultCallback<Boolean>() {
                    @Override
                    public void report(boolean success, Boolean back) {
                        if (callback != null) {
                            callback.report(true, back);
                        }
                    }
                }).execute(response.getObject().toString());
            }
        });
    }

    @Override
    public void getDressListSucceed(List<DressDetilBean> items) {
        // Ends the list's refresh or load-more state before the result is handled.
        super.setComplete();
        dress = items;
        // A non-null list replaces the adapter contents and hides the empty view; a pending jump
        // is done once, after the items are in place.
        if (items != null) {
            commonAdapter.setNewData(items);
            emptyView.setVisibility(View.GONE);
            if (jumpFlag) {
                jumpFlag = false;
                floorJump(jumpId);
            }
        } else {
            // A null result shows the empty view; the values passed to it are forwarded as given.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyView(isHeadFresh, items, true, 67);
        }
    }

    @Override
    public void getDressListFailure() {
        // On failure the previous list in dress is left as it is and handed to the empty view with
        // the failure flag.
        super.setComplete();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyView(isHeadFresh, dress, false, 67);
    }

    @Override
    public void buyDressSucceed() {

    }

    @Override
    public void buyDressFailure() {

    }

    /**
     * Runs only for a VIP user with a loaded list and an attached host. It finds the first type
     * "4" item, sets its task down flag to "1" and redraws the rows. If that item is owned and is
     * the host's preview item, the item is previewed again as owned (own 1, type 2).
     */
    public void buyTypeForVip() {
        //处理VIP商品
        if (dress != null && dress.size() > 0 && UserUtil.isVip() && parentActivity != null) {
            TableDataBean tableDataBean = parentActivity.getPreviewItemData();
            for (DressDetilBean dressDetilBean : dress) {
                Task task = dressDetilBean.getTask();
                if (task != null && task.getType() != null && "4".equals(task.getType())) {//VIP任务资源
                    task.setDown("1");
                    onRefreshPreviewSelect();
                    if (tableDataBean != null) {
                        if ("1".equals(dressDetilBean.getOwn()) && MathUtil.parseInt(dressDetilBean.getId()) == tableDataBean.getId()) {
                            String mType = shopType;
                            String path = SystemUtil.getDesktopFolder() + mType + "/" + MathUtil.parseInt(dressDetilBean.getId());
                            RxTableBean rxTableBean = new RxTableBean();
                            rxTableBean.setPath(path);
                            rxTableBean.setType(2);
                            rxTableBean.setOwn(1);
                            parentActivity.dressPreview(rxTableBean);
                        }
                    }
                    // Stops after the first type "4" item, so any later VIP items in the list keep
                    // their flags.
                    return;
                }
            }
        }
    }

    /**
     * 预览选择当前衣服
     *
     * @param goodsId 对应的id
     */
    public void onPreviewDressSelect(int goodsId) {
        // Lets the host move the highlight, for example after a preview chosen elsewhere; all rows
        // are redrawn to show it.
        previewGoodsId = goodsId;
        onRefreshPreviewSelect();
    }

    /**
     * Redraws every row so highlight, badge and price changes become visible; this does nothing
     * before the adapter exists.
     */
    public void onRefreshPreviewSelect() {
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // In jump mode the refresh asks for the list around jumpId; otherwise it asks for the
        // first page with cursor 0.
        if (jumpFlag) {
            mPresenter.getJumpDressList(true, jumpId, shopId);
        } else {
            mPresenter.getDressList(true, 0, shopId);
        }
    }

    @Override
    public void onLoadMore() {
        // The cursor is the parsed id of the last loaded item, so dress must hold at least one
        // item; for example, a last id of "305" requests the page after 305.
        mPresenter.getDressList(false, MathUtil.parseInt(dress.get(dress.size() - 1).getId()), shopId);
    }

    /**
     * Opened from the price taps when the login and token check fails.
     */
    private void toLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginSreen.class);
        startActivity(intent);
    }


    /**
     * The positive button opens SnsAbilityApplyActivity and the negative button does nothing.
     */
    private DialogListener.DialogInterfaceListener dialogInterfaceListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            Intent intent = new Intent(getActivity(), SnsAbilityApplyActivity.class);
            startActivity(intent);
        }

        @Override
        public void onNegativeListener() {
        }
    };


    @Override
    public void refreshView() {
        // Reloads the list by putting it into its refreshing state, as on first display.
        mRecyclerView.setRefreshing(true);
    }


    /**
     * Returns at once without a loaded list. The scroll position is the item index plus one, so
     * the item at index 0 is scrolled to position 1; an unknown id does not scroll.
     */
    public void floorJump(final int id) {
        if (dress == null || dress.size() == 0)
            return;
        DressDetilBean dressIdBean = getDressIdBean(id);
        if (dressIdBean != null) {
            int index = dress.indexOf(dressIdBean);
            mRecyclerView.scrollToPosition(index + 1);
        }
    }

    /**
     * A linear search that skips null entries and returns the first item whose parsed id matches,
     * or null when none match.
     */
    private DressDetilBean getDressIdBean(int id) {
        DressDetilBean dressDetilBeanId = null;
        for (DressDetilBean dressDetilBean : dress) {
            if (dressDetilBean != null) {
                if (MathUtil.parseInt(dressDetilBean.getId()) == id) {
                    dressDetilBeanId = dressDetilBean;
                    break;
                }
            }
        }
        return dressDetilBeanId;
    }


    /**
     * Both positive callbacks open the advert link from taskSubNode and do nothing when it was not
     * parsed.
     */
    private DialogListener.DialogPaymentListener dialogInterfaceListenerPinkCoin = new DialogListener.DialogPaymentListener() {
        @Override
        public void onPositiveListener(int autoCheck) {
            if (taskSubNode != null) {
                ActionUtil.stepToWhere(getContext(), taskSubNode.getLink(), "");
            }
        }

        @Override
        public void onPositiveListener() {
            if (taskSubNode != null) {
                ActionUtil.stepToWhere(getContext(), taskSubNode.getLink(), "");
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * Passes a matching card award to the open payment dialog; without a dialog the award is
     * ignored.
     */
    public void refreMatchGift(CardAward cardAward) {
        if (null != matPaymentDialog) {
            matPaymentDialog.setMatchCardAward(cardAward);
        }
    }
}
