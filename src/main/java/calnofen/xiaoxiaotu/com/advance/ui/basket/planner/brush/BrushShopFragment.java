/*
 * Shows the brush shop as a list backed by two index-aligned lists, brush entries and shop
 * entries, and runs buying and downloading for their items. Loading goes through BrushPresenter:
 * the brush list arrives first, then the highlighter list is fetched and put in front before the
 * adapter gets data. A purchase flows from buyCallback to buyHandler, then downHandler, then
 * DownBrushManagerAsyncTask, whose message comes back to handleMessage to mark the saved brush as
 * owned. RxBus events reload the list, start a download for a pushed goods id, or update entries
 * when brushes are added or removed elsewhere.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush;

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

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.PlannerShopAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.BrushDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.BrushPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.BrushContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.BrushBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;

/**
 * @描述：笔刷商店界面。
 */
public class BrushShopFragment extends BaseFragment implements BrushContract.IView, BuyCallback, RemindTipView.RemindRefresh {
    private BrushCallback callback;
    private View rootView;
    private BuyPlannerResponseHandler buyHandler;
    private RecyclerView recyclerView;
    private PlannerShopAdapter adapter;
    private DownResponseHandler downHandler;
    /**
     * Item of the latest purchase or pushed download; buyHandler reads it when the purchase answer
     * arrives.
     */
    private PlannerShopNode selectedNode;
    /**
     * Item whose download is running; handleMessage reads its id once the file has been saved.
     */
    private PlannerShopNode downNode;
    /**
     * Kept aligned with shopNodes: entry i of both lists describes the same item, and every update
     * below uses one index for both.
     */
    private List<BrushNodes> brushNodes;
    private List<PlannerShopNode> shopNodes;
    private MyPeopleNode peopleNode;
    private RemindTipView errorTip;
    private RelativeLayout emptyLayout;
    private BrushPresenter presenter;
    /**
     * Static list of local brushes supplied by the presenter, extended or trimmed by downloads and
     * RxBus events, and cleared in onDestroy.
     */
    public static ArrayList<BrushNodes> localBrushNodess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, handlers, presenter, widgets and first load are built only once; later calls
        // reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sticker_shop_list_layout, container, false);
            initHandlers();
            // The presenter must exist before initData calls it, and initView must run before the
            // load so the adapter and empty layout exist when results come back.
            initPresenter();
            initView();
            initData();
        }
        // A reused root view may still be attached to its old container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new BrushPresenter(activity, this);
    }

    public void setCallback(BrushCallback callback) {
        this.callback = callback;
    }

    private void initHandlers() {
        buyHandler = new BuyPlannerResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                // A purchase counts only when the response object is true. Download then needs a
                // non-empty URL and a non-zero id, and otherwise the download button is re-enabled.
                if ((Boolean) res.getObject()) {
                    if (selectedNode.getDownload_url() == null || selectedNode.getDownload_url().length() == 0 || selectedNode.getId() == 0) {
                        adapter.setCanDown();
                        return;
                    }
                    downNode = selectedNode;
                    HttpClient.getInstance().download(BrushBuild.downloadBrushFile(selectedNode.getDownload_url(), selectedNode.getId()), downHandler);
                } else {
                    adapter.setCanDown();
                }
            }

            // Any failed purchase request re-enables the download button in the adapter.
            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                adapter.setCanDown();
            }
        };

        downHandler = new DownResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse res) {
                super.onSuccess(res);
                // The response object's string form is saved off the main thread; the task reports
                // back through this fragment's handler with message 5137 or 5138.
                DownBrushManagerAsyncTask task = new DownBrushManagerAsyncTask(BrushShopFragment.this.activity, BrushShopFragment.this.handler);
                task.execute(res.getObject().toString());
            }

            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                adapter.setCanDown();
            }
        };
    }

    @Override
    public void initView() {
        peopleNode = MyPeopleNode.getPeopleNode();
        View headerView = rootView.findViewById(R.id.sticker_shop_group_view);
        headerView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.sticker_shop_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PlannerShopAdapter(mActivity, "brushs");
        // setCallback has to run before this view is created, as BrushActivity does, or the
        // adapter receives a null brush callback.
        adapter.setCallBack(callback, this);
        recyclerView.setAdapter(adapter);

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_lay);
        errorTip = (RemindTipView) emptyLayout.findViewById(R.id.planner_error_network);
        errorTip.setRemindRefresh(this);

        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true));
    }

    @Override
    public void getBrushSuccess(List<BrushNodes> brushNodes, List<PlannerShopNode> shopNodes, ArrayList<BrushNodes> localBrushNodess) {
        // The lists are stored and the list view shown here, but the adapter is filled only when
        // the highlighter request answers, in getHighLighterSuccess or getHighLighterFail.
        this.brushNodes = brushNodes;
        this.shopNodes = shopNodes;
        BrushShopFragment.localBrushNodess = localBrushNodess;
        presenter.getHighLighterList();// 获取荧光笔列表,并显示
        showListView();
    }

    @Override
    public void getBrushFail() {
        showEmptyView();
    }

    @Override
    public void getHighLighterSuccess(List<BrushNodes> brushNodes, List<PlannerShopNode> shopNodes) {
        try {
            // If the first brush is already a highlighter, nothing is added, so highlighter
            // entries are not prepended a second time. Otherwise the new brush and shop entries go
            // in front together, keeping both lists aligned. An empty list makes get(0) throw, the
            // catch prints it, and the adapter is not updated.
            if (!this.brushNodes.get(0).getBrushNodes().get(0).isHighLighter()) {
                this.brushNodes.addAll(0, brushNodes);
                this.shopNodes.addAll(0, shopNodes);
                adapter.setBrushData(this.brushNodes, this.shopNodes);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getHighLighterFail() {
        // Without highlighters, the adapter still gets the plain brush and shop lists.
        adapter.setBrushData(this.brushNodes, this.shopNodes);
        adapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showListView() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        presenter.getBrushList();
    }

    @Override
    public void buyCallback(Object object, String str) {
        // A null item is ignored. Logged-in users buy through buyBrush and guests through
        // buyGuestBrush; str is passed along unchanged, and both answers go to buyHandler.
        if (object != null) {
            selectedNode = (PlannerShopNode) object;
            if (FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(BrushBuild.buyBrush(selectedNode.getId(), str), buyHandler);
            } else {
                HttpClient.getInstance().enqueue(BrushBuild.buyGuestBrush(selectedNode.getId(), str), buyHandler);
            }
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Events that arrive before the view is built are dropped, since the lists and adapter do
        // not exist yet.
        if (rootView == null) {
            return;
        }
        switch (event.getWhat()) {
            // These three events reload the shop list through the presenter.
            case 20117:
            case 20118:
            case 20131:
                initData();
                break;
            case 20153:
                if (!BrushDetailDialog.isShow()) {// 如果弹出层已经显示，就不处理
                    // The event object is read as JSON whose ext object holds goodId, and the
                    // matching shop entry is downloaded directly, with no purchase step. For
                    // goodId 12 and an entry with id 12 and a download URL, that entry is fetched;
                    // with no match, or with no URL or a zero id, nothing happens. A wrong object
                    // type or a missing key throws and is caught.
                    try {
                        selectedNode = null;
                        JSONObject extData = (JSONObject) ((JSONObject) event.getObject()).get("ext");
                        int goodId = extData.getInt("goodId");
                        for (PlannerShopNode node : shopNodes) {
                            if (node.getId() == goodId) {
                                selectedNode = node;
                                break;
                            }
                        }
                        if (selectedNode == null || selectedNode.getDownload_url() == null || selectedNode.getDownload_url().length() == 0 || selectedNode.getId() == 0) {
                            return;
                        }
                        downNode = selectedNode;
                        HttpClient.getInstance().download(BrushBuild.downloadBrushFile(selectedNode.getDownload_url(), selectedNode.getId()), downHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 32050:
                // A brush added elsewhere joins the local list and replaces every entry with the
                // same id. That entry is marked as owned unless it is a VIP brush and the user is
                // not a VIP.
                BrushNodes brushNodes = (BrushNodes) event.getObject();
                if (brushNodes != null) {
                    if (localBrushNodess != null) {
                        localBrushNodess.add(brushNodes);
                    }
                    for (int i = 0; this.brushNodes != null && i < this.brushNodes.size(); i++) {
                        if (this.brushNodes.get(i).getId() == brushNodes.getId()) {
                            if (brushNodes.isVip() && !UserUtil.isVip()) {
                                shopNodes.get(i).setIsExist(false);
                            } else {
                                shopNodes.get(i).setIsExist(true);
                            }
                            shopNodes.set(i, shopNodes.get(i));
                            this.brushNodes.set(i, brushNodes);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 32046:
                // Brushes removed elsewhere leave the local list; each matching entry is marked
                // not owned and rebuilt from its shop entry with toBrushNodes.
                ArrayList<BrushNodes> brushNodes2 = (ArrayList<BrushNodes>) event.getObject();
                if (brushNodes2 != null && brushNodes2.size() != 0) {
                    if (localBrushNodess != null) {
                        localBrushNodess.removeAll(brushNodes2);
                    }
                    for (int i = 0; i < this.brushNodes.size(); i++) {
                        for (int j = 0; j < brushNodes2.size(); j++) {
                            if (this.brushNodes.get(i).getId() == brushNodes2.get(j).getId()) {
                                shopNodes.get(i).setIsExist(false);
                                shopNodes.set(i, shopNodes.get(i));
                                BrushNodes nodes = shopNodes.get(i).toBrushNodes();
                                this.brushNodes.set(i, nodes);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Message 5137 comes from DownBrushManagerAsyncTask after the file was saved.
            case 5137:
                ToastUtil.makeToast(activity, getString(R.string.pink_download_success));
                // This reads the brush named by downNode, which is set when its download starts.
                BrushNodes brushNode = BrushUtil.readBrushJson(activity, downNode.getId(), PlannerOrdinaryFun.getVipInfo(downNode));
                if (localBrushNodess != null) {
                    localBrushNodess.add(brushNode);
                }
                // The loop stops at once when readBrushJson returns null; otherwise each entry
                // with the same id is replaced by the saved brush.
                for (int i = 0; brushNode != null && i < brushNodes.size(); i++) {
                    if (brushNodes.get(i).getId() == brushNode.getId()) {
                        if (brushNode.isVip() && !UserUtil.isVip()) {// VIP的笔刷而用户不是VIP时，不标记为已存在
                            shopNodes.get(i).setIsExist(false);
                        } else {
                            shopNodes.get(i).setIsExist(true);
                        }
                        shopNodes.set(i, shopNodes.get(i));
                        brushNodes.set(i, brushNode);
                    }
                }
                // The download button is re-enabled, the list is refreshed, and then event 32021
                // is posted.
                adapter.setCanDown();
                adapter.notifyDataSetChanged();
                RxBus.getDefault().send(new RxBusEvent(32021));
                break;
            // Message 5138 means the save failed, so only a toast is shown and the button
            // re-enabled.
            case 5138:
                ToastUtil.makeToast(activity, getString(R.string.pink_download_failed));
                adapter.setCanDown();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the static list is dropped here, the 32050, 32046 and download paths skip it
        // until the presenter supplies a new one.
        localBrushNodess = null;
    }

    @Override
    public void refreshView() {
        initData();
    }
}
