/*
 * Lists the tag stickers for sale and runs buying and downloading them. onCreateView inflates the
 * view once per instance; the presenter's getTagList answers through getTagSuccess or getTagFail,
 * which switch between the list and the empty layout. A buy click from the adapter arrives in
 * buyCallback, which records selectedNode and posts a buy request. buyHandler then starts a
 * download through downHandler, and downHandler hands the result to
 * DownTagStickerManagerAsyncTask; handleMessage reports the outcome and marks the row. RxBus
 * events in call reload the list or patch single rows in the index-aligned stickerNodes and
 * shopNodes lists.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker;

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

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.PlannerShopAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog.StickerDetailDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.TagPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.TagContract;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.TagStickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.StickerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;

/**
 * As TagContract.IView it receives presenter results, as BuyCallback it receives buy clicks
 * (initView registers it on the adapter), and as RemindRefresh it retries the load from the error
 * tip.
 */
public class TagStickerShopListFragment extends BaseFragment implements TagContract.IView, BuyCallback, RemindTipView.RemindRefresh {
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Index-aligned with shopNodes: row i of each list describes the same sticker, and the
     * row-patching code in call and handleMessage relies on that.
     */
    private List<StickerNodes> stickerNodes;
    private List<PlannerShopNode> shopNodes;
    private PlannerShopAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout emptyLayout;
    private RemindTipView remindTipView;
    private Activity activity;
    private StickerCallback callback;
    private PlannerShopNodess plannerShopNodess;
    /**
     * Set by buyCallback or by a matched 20153 event, then read by buyHandler and by handleMessage
     * when the download reports back.
     */
    private PlannerShopNode selectedNode;

