/*
 * Loads the sticker catalogue through StickerPresenter and shows it as categories on the left and
 * stickers on the right. The per-category groups are flattened into two parallel lists plus a list
 * of category start offsets, and scrolling or tapping keeps the two panes in step. A purchase goes
 * through buyHandler, then downHandler, then DownStickerManagerAsyncTask, whose result comes back
 * to handleMessage. Downloads and removals made elsewhere arrive as RxBus events and patch the
 * same lists in place. selectedNode is shared by every step of that chain, and each buyCallback
 * overwrites it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.PlannerCategoryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.PlannerShopAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.OnRecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.StickerPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.StickerContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.StickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.StickerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;

/**
 * 贴纸商店：左边是分类，右边是各分类的贴纸，可以购买、下载，已下载的直接使用
 */
public class StickerShopListFragment extends BaseFragment implements StickerContract.IView, BuyCallback,
        RemindTipView.RemindRefresh, OnRecyclerViewItemClickListener {
    /**
     * Created once and kept across view recreation; onCreateView only inflates when this is still
     * null.
     */
    private View rootView;
    private Activity activity;
    private StickerCallback callback;
    private StickerPresenter presenter;

    private RecyclerView categoryRecycler;
    private RecyclerView shopRecycler;
    private LinearLayoutManager shopLayoutManager;
    private PlannerCategoryAdapter categoryAdapter;
    private PlannerShopAdapter shopAdapter;
    private RelativeLayout emptyLayout;

    /** 各分类拼成一个列表，两个列表下标一一对应 */
    private List<StickerNodes> stickerNodes;
    /**
     * Parallel to stickerNodes: index i in both lists is the same sticker row, which
     * markDownloaded and the removal event rely on.
     */
    private List<PlannerShopNode> shopNodes;
    /** 每个分类在列表中的起始位置 */
    private List<Integer> categoryPositions;
    /**
     * Last node passed to buyCallback; read again when the purchase succeeds and when the unpack
     * result arrives.
     */
    private PlannerShopNode selectedNode;

    private BuyPlannerResponseHandler buyHandler;
    private DownResponseHandler downHandler;
    /**
     * 本地已有的贴纸，每次加载时更新，onDestroy 时清空
     */
    public static ArrayList<StickerNodes> localStickerNodess;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only the first time, so the list is not reloaded when the
        // fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sticker_shop_list_layout, container, false);
            // Order matters: initData asks the presenter for the list, so the presenter must
            // exist, and the result is written into adapters that initView creates.
            initHandlers();
            initPresenter();
            initView();
            initData();
        }
        // A reused view can still be attached to its previous container; detaching it first lets
        // the framework add it again without a "child already has a parent" error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new StickerPresenter(activity, this);
    }

    /**
     * Must be called before onCreateView, because initView hands the callback to shopAdapter only
     * once.
     */
    public void setCallback(StickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getStickerSuccess(List<List<PlannerShopNode>> shopNodeGroups, List<List<StickerNodes>> stickerNodeGroups,
                                  List<String> categoryNames, ArrayList<StickerNodes> localStickerNodes) {
        // Every load rebuilds all three lists from scratch. Example: groups of sizes 3, 0 and 2
        // give categoryPositions [0, 3, 3] and five rows in each flat list. Each stickerNodeGroups
        // entry is expected to have the same size as the matching shopNodeGroups entry.
        stickerNodes = new ArrayList<>();
        shopNodes = new ArrayList<>();
        categoryPositions = new ArrayList<>();
        for (int i = 0; i < shopNodeGroups.size(); i++) {
            // Recorded before the group is appended, so it is the flat index of the group's first
            // row.
            categoryPositions.add(shopNodes.size());
            shopNodes.addAll(shopNodeGroups.get(i));
            stickerNodes.addAll(stickerNodeGroups.get(i));
        }
        // Replaces the shared static list with the presenter's list; later events add to it and
        // remove from it in place.
        StickerShopListFragment.localStickerNodess = localStickerNodes;
        categoryAdapter.setData(categoryNames);
        categoryAdapter.notifyDataSetChanged();
        shopAdapter.setData(stickerNodes, shopNodes);
        shopAdapter.notifyDataSetChanged();
        showListView();
    }

    @Override
    public void getStickerFail() {
        showEmptyView();
    }

    private void initHandlers() {
        buyHandler = new BuyPlannerResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The response object is cast to Boolean. A false result, an empty or null URL, or
                // an id of 0 all fall through to setCanDown without downloading.
                if ((Boolean) response.getObject()) {
                    // url为空时不下载
                    if (selectedNode.getDownload_url() != null && selectedNode.getDownload_url().length() != 0 && selectedNode.getId() != 0) {
                        HttpClient.getInstance().download(PlannerBuild.downloadStickerFile(selectedNode.getDownload_url(), selectedNode.getId()), downHandler);
                        // Returns early because the download is still running; setCanDown is
                        // called later, on download failure or after the unpack result.
                        return;
                    }
                }
                shopAdapter.setCanDown();
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                shopAdapter.setCanDown();
            }
        };

        downHandler = new DownResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // 解压结果通过 handler 的 5137（成功）/5138（失败）返回
                new DownStickerManagerAsyncTask(activity, handler).execute(response.getObject().toString());
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                // Re-enables the download buttons whenever the download itself fails.
                shopAdapter.setCanDown();
            }
        };
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        categoryRecycler.setVisibility(View.GONE);
        shopRecycler.setVisibility(View.GONE);
    }

    private void showListView() {
        emptyLayout.setVisibility(View.GONE);
        categoryRecycler.setVisibility(View.VISIBLE);
        shopRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_lay);
        RemindTipView remindTipView = (RemindTipView) emptyLayout.findViewById(R.id.planner_error_network);
        remindTipView.setRemindRefresh(this);

        categoryRecycler = (RecyclerView) rootView.findViewById(R.id.sticker_shop_group_view);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(activity));
        categoryAdapter = new PlannerCategoryAdapter(activity);
        categoryAdapter.setOnItemClickListener(this);
        categoryRecycler.setAdapter(categoryAdapter);

        shopRecycler = (RecyclerView) rootView.findViewById(R.id.sticker_shop_list);
        shopLayoutManager = new LinearLayoutManager(activity);
        shopRecycler.setLayoutManager(shopLayoutManager);
        shopAdapter = new PlannerShopAdapter(activity, "stickers");
        shopAdapter.setCallBack(callback, this);
        shopRecycler.setAdapter(shopAdapter);
        // The pause-on-scroll wrapper forwards scroll callbacks to the inner listener, which keeps
        // the category highlight in step.
        shopRecycler.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滚动时高亮第一行所在的分类
                if (categoryPositions == null) {
                    // Null until the first successful load, so scrolls before then are ignored.
                    return;
                }
                int first = shopLayoutManager.findFirstVisibleItemPosition();
                // Walks backwards to find the last category starting at or before the first
                // visible row. Example: positions [0, 3, 3] and first row 4 select index 2, so an
                // empty category that shares a start with the next one is never highlighted by
                // scrolling.
                for (int i = categoryPositions.size() - 1; i >= 0; i--) {
                    if (first >= categoryPositions.get(i)) {
                        categoryAdapter.setSelectPosition(i);
                        break;
                    }
                }
            }
        }));
    }

    @Override
    public void initData() {
        presenter.getStickerList();
    }

    /**
     * 点分类标题：把这个分类的第一项滚到最上面
     */
    @Override
    public void onItemClick(View view) {
        // The clicked view's tag is read as the category index and used directly as an index into
        // categoryPositions.
        int titlePosition = (Integer) view.getTag();
        // Offset 0 puts the category's first row at the very top of the list.
        shopLayoutManager.scrollToPositionWithOffset(categoryPositions.get(titlePosition), 0);
        categoryAdapter.setSelectPosition(titlePosition);
    }

    @Override
    public void buyCallback(Object object, String type) {
        // A null object is ignored. Logged-in users buy through buySticker and guests through
        // buyGuestSticker, with type passed through unchanged; both report to buyHandler.
        if (object != null) {
            selectedNode = (PlannerShopNode) object;
            if (FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(StickerBuild.buySticker(selectedNode.getId(), type), buyHandler);
            } else {
                HttpClient.getInstance().enqueue(StickerBuild.buyGuestSticker(selectedNode.getId(), type), buyHandler);
            }
        }
    }

    /**
     * 把第 i 行标成已下载，换上本地的贴纸
     */
    private void markDownloaded(StickerNodes newNode) {
        // Every row is compared by id, so a sticker listed under several categories is updated in
        // each of them.
        for (int i = 0; i < stickerNodes.size(); i++) {
            if (stickerNodes.get(i).getId() == newNode.getId()) {
                // 会员贴纸对非会员仍显示为未拥有
                shopNodes.get(i).setIsExist(!(newNode.isVip() && !UserUtil.isVip()));
                stickerNodes.set(i, newNode);
            }
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Events that arrive before the view exists or before the first load are dropped.
        if (rootView == null || stickerNodes == null) {
            return;
        }
        switch (event.getWhat()) {
            // These three events only trigger a full reload of the list.
            case 20117:
            case 20118:
            case 20131:
                initData();
                break;

            case 32048: {
                // This event carries a single StickerNodes. It is added to the shared local list,
                // then its rows are marked as downloaded.
                StickerNodes newNode = (StickerNodes) event.getObject();
                if (newNode != null) {
                    if (localStickerNodess != null) {
                        localStickerNodess.add(newNode);
                    }
                    markDownloaded(newNode);
                    shopAdapter.notifyDataSetChanged();
                }
            }
            break;

            case 32044: {
                // The payload is cast to a list of removed stickers. removeAll depends on
                // StickerNodes equality, while the loop below matches rows by id.
                ArrayList<StickerNodes> removed = (ArrayList<StickerNodes>) event.getObject();
                if (removed != null && removed.size() != 0) {
                    if (localStickerNodess != null) {
                        localStickerNodess.removeAll(removed);
                    }
                    for (int i = 0; i < stickerNodes.size(); i++) {
                        for (int j = 0; j < removed.size(); j++) {
                            if (stickerNodes.get(i).getId() == removed.get(j).getId()) {
                                shopNodes.get(i).setIsExist(false);
                                // Swaps in a node built from the shop entry, so the row shows as
                                // not downloaded again.
                                stickerNodes.set(i, shopNodes.get(i).toStickerNodes("stickers"));
                            }
                        }
                    }
                    shopAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5138:
                ToastUtil.makeToast(activity, getString(R.string.pink_download_failed));
                shopAdapter.setCanDown();
                break;

            case 5137:
                ToastUtil.makeToast(activity, getString(R.string.pink_download_success));
                // Reads the unpacked sticker back from local storage by selectedNode's id and VIP
                // info. A null result skips the marking step, but the download buttons are still
                // re-enabled below.
                StickerNodes successNode = StickerUtil.readStickerJson(activity, selectedNode.getId(), PlannerOrdinaryFun.getVipInfo(selectedNode));
                if (successNode != null) {
                    if (localStickerNodess != null) {
                        localStickerNodess.add(successNode);
                    }
                    markDownloaded(successNode);
                }
                shopAdapter.setCanDown();
                shopAdapter.notifyDataSetChanged();
                // 本地贴纸变了
                RxBus.getDefault().send(new RxBusEvent(32009));
                break;
        }
        // Every message, including the two handled here, is still passed on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is static and shared by all instances, so it is cleared here so that a later
        // screen does not reuse it.
        localStickerNodess = null;
    }

    @Override
    public void refreshView() {
        initData();
    }
}
