/*
 * Shows a paged list of desktop dress items in a pull-to-refresh list, with each row marked for
 * price, task badge, ownership and whether the item can be applied. onCreateView builds the view
 * only once, running initView, initData and refreshSkin in that order. Page requests go through
 * TableShopPresenter from onRefresh and onLoadMore, and results come back through
 * getDressListSucceed or getDressListFailure, which fill the adapter or show the empty view. RxBus
 * events handled in call reload the VIP banner or reapply the day or night skin.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.CustomVipView;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.TableShopPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.contract.TableShopContract;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableShopData;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class TableFragment extends BaseFragment implements TableShopContract.IView, EmptyRemindView.RemindRefresh, XRecyclerView.LoadingListener {
    private View rootView;

    private CommonAdapter adapter;
    private TableShopPresenter presenter;
    /**
     * Holds the most recent page result as delivered by the presenter; onLoadMore reads its last
     * element as the paging cursor.
     */
    private List<DressDetilBean> dressList; //桌面数据
    private String goodsType;
    /**
     * Each row's id is compared against embroideryGoodsId and defaultTableId in bindItem to decide
     * the owned and dress-up marks.
     */
    private int embroideryGoodsId; //最新刺绣桌面ID
    private int defaultTableId;
    private ImageView bgImage;
    private CustomVipView vipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls reuse it and skip initialisation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.center_mall_table_fragment, container, false);

            // Order matters: initData uses the presenter-backed listeners and rootView, and
            // refreshSkin needs bgImage and adapter, which only initData assigns.
            initView();
            initData();
            refreshSkin();
        }
        // A cached view may still be attached to the container of an earlier onCreateView, and
        // Android refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        presenter = new TableShopPresenter(getActivity(), this);
    }

    @Override
    public void initData() {
        // goodsType becomes a folder segment in the extracted-data path checked in bindItem.
        goodsType = TableShopData.getGoodsType(getContext(), 1);
        embroideryGoodsId = TableDataTool.getTableEmboiDataGoodsId(getContext());//最新刺绣桌面ID
        defaultTableId = TableDataTool.getTableDataDefultId();

        // The adapter starts with no data; rows arrive through setNewData, and each item is cast
        // to DressDetilBean and bound by the fragment's bindItem.
        adapter = new CommonAdapter(getContext(), R.layout.table_emboitement_item, null) {
            @Override
            protected void convert(BaseViewHolder holder, Object o, int position) {
                bindItem(holder, (DressDetilBean) o, position);
            }

            protected void bindItem(BaseViewHolder holder, DressDetilBean o, int position) {
                TableFragment.this.bindItem(holder, o, position);
            }
        };

        bgImage = (ImageView) rootView.findViewById(R.id.ivTableBg);
        vipView = (CustomVipView) rootView.findViewById(R.id.vipView);
        vipView.setSourceStr("desktop");

        // mRecyclerView, emptyView, isHeadFresh, skinResourceUtil and mapSkin are not declared in
        // this class, so they are inherited from BaseFragment.
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.reyTableShop);
        BaseViewHolder.setRecycleManager(getContext(), mRecyclerView);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), true, 1, 15, 15, 8, 8));//空白
        mRecyclerView.setLoadingListener(this);//加载更多和刷新
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshing(true);

        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
        emptyView.setRemindRefresh(this);
        emptyView.setVisibility(View.GONE);
        // VIP users never see the VIP banner; call repeats this check after events that may change
        // VIP state.
        if (UserUtil.isVip()) {
            vipView.setVisibility(View.GONE);
        }
    }

    /**
     * Holders are recycled, so every optional view is first reset to a known state; without this a
     * row would keep badges or prices from the item it showed before.
     */
    private void bindItem(BaseViewHolder holder, final DressDetilBean bean, int position) {
        holder.setText(R.id.tvGoodsName, bean.getName());
        holder.setOvalImageWithUrl(R.id.ivGoodsCoverBg, bean.getCover());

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
        holder.setVisible(R.id.ivSvip, false);

        if (PinkNightThemeTool.isNight(getContext())) {
            holder.setBackgroundRes(R.id.rlGoods, R.drawable.shape_table_shop_item_night);
            holder.setTextColor(R.id.tvGoodsName, getResources().getColor(R.color.new_color2_night));
        } else {
            holder.setBackgroundRes(R.id.rlGoods, R.drawable.shape_table_shop_item);
            holder.setTextColor(R.id.tvGoodsName, getResources().getColor(R.color.table_goods_item_title));
        }

        // Items without a task or task type fall through to the free label. Type 1 shows a level
        // button, types 2 and 4 leave the cover type hidden, and type 3 and any unknown type show
        // coin and jewel prices.
        if (bean.getTask() != null && bean.getTask().getType() != null) {
            if ("1".equals(bean.getTask().getType())) {//等级
                holder.setVisible(R.id.btnGoodsTask, true);
                holder.setButtonText(R.id.btnGoodsTask, " LV" + bean.getTask().getNum());
            } else if ("2".equals(bean.getTask().getType())) {
                holder.setVisible(R.id.ivGoodsCoverType, false);
            } else if ("3".equals(bean.getTask().getType())) {
                holder.setVisible(R.id.rlGoodsMoneyCurr, true);
                holder.setVisible(R.id.tvGoodsMoney, false);

                String coinFinalPrice = bean.getCoinUserFinalPrice();
                String jewelFinalPrice = bean.getJewelUserFinalPrice();
                // The price background width grows with the coin price text, for example "120"
                // gives 3 * 14 * 2 + 30 = 114, while an empty price leaves it at 0.
                int occupyorWidth = 0;
                if (!TextUtils.isEmpty(coinFinalPrice)) {
                    occupyorWidth = coinFinalPrice.length() * 14 * 2 + 30;
                }
                // For type 3, prices are bold whenever the item is not owned, unlike the fallback
                // branch, which also checks for a discount.
                if ("1".equals(bean.getOwn())) {//已经获得
                    holder.setTextBold(R.id.tvGoodsMoneyCurr, false);
                    holder.setTextBold(R.id.tvGoodsMoneyCurrJewel, false);
                    holder.setTextBold(R.id.tvPricesSeparator, false);
                } else {
                    holder.setTextBold(R.id.tvGoodsMoneyCurr, true);
                    holder.setTextBold(R.id.tvGoodsMoneyCurrJewel, true);
                    holder.setTextBold(R.id.tvPricesSeparator, true);
                }

                holder.setImageViewLay(R.id.ivGoodsMoneyBg, getContext(), occupyorWidth);
                holder.setText(R.id.tvGoodsMoneyCurr, coinFinalPrice);
                holder.setText(R.id.tvGoodsMoneyCurrJewel, jewelFinalPrice);
            } else if ("4".equals(bean.getTask().getType())) {//会员
                holder.setVisible(R.id.ivGoodsCoverType, false);
            } else {
                holder.setVisible(R.id.rlGoodsMoneyCurr, true);
                holder.setVisible(R.id.tvGoodsMoney, false);

                String coinFinalPrice = bean.getCoinUserFinalPrice();
                String jewelFinalPrice = bean.getJewelUserFinalPrice();
                int occupyorWidth = 0;
                if (!TextUtils.isEmpty(coinFinalPrice)) {
                    occupyorWidth = coinFinalPrice.length() * 14 * 2 + 30;
                }
                if ("1".equals(bean.getOwn())) {//已经获得
                    holder.setTextBold(R.id.tvGoodsMoneyCurr, false);
                    holder.setTextBold(R.id.tvGoodsMoneyCurrJewel, false);
                    holder.setTextBold(R.id.tvPricesSeparator, false);
                } else {
                    // Prices stay regular only when both prices are present and equal; a missing
                    // original or final price counts as discounted and is shown bold.
                    if (!TextUtils.isEmpty(bean.getPrice_origin()) && !TextUtils.isEmpty(bean.getPrice_final())
                            && bean.getPrice_origin().equals(bean.getPrice_final())) {//不打折
                        holder.setTextBold(R.id.tvGoodsMoneyCurr, false);
                        holder.setTextBold(R.id.tvGoodsMoneyCurrJewel, false);
                        holder.setTextBold(R.id.tvPricesSeparator, false);
                    } else {//打折
                        holder.setTextBold(R.id.tvGoodsMoneyCurr, true);
                        holder.setTextBold(R.id.tvGoodsMoneyCurrJewel, true);
                        holder.setTextBold(R.id.tvPricesSeparator, true);
                    }
                }

                holder.setImageViewLay(R.id.ivGoodsMoneyBg, getContext(), occupyorWidth);
                holder.setText(R.id.tvGoodsMoneyCurr, coinFinalPrice);
                holder.setText(R.id.tvGoodsMoneyCurrJewel, jewelFinalPrice);

            }

            // The SVIP badge depends on the item's free type and the task type parsed as a number.
            if (CenterShopTool.isSvipFreeMat(bean.getFree_type(), MathUtil.parseInt(bean.getTask().getType()))) {
                holder.setGone(R.id.ivSvip, true);
            } else {
                holder.setGone(R.id.ivSvip, false);
            }
        } else {
            holder.setText(R.id.tvGoodsMoney, getResources().getString(R.string.pink_free));
        }

        // Owned items and the default table swap the price for the owned mark.
        if ("1".equals(bean.getOwn()) || defaultTableId == MathUtil.parseInt(bean.getId())) {
            holder.setVisible(R.id.ivGoodsGet, true);
            holder.setVisible(R.id.rlGoodsMoney, false);
            holder.setVisible(R.id.ivGoodsDressUp, false);

            if (bean.getTask() != null && bean.getTask().getType() != null) {
                // A member-task item that is owned still shows its price when the current user is
                // not VIP.
                if ("4".equals(bean.getTask().getType())) {
                    if (UserUtil.isVip()) {//VIP
                    } else {
                        holder.setVisible(R.id.ivGoodsGet, false);
                        holder.setVisible(R.id.rlGoodsMoney, true);
                        holder.setVisible(R.id.ivGoodsDressUp, false);
                    }
                }
            }

            // An item counts as extracted when data.json exists under the desktop folder, goods
            // type and item id, e.g. goodsType "a" and id "12" give folder + "a/12/data.json"; the
            // default table counts as extracted without the file.
            if (FileUtil.doesExisted(SystemUtil.getDesktopFolder() + goodsType + "/" + bean.getId() + "/" + "data.json")
                    || defaultTableId == MathUtil.parseInt(bean.getId())) {//已经解压
                // Only the newest embroidery table gets the dress-up mark, which hides both the
                // owned mark and the price.
                if (MathUtil.parseInt(bean.getId()) == embroideryGoodsId) {//最新刺绣桌面
                    holder.setVisible(R.id.ivGoodsGet, false);
                    holder.setVisible(R.id.rlGoodsMoney, false);
                    holder.setVisible(R.id.ivGoodsDressUp, true);
                }
            }
        }

        holder.setOnClickListener(R.id.rlGoods, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row opens the dress list route with category 1 and this item's id.
                ActionUtil.goActivity("pinksns://mall/dress/list?cat_id=1&id=" + bean.getId(), getContext());
            }
        });
    }

    @Override
    public void call(RxBusEvent event) {
        // vipView is null until initData has run, so banner events arriving earlier are ignored;
        // event 20122 reapplies the skin instead.
        switch (event.getWhat()) {
            case 20117:
            case 20131:
                if (vipView != null) {
                    vipView.initData();
                    if (UserUtil.isVip()) {
                        vipView.setVisibility(View.GONE);
                    }
                }
                break;
            case 20122:
                refreshSkin();
                break;
        }
    }

    /**
     * Switches the background between night and day art, then rebinds all rows so bindItem picks
     * the matching item colours before the shared skin is updated.
     */
    private void refreshSkin() {
        if (bgImage != null) {
            if (PinkNightThemeTool.isNight(getContext())) {
                bgImage.setBackgroundResource(R.drawable.center_mall_optimum_bg_night);
            } else {
                bgImage.setBackgroundResource(R.drawable.center_mall_optimum_bg_day);
            }
        }


        // adapter is null when called before initData.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        skinResourceUtil.updateDayNight();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for the list from cursor 0, as opposed to the last-item cursor
        // used by onLoadMore.
        presenter.getDressList(true, 0, 1);
    }

    @Override
    public void onLoadMore() {
        // The id of the last loaded item is the cursor for the next page. This needs dressList to
        // be non-null and non-empty. Otherwise the load indicator is stopped and nothing is asked.
        if (dressList == null || dressList.isEmpty()) {
            super.setComplete();
            return;
        }
        presenter.getDressList(false, MathUtil.parseInt(dressList.get((dressList.size() - 1)).getId()), 1);
    }

    @Override
    public void refreshView() {
        // mRecyclerView is only assigned in initData, so this is ignored before the view exists.
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshing(true);
        }
    }

    @Override
    public void getDressListSucceed(List<DressDetilBean> dressList) {
        // setComplete is called first so the refresh or load indicator stops whatever the result.
        super.setComplete();
        // The field is replaced even when the result is null. A later onLoadMore then only stops
        // the load indicator.
        this.dressList = dressList;

        // A non-null list goes to the adapter and hides the empty view; a null list shows the
        // empty view and passes it the current refresh mode and the null list.
        if (dressList != null) {
            adapter.setNewData(dressList);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyView(isHeadFresh, dressList, true, 67);
        }
    }

    @Override
    public void getDressListFailure() {
        // On failure dressList keeps its previous value, so onLoadMore can still page from the
        // last loaded item, and the empty view is told the load failed.
        super.setComplete();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyView(isHeadFresh, dressList, false, 67);
    }

    @Override
    public void buyDressSucceed() {

    }

    @Override
    public void buyDressFailure() {

    }
}
