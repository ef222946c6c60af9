/*
 * Shows one shop category of desk-pet dress items in a pull-to-refresh list, marks the worn and
 * the previewed item, and hands previews to the host CustomTableActivity. The presenter fills the
 * list through getMyDressListSucceed or getMyDressListFailure, and every bind runs setDataAdapter.
 * Its click handlers lead to previewItemClick. That method previews at once when the item's
 * data.json is already on disk; otherwise it downloads the item, unpacks it with
 * DesktopShopAsyncTask and then previews it. Binds compare against the shared state previewGoodsId
 * and dressGoodsId, so each change to them is followed by a full adapter refresh.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.activity.CustomTableActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.RxTableBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.MyDressShopPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.contract.MyDressShopContract;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.DesktopShopAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableShopData;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.PullToRefreshLayout;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.PullableRecycleView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.TableBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * Description:桌宠皮肤商店
 */

public class TableDressChildFragment extends BaseFragment implements MyDressShopContract.IView,
        PullToRefreshLayout.OnRefreshListener{
    /**
     * Inflated once and kept, so later onCreateView calls return the same view with its adapter
     * and state intact.
     */
    private View root;
    /**
     * Taken from the "shopid" argument and left at 0 when it is missing; it selects the shop type
     * and is sent with every list request.
     */
    private int shopId;
    private MyDressShopPresenter presenter;
    /**
     * Latest list from the presenter; its last element's id is the paging cursor in onLoadMore.
     */
    private List<DressDetilBean> dress;
    private PullToRefreshLayout refresh_view;
    private RelativeLayout rlNoData;
    private CommonAdapter<DressDetilBean> commonAdapter;
    private PullableRecycleView recyclerView;
    /**
     * Read once in initView, so a theme switch after that does not change item backgrounds.
     */
    private boolean isNight;
    private String shopType;                              //桌宠商品类别
    /**
     * Looked up once in initData for the current shopType; binds compare each item's parsed id
     * against it.
     */
    private int dressGoodsId;                             //桌宠穿着的ID
    /**
     * Starts at 0, and a failed download puts it back to 0, so 0 means that nothing is being
     * previewed.
     */
    private int previewGoodsId;                           //预览选择的商品ID
    /**
     * Stays null when the host is not a CustomTableActivity; preview paths check it before use.
     */
    private CustomTableActivity parentActivity;           //父Activity

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and runs initView and initData; later calls only reuse
        // root.
        if (root == null) {
            root = inflater.inflate(R.layout.table_shop_dress_child_fragment,container,false);
            // The fragment's arguments must be set before the view is created, because
            // getArguments() is dereferenced here.
            if (getArguments().containsKey("shopid")) {
                shopId = getArguments().getInt("shopid");
            }
            initView();
            initData();
        }
        // A reused root may still sit in the previous container, and a view cannot have two
        // parents, so it is detached before being returned.
        ViewGroup parent = (ViewGroup)root.getParent();
        if (parent != null){
            parent.removeView(root);
        }
        return root;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CustomTableActivity) {
            parentActivity = (CustomTableActivity) activity;
        }
    }

    @Override
    public void initView() {
        // The presenter is created here, and every data request checks it for null, so no request
        // can go out before initView has run.
        presenter = new MyDressShopPresenter(getActivity(), this);
        //设置背景
        isNight = PinkNightThemeTool.isNight(getContext());
    }

    @Override
    public void initData() {
        //获取商品分类
        shopType = TableShopData.getGoodsType(getContext(), shopId);
        // Needs the shopType set on the line above, so these two lookups must stay in this order.
        dressGoodsId = TableDataTool.getTableDataGoodsId(getContext(), shopType);
        //RecycleView
        commonAdapter = new CommonAdapter<DressDetilBean>(getContext(), R.layout.table_goods_item, null) {
            @Override
            protected void convert(BaseViewHolder holder, DressDetilBean dressDetilBean, int position) {
                setDataAdapter(holder, dressDetilBean, position);
            }
        };
        recyclerView = (PullableRecycleView) root.findViewById(R.id.reyTableShop);
        BaseViewHolder.setRecycleManager(getContext(), recyclerView, 1, 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), false, 2, 8));
        recyclerView.setAdapter(commonAdapter);
        //下拉刷新
        refresh_view = (PullToRefreshLayout) root.findViewById(R.id.refresh_view);
        // The fragment receives the layout's refresh, load-more and pager-edge callbacks below.
        refresh_view.setOnRefreshListener(this);
        //无网络情况
        rlNoData = (RelativeLayout) root.findViewById(R.id.rlNoData);
    }


    /**
     * 每个桌宠主界面背景商品,数据的填充
     */
    private void setDataAdapter(final BaseViewHolder holder, final DressDetilBean dressDetilBean, int position) {
        // A null bean leaves the recycled holder as it was.
        if (dressDetilBean == null) return;
        holder.setImageWithUrl(R.id.ivGoodsCoverBg, dressDetilBean.getCover());
        // Every optional badge is reset first, because holders are recycled and would otherwise
        // keep the previous item's badges.
        holder.setText(R.id.tvGoodsMoney, R.string.pink_download);
        holder.setVisible(R.id.ivGoodsCoverType, false);
        holder.setVisible(R.id.btnGoodsTask, false);
        holder.setVisible(R.id.ivGoodsGet, true);
        holder.setVisible(R.id.rlGoodsMoney, false);
        holder.setVisible(R.id.rlGoodsMoneyCurr, false);
        holder.setVisible(R.id.ivGoodsDressUp, false);
        if (isNight) {
            holder.setBackgroundRes(R.id.rlGoods, R.drawable.shape_table_shop_item_night);
        } else {
            holder.setBackgroundRes(R.id.rlGoods, R.drawable.shape_table_shop_item);
        }
        //有没有选择预览 --必须的过程，否者会因recycle重用产生 预览效果
        if (MathUtil.parseInt(dressDetilBean.getId()) == previewGoodsId) {
            holder.setVisible(R.id.ivGoodsMoneyBg, true);
            holder.setVisible(R.id.ivGoodsSelect, true);
            holder.setTextColor(R.id.tvGoodsMoney, getResources().getColor(R.color.white));
        } else {
            holder.setVisible(R.id.ivGoodsMoneyBg, false);
            holder.setVisible(R.id.ivGoodsSelect, false);
            holder.setTextColor(R.id.tvGoodsMoney, getResources().getColor(R.color.table_goods_item_money));
        }

        //是否有任务
        if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null) {
            if ("1".equals(dressDetilBean.getTask().getType())) {
                holder.setVisible(R.id.btnGoodsTask, true);
                holder.setButtonText(R.id.btnGoodsTask, " LV" + dressDetilBean.getTask().getNum());
            } else if ("2".equals(dressDetilBean.getTask().getType())) {
                holder.setVisible(R.id.ivGoodsCoverType, true);
                holder.setBackgroundRes(R.id.ivGoodsCoverType, getAbilityImageRes(Integer.valueOf(dressDetilBean.getTask().getNum())));
            } else if ("3".equals(dressDetilBean.getTask().getType())) {
                //去小图标
            } else if ("4".equals(dressDetilBean.getTask().getType())) {
                holder.setVisible(R.id.ivGoodsCoverType, true);
                holder.setBackgroundRes(R.id.ivGoodsCoverType, R.drawable.info_svip);
            }
        }
        //是否VIP
        if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null &&
                "4".equals(dressDetilBean.getTask().getType()) && !UserUtil.isVip()) {
            holder.setVisible(R.id.ivGoodsGet, false);
            holder.setVisible(R.id.rlGoodsMoney, true);
            holder.setVisible(R.id.ivGoodsDressUp, false);
        }
        //是否穿着
        if (dressGoodsId == MathUtil.parseInt(dressDetilBean.getId())) {
            holder.setVisible(R.id.ivGoodsGet, false);
            holder.setVisible(R.id.rlGoodsMoney, false);
            holder.setVisible(R.id.ivGoodsDressUp, true);
        }

        //点击 预览
        holder.setOnClickListener(R.id.rlGoods, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewItemClick(dressDetilBean, holder);
            }
        });
        holder.setOnClickListener(R.id.tvGoodsMoney, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //VIP 处理
                if (dressDetilBean.getTask() != null &&
                        dressDetilBean.getTask().getType() != null &&
                        "4".equals(dressDetilBean.getTask().getType()) &&
                        !UserUtil.isVip()) {
                    // A non-VIP user tapping a type "4" price gets the open-VIP dialog instead of
                    // a preview.
                    ResourceUtil.showOpenVipDialog(getContext(), "desk", R.string.vip_resource_tip);
                } else {
                    previewItemClick(dressDetilBean, holder);
                }
            }
        });

    }

    /**
     * 预览点击
     */
    private void previewItemClick(final DressDetilBean bean, final BaseViewHolder holder) {
        // Nothing happens unless the network check passes.
        if (NetUtils.isNetConnected(getContext(), R.string.table_shop_preview_offline)) {
            // Tapping the item that is already previewed does nothing, so repeated taps do not
            // restart loading.
            if (previewGoodsId != MathUtil.parseInt(bean.getId())) {
                holder.setVisible(R.id.pgbLoading, true);
                //更新历史预览数据ID
                previewDressSelected(bean);
                //判断是否已下载，已下载就加载预览，没有下载就先下在在预览
                if (FileUtil.doesExisted(SystemUtil.getDesktopFolder() + shopType + "/" + bean.getId() + "/data.json")) {
                    previewDressOwned(holder, bean);
                } else {
                    previewDressOwnedNoDown(holder, bean);
                }
            }
        }
    }

    /**
     * 更新历史预览数据ID
     */
    private void previewDressSelected(DressDetilBean bean) {
        previewGoodsId = MathUtil.parseInt(bean.getId());
    }

    /**
     * 预览数据并刷新
     */
    private void previewDressOwned(final BaseViewHolder holder, DressDetilBean bean) {
        // The same directory whose data.json was checked in previewItemClick.
        String path = SystemUtil.getDesktopFolder() + shopType + "/" + bean.getId();
        int own = 1;                       //当前桌面界面改造商品 属于购买或领取的范围
        RxTableBean rxBean = new RxTableBean();
        rxBean.setPath(path);
        rxBean.setOwn(own);
        // By default an item is sent as own 1 and type 2.
        rxBean.setType(2);
        //在线VIP处理
        if (bean.getTask() != null &&
                bean.getTask().getType() != null &&
                "4".equals(bean.getTask().getType()) &&
                !UserUtil.isVip() &&
                dressGoodsId != MathUtil.parseInt(bean.getId())) {
            // A type "4" item that a non-VIP user does not wear is sent as own 0 and type 1
            // instead.
            rxBean.setOwn(0);
            rxBean.setType(1);
        }
        //预览
        if (parentActivity != null) {
            parentActivity.dressPreview(rxBean);
        }
        //更新预览隐藏loading
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.setVisible(R.id.pgbLoading, false);
                onRefreshPreviewSelect();
                //更新背景ID
                if (parentActivity != null) {
                    parentActivity.updatePreviewGoodsId(true, shopId, previewGoodsId);
                }
            }
        }, 300);

    }


    /**
     * 预览 未下载
     */
    private void previewDressOwnedNoDown(final BaseViewHolder holder, final DressDetilBean bean) {
        // Builds the bean the same way as previewDressOwned, so the two must be changed together.
        String path = SystemUtil.getDesktopFolder() + shopType + "/" + bean.getId();
        int own = 1;                       //当前桌面界面改造商品 属于购买或领取的范围
        final RxTableBean rxBean = new RxTableBean();
        rxBean.setPath(path);
        rxBean.setOwn(own);
        rxBean.setType(2);
        if (bean.getTask() != null &&
                bean.getTask().getType() != null &&
                "4".equals(bean.getTask().getType()) &&
                !UserUtil.isVip() &&
                dressGoodsId != MathUtil.parseInt(bean.getId())) {
            rxBean.setOwn(0);
            rxBean.setType(1);
        }
        previewDressNoDown(holder, rxBean, bean);
    }

    /**
     * 预览没有下载需先下载后预览
     */
    private void previewDressNoDown(final BaseViewHolder holder, final RxTableBean bean, final DressDetilBean dressDetilBean) {
        // A true result previews the downloaded item; a false one clears the selection and shows a
        // toast.
        downLoadUnZipShopGoods(dressDetilBean, new NetCallbacks.LoadResultCallback<Boolean>() {
            @Override
            public void report(boolean done, Boolean object) {
                if (object) {
                    previewDressDownSucceed(holder, bean, dressDetilBean);
                } else {
                    // The selection is cleared only if it still points at this item, since the
                    // user may have picked another item during the download.
                    if (previewGoodsId == MathUtil.parseInt(dressDetilBean.getId())) {
                        previewGoodsId = 0;
                    }
                    // The fragment may have been detached while downloading, so getContext() can
                    // be null here.
                    if (getContext() != null) {
                        ToastUtil.makeToast(getContext(), getContext().getString(R.string.pink_download_failed));
                    }
                }
                //更新预览隐藏loading
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.setVisible(R.id.pgbLoading, false);
                        onRefreshPreviewSelect();//刷新数据
                        //更新背景ID
                        if (parentActivity != null) {
                            parentActivity.updatePreviewGoodsId(true, shopId, previewGoodsId);
                        }
                    }
                }, 300);
            }
        });
    }

    private void previewDressDownSucceed(final BaseViewHolder holder, final RxTableBean bean, DressDetilBean dressDetilBean) {
        //预览
        if (parentActivity != null) {
            parentActivity.dressPreview(bean);
        }
    }

    /**
     * 下载并保存桌宠皮肤资源
     */
    public void downLoadUnZipShopGoods(final DressDetilBean bean, final NetCallbacks.LoadResultCallback<Boolean> callback) {
        // On failure the callback gets false. On success the response object's string is handed to
        // DesktopShopAsyncTask, whose result is passed on. Both paths report done as true.
        HttpClient.getInstance().download(TableBuild.downloadDesktopFile(bean.getDownload_url(), MathUtil.parseInt(bean.getId())), new DownResponseHandler(getContext()) {
            @Override
            public void onFailure(int statusCode, ResponseNode errNode) {
                super.onFailure(statusCode, errNode);
                callback.report(true, false);
            }

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // The unpack task gets parentActivity, which may be null if the host is not a
                // CustomTableActivity.
                new DesktopShopAsyncTask(parentActivity, new NetCallbacks.LoadResultCallback<Boolean>() {
                    @Override
                    public void report(boolean done, Boolean object) {
                        callback.report(true, object);
                    }
                }).execute(httpResponse.getObject().toString());
            }
        });
    }

    /**
     * 购买后返回，去掉 待解锁
     */
    public void buyTypeForVip(TableDataBean dataBean) {
        // Does nothing unless a list is loaded and the user is now VIP.
        if (dress != null && dress.size() > 0 && UserUtil.isVip()) {
            for (DressDetilBean bean : dress) {
                if (bean.getTask() != null && bean.getTask().getType() != null &&
                        "4".equals(bean.getTask().getType())) {
                    // Only the first type "4" item is updated, because the loop breaks after it.
                    bean.getTask().setDown("1");
                    onRefreshPreviewSelect();
                    // That item is previewed with own 1 and type 2 only when it is owned ("1") and
                    // its id equals dataBean's id.
                    if (dataBean != null && "1".equals(bean.getOwn()) && (MathUtil.parseInt(bean.getId()) == dataBean.getId())) {
                        //执行切换预览
                        String path = SystemUtil.getDesktopFolder() + shopType + "/" + bean.getId();
                        RxTableBean rxBean = new RxTableBean();
                        rxBean.setPath(path);
                        rxBean.setType(2);
                        rxBean.setOwn(1);
                        parentActivity.dressPreview(rxBean);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 选择预览更新商品ID
     */
    public void onPreviewDressSelect(int previewGoodsId) {
        // Lets outside code move the highlight; the full rebind applies it to visible items.
        this.previewGoodsId = previewGoodsId;
        onRefreshPreviewSelect();
    }

    /**
     * 获取数据
     */
    public void getMyDressListData() {
        if (presenter != null) {
            // true and 0 request the first page; onLoadMore passes false and a cursor instead.
            presenter.getMyDressList(true, 0, shopId);
        }
    }

    /**
     * 刷新视图
     */
    public void onRefreshPreviewSelect() {
        // A full rebind is how changes to the preview, worn or VIP state reach the visible items.
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //不处理
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // No request is sent for an empty list. The cursor is the last item's parsed id, for
        // example "57" gives 57.
        if (presenter != null && dress != null && dress.size() > 0)
            presenter.getMyDressList(false, MathUtil.parseInt(dress.get(dress.size() - 1).getId()), shopId);
    }

    @Override
    public void onNextPager(PullToRefreshLayout pullToRefreshLayout) {
        //发送广播到主界面
        RxBus.getDefault().send(new RxBusEvent(40005, shopType));
        pullToRefreshLayout.loadmoreFinish(0);
    }

    @Override
    public void onLastPager(PullToRefreshLayout pullToRefreshLayout) {
        //发送广播到主界面
        RxBus.getDefault().send(new RxBusEvent(40004, shopType));
        // Posts an RxBus event with shopType, then ends the refresh state at once.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void getMyDressListSucceed(List<DressDetilBean> dress, int filter) {
        // The field always takes the latest result, even null, so the next onLoadMore uses this
        // list's last id.
        this.dress = dress;
        if (dress != null) {
            commonAdapter.setNewData(dress);
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoData.setVisibility(View.VISIBLE);
        }
        if (refresh_view != null) {
            // For example, with filter 20, a list of 7 sets next pager to false, while 20 items or
            // 0 items set it to true.
            if (dress != null && dress.size() < filter && dress.size() != 0) {
                refresh_view.setNextPager(false);
                refresh_view.setShowView();
                refresh_view.loadmoreFinish(0);
            } else {
                refresh_view.loadmoreFinish(0);
                refresh_view.setNextPager(true);
                refresh_view.setShowView();
            }
        }
    }

    @Override
    public void getMyDressListFailure() {
        // The no-data panel is shown on failure even if items were already displayed, and the
        // refresh view is reset as in the full-page case.
        rlNoData.setVisibility(View.VISIBLE);
        if (refresh_view != null) {
            refresh_view.loadmoreFinish(0);
            refresh_view.setNextPager(true);
            refresh_view.setShowView();
        }
    }
}
