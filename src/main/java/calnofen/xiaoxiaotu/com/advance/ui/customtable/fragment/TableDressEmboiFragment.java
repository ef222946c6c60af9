/*
 * Lists the user's dress items for one desktop shop in a pull-to-refresh grid and previews a
 * tapped item through the hosting CustomTableActivity. onCreateView reads the shop id and an
 * optional jump id, initView creates the presenter, and initData builds the adapter and asks for
 * the first page. getMyDressListSucceed waits for an availability check, binds the list and may
 * auto-preview the jump item. A tap goes through previewItemClick, which either applies files
 * already on disk or downloads and unzips them first. previewGoodsId (the row being previewed) and
 * dressGoodsId (the row currently dressed) are shared by the row binder and every preview path.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialAvailabelModel;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.TableBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class TableDressEmboiFragment extends BaseFragment implements MyDressShopContract.IView, PullToRefreshLayout.OnRefreshListener {
    /**
     * Inflated once and kept across onCreateView calls, so the list, adapter and loaded data
     * survive view recreation.
     */
    private View root;
    private CommonAdapter<DressDetilBean> commonAdapter;
    private PullableRecycleView recyclerView;
    private RelativeLayout rlNoData;
    private PullToRefreshLayout refresh_view;
    private MyDressShopPresenter presenter;
    private boolean isNight;
    /**
     * previewGoodsId marks the row drawn as selected and lets a repeated tap on the same item be
     * ignored; a failed download resets it to 0.
     */
    private int shopId, previewGoodsId;
    private String shopType;
    /**
     * Read from TableDataTool in initData; the row whose parsed id equals it shows the dressed-up
     * mark in place of the get and price views.
     */
    private int dressGoodsId;
    private CustomTableActivity parentActivity;
    /**
     * Holds the list from the latest successful load; it is replaced on each load, not appended,
     * and supplies the load-more cursor and the items scanned by buyTypeForVip.
     */
    private List<DressDetilBean> dress;
    /**
     * Set from the "JUMPID" argument; 0 means no item is previewed automatically after loading.
     */
    private int jump_id = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle, because containsKey is called on
        // getArguments() directly. Missing keys leave shopId and jump_id at their defaults.
        if (root == null) {
            root = inflater.inflate(R.layout.table_dress_emboi_fragment, container, false);
            if (getArguments().containsKey("shopid")) {
                shopId = getArguments().getInt("shopid");
            }
            if (getArguments().containsKey("JUMPID")) {
                jump_id = getArguments().getInt("JUMPID");
            }
            initView();
            initData();
        }
        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned again; otherwise the fragment manager would fail when it adds the
        // view.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    /**
     * Previews the first item whose parsed id equals jump_id and scrolls the list to it. The
     * holder is null, so no row spinner is shown. Example: jump_id 57 and ids "12","57","80"
     * select index 1.
     */
    private void initMyDress(List<DressDetilBean> dress){
        if(jump_id == 0 || dress == null || dress.size() == 0){
            return;
        }
        int size = dress.size();
        for (int i = 0; i < size; i++){
            DressDetilBean dressDetilBean =  dress.get(i);
            if (MathUtil.parseInt(dressDetilBean.getId()) == jump_id){
                previewItemClick(dressDetilBean, null);
                recyclerView.scrollToPosition(i);
                return;
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // parentActivity stays null under any other host; the preview paths check it before
        // calling it.
        if (activity instanceof CustomTableActivity) {
            parentActivity = (CustomTableActivity) activity;
        }
    }

    @Override
    public void initView() {
        // Must run before initData, because initData ends with getMyDressListData, which does
        // nothing while the presenter is null.
        presenter = new MyDressShopPresenter(getActivity(), this);
        isNight = PinkNightThemeTool.isNight(getContext());
    }

    @Override
    public void initData() {
        // shopType becomes a folder segment of every local goods path and is the payload of both
        // RxBus paging events.
        shopType = TableShopData.getGoodsType(getContext(), shopId);
        dressGoodsId = TableDataTool.getTableEmboiDataGoodsId(getContext());
        // Starts with no data; rows appear only after setNewData is called from the load callback.
        commonAdapter = new CommonAdapter<DressDetilBean>(getContext(), R.layout.table_dress_emboi_item, null) {
            @Override
            protected void convert(BaseViewHolder holder, DressDetilBean dressDetilBean, int position) {
                setDataAdapter(holder, dressDetilBean, position);
            }
        };
        recyclerView = (PullableRecycleView) root.findViewById(R.id.reyTableShop);
        /**
         * 设置布局管理器
         */
        BaseViewHolder.setRecycleManager(getContext(), recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), false, 1, 10));
        recyclerView.setAdapter(commonAdapter);
        // Only the pull-down gesture is turned off on the list; the pull-up paging callbacks below
        // stay active.
        recyclerView.setCanPullDown(false);
        refresh_view = (PullToRefreshLayout) root.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        rlNoData = (RelativeLayout) root.findViewById(R.id.rlNoData);
        // The first page is requested with cursor 0.
        getMyDressListData();
    }

    /**
     * Holders are recycled, so every view this method toggles is first reset to a default state.
     * Theme, selection, task badge, VIP lock and dressed state are then applied in that order, and
     * each later step overrides the earlier ones.
     */
    private void setDataAdapter(final BaseViewHolder holder, final DressDetilBean dressDetilBean, final int position) {
        holder.setText(R.id.tvGoodsName, dressDetilBean.getName());
        holder.setOvalImageWithUrl(R.id.ivGoodsCoverBg, dressDetilBean.getCover());
        holder.setText(R.id.tvGoodsMoney, R.string.pink_download);
        holder.setVisible(R.id.ivGoodsCoverType, false);
        holder.setVisible(R.id.btnGoodsTask, false);
        holder.setVisible(R.id.ivGoodsGet, true);
        holder.setVisible(R.id.rlGoodsMoney, false);
        holder.setVisible(R.id.ivGoodsDressUp, false);

        if (isNight) {
            holder.setBackgroundRes(R.id.rlGoods, R.drawable.shape_table_shop_item_night);
            holder.setTextColor(R.id.tvGoodsName, getResources().getColor(R.color.new_color2_night));
        } else {
            holder.setBackgroundRes(R.id.rlGoods, R.drawable.shape_table_shop_item);
            holder.setTextColor(R.id.tvGoodsName, getResources().getColor(R.color.table_goods_item_title));
        }

        // Drives the selected look; onRefreshPreviewSelect rebinds all rows so this check runs
        // again after previewGoodsId changes.
        if (MathUtil.parseInt(dressDetilBean.getId()) == previewGoodsId) {
            holder.setVisible(R.id.ivGoodsMoneyBg, true);
            holder.setVisible(R.id.ivGoodsSelect, true);
            holder.setTextColor(R.id.tvGoodsMoney, getResources().getColor(R.color.white));
        } else {
            holder.setVisible(R.id.ivGoodsMoneyBg, false);
            holder.setVisible(R.id.ivGoodsSelect, false);
            holder.setTextColor(R.id.tvGoodsMoney, getResources().getColor(R.color.table_goods_item_money));
        }

        // Task type "1" shows a level button from num, "2" shows an ability image chosen from num,
        // which must then be numeric, "3" adds nothing, and "4" shows the VIP badge.
        if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null) {
            if ("1".equals(dressDetilBean.getTask().getType())) {//任务
                holder.setVisible(R.id.btnGoodsTask, true);
                holder.setButtonText(R.id.btnGoodsTask, " LV" + dressDetilBean.getTask().getNum());
            } else if ("2".equals(dressDetilBean.getTask().getType())) {//能力
                holder.setVisible(R.id.ivGoodsCoverType, true);
                holder.setBackgroundRes(R.id.ivGoodsCoverType,
                        getAbilityImageRes(Integer.valueOf(dressDetilBean.getTask().getNum())));
            } else if ("3".equals(dressDetilBean.getTask().getType())) {//货币

            } else if ("4".equals(dressDetilBean.getTask().getType())) {//VIP
                holder.setVisible(R.id.ivGoodsCoverType, true);
                holder.setBackgroundRes(R.id.ivGoodsCoverType, R.drawable.info_svip);
            }
        }

        // For a non-VIP user a VIP item shows the price layout instead of the get icon.
        if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null && "4".equals(dressDetilBean.getTask().getType())) {
            if (!UserUtil.isVip()) {
                holder.setVisible(R.id.ivGoodsGet, false);
                holder.setVisible(R.id.rlGoodsMoney, true);
                holder.setVisible(R.id.ivGoodsDressUp, false);
            }
        }

        // Checked last, so the currently dressed item always shows the dressed mark, even when it
        // is a VIP item and the user is not VIP.
        if (dressGoodsId == MathUtil.parseInt(dressDetilBean.getId())) {
            holder.setVisible(R.id.ivGoodsGet, false);
            holder.setVisible(R.id.rlGoodsMoney, false);
            holder.setVisible(R.id.ivGoodsDressUp, true);
        }

        // Tapping the card previews without a VIP check; only the price label below blocks non-VIP
        // users on VIP items with the open-VIP dialog.
        holder.setOnClickListener(R.id.rlGoods, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                previewItemClick(dressDetilBean, holder);
            }
        });


        holder.setOnClickListener(R.id.tvGoodsMoney, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null && "4".equals(dressDetilBean.getTask().getType())) {
                    if (!UserUtil.isVip()) {
                        ResourceUtil.showOpenVipDialog(getContext(), "desk", R.string.vip_resource_tip);
                        return;
                    }
                }
                previewItemClick(dressDetilBean, holder);
            }
        });

    }

    /**
     * Does nothing while offline, on a repeat tap of the item already previewed, or when the
     * item's id is in MaterialAvailabelTool.unAvailableMaterils with a non-null entry, in which
     * case a goods dialog is shown instead. previewGoodsId is set before the preview starts, so
     * the row turns selected at the next rebind.
     */
    private void previewItemClick(DressDetilBean dressDetilBean, BaseViewHolder holder) {
        if (NetUtils.isNetConnected(getContext(), R.string.table_shop_preview_offline)) {
            if (previewGoodsId == MathUtil.parseInt(dressDetilBean.getId())) {
                return;
            }

            if (dressDetilBean != null && dressDetilBean.getTask() != null) {
                int resId = MathUtil.parseInt(dressDetilBean.getId());
                if (resId > 0 && MaterialAvailabelTool.unAvailableMaterils.containsKey(resId)) {
                    MaterialAvailabelModel.ExtrasBean ext = MaterialAvailabelTool.unAvailableMaterils.get(resId);
                    if (ext != null) {
                        MaterialAvailabelTool.showGoodsDialog(mActivity, ext);
                        return;
                    }
                }
            }

            if (holder != null) {
                holder.setVisible(R.id.pgbLoading, true);
            }
            previewDressSelected(dressDetilBean);
            // data.json inside the item folder counts as proof that the goods are already
            // unpacked. Example: shopType "T" and id "57" check the desktop folder plus
            // "T/57/data.json".
            String path = SystemUtil.getDesktopFolder() + shopType + "/" + dressDetilBean.getId() + "/data.json";
            if (FileUtil.doesExisted(path)) {
                previewDressOwned(holder, dressDetilBean);
            } else {
                previewDressOwnedNoDown(holder, dressDetilBean);
            }
        }
    }

    private void previewDressSelected(DressDetilBean dressDetilBean) {
        previewGoodsId = MathUtil.parseInt(dressDetilBean.getId());
    }

    private void previewDressOwned(final BaseViewHolder holder, DressDetilBean dressDetilBean) {
        // The activity gets the folder path without data.json. Owned previews use own 1 and type
        // 2; a VIP item that is not dressed, shown to a non-VIP user, uses own 0 and type 1.
        String path = SystemUtil.getDesktopFolder() + shopType + "/" + dressDetilBean.getId();
        RxTableBean tableBean = new RxTableBean();
        tableBean.setPath(path);
        tableBean.setOwn(1);
        tableBean.setType(2);
        // VIP goods not dressed yet are previewed as not owned for non-VIP users
        if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null && "4".equals(dressDetilBean.getTask().getType())) {
            if (!UserUtil.isVip() && dressGoodsId != MathUtil.parseInt(dressDetilBean.getId())) {
                tableBean.setOwn(0);
                tableBean.setType(1);
            }
        }
        if (parentActivity != null) {
            parentActivity.suitDressPreview(tableBean);
        }
        // After 300 ms the row spinner is hidden, all rows are rebound, and the activity is told
        // the current preview id for this shop. The Handler binds to the calling thread's looper,
        // which is the UI thread for a click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    holder.setVisible(R.id.pgbLoading, false);
                }
                onRefreshPreviewSelect();
                if (parentActivity != null) {
                    parentActivity.updatePreviewGoodsId(true, shopId, previewGoodsId);
                }
            }
        }, 300);
    }

    private void previewDressOwnedNoDown(final BaseViewHolder holder, DressDetilBean dressDetilBean) {
        // Builds the same bean as previewDressOwned, but it is applied only after the download in
        // previewDressNoDown succeeds.
        String path = SystemUtil.getDesktopFolder() + shopType + "/" + dressDetilBean.getId();
        RxTableBean tableBean = new RxTableBean();
        tableBean.setPath(path);
        tableBean.setOwn(1);
        tableBean.setType(2);
        // VIP goods not dressed yet are previewed as not owned for non-VIP users
        if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null && "4".equals(dressDetilBean.getTask().getType())) {
            if (!UserUtil.isVip() && dressGoodsId != MathUtil.parseInt(dressDetilBean.getId())) {
                tableBean.setOwn(0);
                tableBean.setType(1);
            }
        }
        previewDressNoDown(holder, tableBean, dressDetilBean);
    }

    private void previewDressNoDown(final BaseViewHolder holder, final RxTableBean tableBean, final DressDetilBean dressDetilBean) {
        // Downloaded previews apply only on success. On failure a toast is shown, and
        // previewGoodsId is cleared if it still names the failed item, so tapping it again retries.
        downLoadUnZipShopGoods(dressDetilBean, new NetCallbacks.LoadResultCallback<Boolean>() {
            @Override
            public void report(boolean data, Boolean result) {
                if (result) {
                    previewDressDownSucceed(holder, tableBean, dressDetilBean);
                } else {
                    if (previewGoodsId == MathUtil.parseInt(dressDetilBean.getId())) {
                        previewGoodsId = 0;
                    }
                    if (getContext() != null) {
                        ToastUtil.makeToast(getContext(), getContext().getString(R.string.pink_download_failed));
                    }
                }
                // Runs on success and failure alike, so the spinner always clears. After a failure
                // the activity is sent previewGoodsId as 0 when the failed item was still
                // selected.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (holder != null) {
                            holder.setVisible(R.id.pgbLoading, false);
                        }
                        onRefreshPreviewSelect();
                        if (Util.activityIsActive(parentActivity)) {
                            parentActivity.updatePreviewGoodsId(true, shopId, previewGoodsId);
                        }
                    }
                }, 300);
            }
        });
    }

    private void previewDressDownSucceed(final BaseViewHolder holder, final RxTableBean tableBean, final DressDetilBean dressDetilBean) {
        // Only applies the preview; the spinner and selection refresh are left to the delayed
        // runnable in previewDressNoDown.
        if (parentActivity != null) {
            parentActivity.suitDressPreview(tableBean);
        }
    }


    /**
     * Downloads the item's file through HttpClient, then runs DesktopShopAsyncTask on the string
     * form of the response object. The callback's first argument is always true. The second is
     * false on a network failure, and on success it is the task's own result.
     */
    public void downLoadUnZipShopGoods(final DressDetilBean dressDetilBean, final NetCallbacks.LoadResultCallback<Boolean> callback) {

        HttpClient.getInstance().download(
                TableBuild.downloadDesktopFile(dressDetilBean.getDownload_url(),
                        MathUtil.parseInt(dressDetilBean.getId())),
                new DownResponseHandler(getContext()) {
                    @Override
                    public void onFailure(int type, ResponseNode responseNode) {
                        super.onFailure(type, responseNode);
                        // A failed download never starts the unzip task, so the caller gets false
                        // at once.
                        callback.report(true, false);
                    }

                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // The task is given parentActivity, which can be null if the fragment is
                        // hosted by another activity.
                        DesktopShopAsyncTask task = new DesktopShopAsyncTask(parentActivity, new NetCallbacks.LoadResultCallback<Boolean>() {
                            @Override
                            public void report(boolean data, Boolean result) {
                                callback.report(true, result);
                            }
                        });
                        task.execute(response.getObject().toString());
                    }
                });
    }


    /**
     * Acts only for a VIP user with a non-empty list. The first item with task type "4" gets its
     * down flag set to "1" and all rows are rebound. If that item is owned and its id equals
     * tableDataBean's id, it is dressed through dressPreview. The method returns after that first
     * VIP item, so later VIP items are left unchanged.
     */
    public void buyTypeForVip(TableDataBean tableDataBean) {
        if (dress != null && dress.size() > 0 && UserUtil.isVip()) {
            for (DressDetilBean dressDetilBean : dress) {
                Task task = dressDetilBean.getTask();
                if (task == null || task.getType() == null) {
                    continue;
                }
                if ("4".equals(task.getType())) {
                    task.setDown("1");
                    onRefreshPreviewSelect();
                    if (tableDataBean != null && "1".equals(dressDetilBean.getOwn()) && MathUtil.parseInt(dressDetilBean.getId()) == tableDataBean.getId()) {
                        String path = SystemUtil.getDesktopFolder() + shopType + "/" + dressDetilBean.getId();
                        RxTableBean tableBean = new RxTableBean();
                        tableBean.setPath(path);
                        tableBean.setType(2);
                        tableBean.setOwn(1);
                        parentActivity.dressPreview(tableBean);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Lets outside code set which row shows as selected without starting any preview or download.
     */
    public void onPreviewDressSelect(int goodsId) {
        previewGoodsId = goodsId;
        onRefreshPreviewSelect();
    }

    /**
     * Reloads from the start: the first argument is true and the cursor is 0.
     */
    public void getMyDressListData() {
        if (presenter != null) {
            presenter.getMyDressList(true, 0, shopId);
        }
    }

    /**
     * Rebinds every row, which is how changes to previewGoodsId, dressGoodsId or task flags become
     * visible.
     */
    public void onRefreshPreviewSelect() {
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty because pulling down is disabled on the list in initData.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * Sends an RxBus event with code 40004 and this shop's type, then ends the refresh state with
     * code 0.
     */
    @Override
    public void onLastPager(PullToRefreshLayout pullToRefreshLayout) {
        RxBus.getDefault().send(new RxBusEvent(40004, shopType));
        pullToRefreshLayout.refreshFinish(0);
    }

    /**
     * Pages by cursor: the parsed id of the last item now held is sent. With no items loaded,
     * nothing is requested and the load-more state is not finished here.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (presenter != null && dress != null && dress.size() > 0) {
            presenter.getMyDressList(false, MathUtil.parseInt(dress.get(dress.size() - 1).getId()), shopId);
        }
    }

    /**
     * Sends an RxBus event with code 40005 and this shop's type, then ends the load-more state
     * with code 0.
     */
    @Override
    public void onNextPager(PullToRefreshLayout pullToRefreshLayout) {
        RxBus.getDefault().send(new RxBusEvent(40005, shopType));
        pullToRefreshLayout.loadmoreFinish(0);
    }

    /**
     * Collects the positive, digits-only ids from the list, skipping null items and null ids.
     * Binding waits for MaterialAvailabelTool's callback, whose result map is not read here, so
     * the rows and any jump preview appear only after the check returns.
     */
    @Override
    public void getMyDressListSucceed(final List<DressDetilBean> dress, final int counts) {
        this.dress = dress;
        List<Integer> idsList = new ArrayList<>();
        if(Util.listIsValid(dress)){
            for (DressDetilBean bean: dress) {
                if(bean == null || bean.getId() == null || !TextUtils.isDigitsOnly(bean.getId())){
                    continue;
                }

                int resId = MathUtil.parseInt(bean.getId());
                if(resId > 0){
                    idsList.add(resId);
                }
            }
        }
        MaterialAvailabelTool.checkUnAvailableForAllMats(mActivity, idsList, new NetCallbacks.ResultCallback<Map<Integer, MaterialAvailabelModel.ExtrasBean>>() {
            @Override
            public void report(Map<Integer, MaterialAvailabelModel.ExtrasBean> result) {
                // Runs before setNewData, so an auto-preview started by jump_id can set
                // previewGoodsId before the first bind.
                initMyDress(dress);
                if (dress != null) {
                    commonAdapter.setNewData(dress);
                } else {
                    rlNoData.setVisibility(View.VISIBLE);
                }
                if (refresh_view != null) {
                    // The pager mode follows a comparison of the list size with counts. Example:
                    // 20 items of 45 call setNextPager(false), while 45 of 45 or an empty list
                    // call setNextPager(true). Both branches finish load-more and call
                    // setShowView.
                    if (dress != null && dress.size() < counts && dress.size() != 0) {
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
        });

    }

    @Override
    public void getMyDressListFailure() {
        // A failed load shows the no-data view but keeps any rows already in the adapter, and it
        // resets paging the same way as a full list.
        rlNoData.setVisibility(View.VISIBLE);
        if (refresh_view != null) {
            refresh_view.loadmoreFinish(0);
            refresh_view.setNextPager(true);
            refresh_view.setShowView();
        }
    }


}