    private BuyPlannerResponseHandler buyHandler;
    private DownResponseHandler downHandler;
    private MyPeopleNode peopleNode;
    private String tag = "StickerShopListFragment";
    /**
     * Static, so every instance shares one list. It is null until the first getTagSuccess and
     * again after onDestroy, which is why each add or remove checks it for null first.
     */
    public static ArrayList<StickerNodes> localStickerNodess;
    private TagPresenter presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the init chain runs only once per instance. initData
        // comes last because it needs the presenter from initPresenter, and its callbacks touch
        // the adapter and layouts created in initView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sticker_shop_list_layout, container, false);
            initHandlers();
            initPresenter();
            initView();
            initData();
        }

        // A cached view can still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new TagPresenter(activity, this);
    }

    /**
     * Only takes effect if called before onCreateView, because initView passes callback to the
     * adapter a single time.
     */
    public void setCallback(StickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void getTagSuccess(List<StickerNodes> stickerNodes, List<PlannerShopNode> shopNodes, ArrayList<StickerNodes> localStickerNodess) {
        this.stickerNodes = stickerNodes;
        this.shopNodes = shopNodes;
        TagStickerShopListFragment.localStickerNodess = localStickerNodess;
        adapter.setData(stickerNodes, shopNodes);
        adapter.notifyDataSetChanged();
        showListView();
    }

    @Override
    public void getTagFail() {
        showEmptyView();
    }

    /**
     * Buying and downloading are chained: a successful buy starts a download on downHandler, and
     * every path that ends the chain calls adapter.setCanDown.
     */
    private void initHandlers() {
        buyHandler = new BuyPlannerResponseHandler(activity) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The response object must be a Boolean. A false result, an empty url or an id of
                // 0 all fall through to setCanDown below.
                boolean isSuccess = (Boolean) response.getObject();
                if (isSuccess) {
                    // url为空时不下载
                    if (selectedNode.getDownload_url() != null && selectedNode.getDownload_url().length() != 0 && selectedNode.getId() != 0) {
                        // Returning skips setCanDown, so the adapter stays in its pending state
                        // until downHandler or handleMessage ends the chain.
                        HttpClient.getInstance().download(StickerBuild.downloadTagStickerFile(selectedNode.getDownload_url(), selectedNode.getId()), downHandler);
                        return;
                    }
                }
                adapter.setCanDown();
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                adapter.setCanDown();
            }
        };

        downHandler = new DownResponseHandler(activity) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The response object's string form and handler go to the task; its outcome comes
                // back as the 5137 and 5138 messages in handleMessage.
                DownTagStickerManagerAsyncTask managerTask = new DownTagStickerManagerAsyncTask(activity, handler);
                managerTask.execute(response.getObject().toString());
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                adapter.setCanDown();
            }
        };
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
    public void initView() {
        peopleNode = MyPeopleNode.getPeopleNode();
        View groupView = rootView.findViewById(R.id.sticker_shop_group_view);
        groupView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.sticker_shop_list);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built for the "tags" type and gets both the outer StickerCallback and
        // this fragment as its BuyCallback.
        adapter = new PlannerShopAdapter(activity, "tags");
        adapter.setCallBack(callback, this);
        recyclerView.setAdapter(adapter);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_lay);
        remindTipView = (RemindTipView) emptyLayout.findViewById(R.id.planner_error_network);
        remindTipView.setRemindRefresh(this);
        // Scrolling is handed to RecyclerViewPauseOnScrollListener, built with two true flags.
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true));
    }

    @Override
    public void initData() {
        presenter.getTagList();
    }

    @Override
    public void buyCallback(Object object, String type) {
        // A null item is ignored. A logged-in user gets buyTag and a guest gets buyGuestTag; both
        // answer to the same buyHandler.
        if (object != null) {
            selectedNode = (PlannerShopNode) object;
            if (FApplication.checkLoginAndToken())
                HttpClient.getInstance().enqueue(StickerBuild.buyTag(selectedNode.getId(), type), buyHandler);
            else
                HttpClient.getInstance().enqueue(StickerBuild.buyGuestTag(selectedNode.getId(), type), buyHandler);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Events that arrive before onCreateView are dropped, because the adapter and lists do not
        // exist yet.
        if (rootView == null)
            return;
        switch (event.getWhat()) {
            // These three codes all trigger a full reload through the presenter.
            case 20117:
            case 20118:
            case 20131:
                initData();
                break;

            case 20153: {
                // 详情弹窗显示时不处理
                if (StickerDetailDialog.isShow()) return;
                try {
                    // A local match is used, so a goodId not in shopNodes leaves selectedNode as it
                    // was and nothing downloads.
                    PlannerShopNode matchedNode = null;
                    // The event object must be a JSONObject whose "ext" object holds an int
                    // "goodId". A bad cast, a missing key or a null shopNodes is caught below and
                    // only printed.
                    JSONObject jObject = (JSONObject) ((JSONObject) event.getObject()).get("ext");
                    int goodId = jObject.getInt("goodId");

                    for (PlannerShopNode shopNode : shopNodes) {
                        if (shopNode.getId() == goodId) {
                            matchedNode = shopNode;
                            break;
                        }
                    }


                    // url为空时不下载
                    if (matchedNode != null && matchedNode.getDownload_url() != null && matchedNode.getDownload_url().length() != 0 && matchedNode.getId() != 0) {
                        // selectedNode changes only on a match, so handleMessage later reads the
                        // sticker for the node that was downloaded.
                        selectedNode = matchedNode;
                        HttpClient.getInstance().download(StickerBuild.downloadTagStickerFile(selectedNode.getDownload_url(), selectedNode.getId()), downHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case 32049: {
                // Adds the sticker to the shared list and updates its shop row. For example, a new
                // node with id 7 found at i = 2 replaces stickerNodes[2] and sets existence on
                // shopNodes[2].
                StickerNodes newNode = (StickerNodes) event.getObject();
                if (newNode != null) {
                    if (localStickerNodess != null) {
                        localStickerNodess.add(newNode);
                    }

                    if (stickerNodes != null)
                    for (int i = 0; i < stickerNodes.size(); i++) {
                        if (stickerNodes.get(i).getId() == newNode.getId()) {
                            // A VIP sticker shown to a non-VIP user is marked as not existing,
                            // even though it was just added.
                            if (newNode.isVip() && !UserUtil.isVip()) {
                                shopNodes.get(i).setIsExist(false);
                            } else
                                shopNodes.get(i).setIsExist(true);
                            shopNodes.set(i, shopNodes.get(i));
                            stickerNodes.set(i, newNode);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;

            case 32045: {
                ArrayList<StickerNodes> deleteStickerNodess = (ArrayList<StickerNodes>) event.getObject();
                if (deleteStickerNodess != null && deleteStickerNodess.size() != 0) {
                    if (localStickerNodess != null) {
                        // removeAll matches entries through StickerNodes equality, while the loop
                        // below matches rows by id.
                        localStickerNodess.removeAll(deleteStickerNodess);
                    }

                    if (stickerNodes != null)
                    for (int i = 0; i < stickerNodes.size(); i++) {

                        // Each row is compared with every deleted sticker, so the work is rows
                        // times deletions.
                        for (int j = 0; j < deleteStickerNodess.size(); j++) {

                            if (stickerNodes.get(i).getId() == deleteStickerNodess.get(j).getId()) {
                                shopNodes.get(i).setIsExist(false);
                                shopNodes.set(i, shopNodes.get(i));
                                // The row's sticker entry is rebuilt from the shop node's own data
                                // with the "stickers" type.
                                StickerNodes tmpNode = shopNodes.get(i).toStickerNodes("stickers");
                                stickerNodes.set(i, tmpNode);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            break;
        }

    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            // 5138 reports a failed download; 5137 below reports success.
            case 5138:
                ToastUtil.makeToast(activity, getString(R.string.pink_download_failed));
                adapter.setCanDown();
                break;

            case 5137:
                ToastUtil.makeToast(activity, getString(R.string.pink_download_success));
                // The sticker is read back for selectedNode's id, using the VIP info taken from
                // that shop node.
                StickerNodes successNode = TagStickerUtil.readTagStickerJson(activity, selectedNode.getId(), PlannerOrdinaryFun.getVipInfo(selectedNode));
                if (localStickerNodess != null) {
                    localStickerNodess.add(successNode);
                }

                if (successNode != null) {
                    // Rows are updated with the same VIP rule as event 32049.
                    for (int i = 0; i < stickerNodes.size(); i++) {
                        if (stickerNodes.get(i).getId() == successNode.getId()) {
                            if (successNode.isVip() && !UserUtil.isVip()) {
                                shopNodes.get(i).setIsExist(false);
                            } else
                                shopNodes.get(i).setIsExist(true);
                            shopNodes.set(i, shopNodes.get(i));
                            stickerNodes.set(i, successNode);
                        }
                    }
                }
                adapter.setCanDown();
                adapter.notifyDataSetChanged();
                // Event 32015 is sent only after the rows and adapter have been updated.
                RxBus.getDefault().send(new RxBusEvent(32015));
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static list also clears it for any other live instance, since the list is
        // shared.
        localStickerNodess = null;
    }

    @Override
    public void refreshView() {
        // The error tip's refresh repeats the initial load.
        initData();
    }
}
