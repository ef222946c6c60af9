/*
 * Activity that lists the frame packs the user has downloaded, loading them page by page through
 * XRecyclerView refresh and load-more, and lets the user download a pack or pick a frame. Each
 * list response is merged with the local packs held in FrameShopFragment.localFrameNodess, giving
 * two index-aligned lists, frameNodeList and shopNodeList, that feed the adapter. A download
 * request from the adapter arrives in buyCallback and goes through downResponseHandler and
 * DownFrameManagerAsyncTask, while handleMessage reacts to codes 5137 and 5138 by updating the
 * list and sending RxBus events. Picking a frame sends it over RxBus and closes the activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.SnsMyPlannerListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.FrameUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerFrameBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PlannerMyListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * <p>
 * Description:我的边框列表
 */
public class SnsMyFrameList extends BaseActivity implements View.OnClickListener, PlannerFrameCallback, BuyCallback, XRecyclerView.LoadingListener {
    private String logTag = "SnsMyFrameList";

    private SnsMyPlannerListAdapter adapter;
    private ArrayList<PlannerShopNode> shopNodes;
    /**
     * Replaced by the static list in FrameShopFragment on every successful list response.
     */
    private ArrayList<FrameNodes> localFrameNodes = new ArrayList<>();//本地边框
    private PlannerShopNode selectedShopNode;
    private DownResponseHandler downResponseHandler;
    private PlannerMyListResponseHandler listResponseHandler;

    /**
     * Item i of shopNodeList and item i of frameNodeList always describe the same pack;
     * handleMessage relies on this alignment.
     */
    private ArrayList<PlannerShopNode> shopNodeList;//平铺的shopNode
    private ArrayList<FrameNodes> frameNodeList;//平铺的frameNodes

    private LinearLayout emptyLayout;
    private TextView tipText;
    private ImageView tipImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_my_planner_sticker_layout);

        // The handlers are created before initView attaches the loading listener and starts
        // refreshing.
        initViewData();
        initView();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        listResponseHandler = new PlannerMyListResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                localFrameNodes = FrameShopFragment.localFrameNodess;

                final PlannerShopNodes shopNodes = (PlannerShopNodes) response.getObject();
                // An empty result only shows the empty state on a refresh; on load-more the rows
                // already shown are kept.
                if (shopNodes == null || shopNodes.getPlannerShopNode() == null || shopNodes.getPlannerShopNode().size() <= 0) {
                    if (isHeadFresh) {
                        showEmptyState();
                    }
                } else {
                    // A refresh replaces the loaded nodes, while load-more appends the new page to
                    // them.
                    if (isHeadFresh) {
                        SnsMyFrameList.this.shopNodes = shopNodes.getPlannerShopNode();
                    } else {
                        SnsMyFrameList.this.shopNodes.addAll(shopNodes.getPlannerShopNode());
                    }

                    //shopNode&frameNodes
                    frameNodeList = new ArrayList<>();
                    // Both lists are rebuilt from every loaded node, not only the new page, so
                    // after 10 loaded rows and 5 more the adapter receives 15 rows.
                    shopNodeList = new ArrayList<>();
                    for (int i = 0; i < SnsMyFrameList.this.shopNodes.size(); i++) {
                        PlannerShopNode node = SnsMyFrameList.this.shopNodes.get(i);
                        FrameNodes frameNodes = node.toFrameNodes();
                        // A local pack with the same id replaces the server version and marks the
                        // node as already on the device; if several match, the last one wins.
                        for (int j = 0; j < localFrameNodes.size(); j++) {
                            if (localFrameNodes.get(j).getId() == node.getId()) {
                                frameNodes = localFrameNodes.get(j);
                                node.setIsExist(true);
                            }
                        }
                        frameNodeList.add(frameNodes);
                        shopNodeList.add(node);
                    }

                    adapter.setFrameData(frameNodeList, shopNodeList);
                    adapter.notifyDataSetChanged();
                    hideEmptyState();
                }
                // Ends the refresh or load-more indicator whether or not rows arrived.
                setComplete();
            }

            @Override
            public void onFailure(int resultCode, ResponseNode errorNode) {
                super.onFailure(resultCode, errorNode);
                LogUtil.d(logTag, "onFailure");
                showEmptyState();
                setComplete();
            }
        };

        //下载边框文件
        downResponseHandler = new DownResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The task gets the response object as a string and this activity's handler.
                new DownFrameManagerAsyncTask(SnsMyFrameList.this, handler).execute(response.getObject().toString());
            }

            @Override
            public void onFailure(int resultCode, ResponseNode errorNode) {
                super.onFailure(resultCode, errorNode);
                // On a failed request the adapter is reset with setCanDown, the same call made
                // after either download result in handleMessage.
                adapter.setCanDown();
            }
        };
    }

    @Override
    public void initView() {
        super.initView();
        // The adapter is created in its "frames" mode, and this activity serves as both its frame
        // callback and its buy callback.
        adapter = new SnsMyPlannerListAdapter(this, "frames");
        adapter.setCallBack(this, this);

        findViewById(R.id.btn_back).setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshing(true);

        TextView topTv = (TextView) findViewById(R.id.sns_top_title_tv);
        topTv.setText(getString(R.string.my_download_frame));

        tipText = (TextView) findViewById(R.id.planner_tip_tv);
        tipImage = (ImageView) findViewById(R.id.planner_tip_image);

        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true));
    }

    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        // Picks the tip image and text depending on whether the device has a network connection.
        if (NetUtils.isConnected(SnsMyFrameList.this)) {
            tipImage.setImageResource(R.drawable.no_data_empty_icon);
            tipText.setText(R.string.not_down_frame);
        } else {
            tipImage.setImageResource(R.drawable.no_network_icon);
            tipText.setText(R.string.no_network);
        }
    }

    private void hideEmptyState() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // After a success toast, the pack is read from local storage under the id of
            // selectedShopNode, the node passed to the latest buyCallback.
            case 5137:
                ToastUtil.makeToast(this, getString(R.string.pink_download_success));
                FrameNodes frameNodes = FrameUtil.readFrameJson(SnsMyFrameList.this, selectedShopNode.getId() + "");
                //用下载好的边框替换列表中的对应项
                for (int i = 0; frameNodes != null && i < frameNodeList.size(); i++) {
                    // Matching is by pack id; the shop node at the same index is marked as present
                    // and the downloaded pack replaces the list entry.
                    if (frameNodeList.get(i).getId() == frameNodes.getId()) {
                        shopNodeList.get(i).setIsExist(true);
                        shopNodeList.set(i, shopNodeList.get(i));
                        frameNodeList.set(i, frameNodes);
                        // Event 32070 carries each downloaded pack that replaced a list entry.
                        RxBus.getDefault().send(new RxBusEvent(32070, frameNodes));
                    }
                }
                adapter.setCanDown();
                // Events 32062 and 32065 are sent after every 5137 message, whether or not a
                // matching pack was found.
                RxBus.getDefault().send(new RxBusEvent(32062));
                RxBus.getDefault().send(new RxBusEvent(32065));
                break;
            // Failure only shows a toast and calls setCanDown; the list is left unchanged.
            case 5138:
                ToastUtil.makeToast(this, getString(R.string.pink_download_failed));
                adapter.setCanDown();
                break;
        }
        // Every message is passed on to the base activity after being handled here.
        return super.handleMessage(msg);
    }

    @Override
    public void setComplete() {
        super.setComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back, and the key event is still handed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        // A refresh asks for the list from the start, with arguments 0 and 0.
        HttpClient.getInstance().enqueue(PlannerFrameBuild.getMyFrameList(0, 0), listResponseHandler);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // Loads from the id of the last loaded node; with nothing loaded yet there is nothing to continue from.
        if (shopNodes == null || shopNodes.isEmpty()) {
            setComplete();
            return;
        }
        // Load-more continues from the id of the last loaded node, with 1 as the second argument.
        HttpClient.getInstance().enqueue(PlannerFrameBuild.getMyFrameList(shopNodes.get(shopNodes.size() - 1).getId(), 1), listResponseHandler);
    }

    @Override
    public void buyCallback(Object object, String string) {
        if (object == null) {
            return;
        }
        selectedShopNode = (PlannerShopNode) object;
        String url = selectedShopNode.getDownload_url();
        // A missing download URL or an id of 0 ends the request before anything is sent.
        if (url == null || url.length() == 0 || selectedShopNode.getId() == 0) {
            return;
        }
        HttpClient.getInstance().download(PlannerFrameBuild.downloadFrameFile(selectedShopNode.getDownload_url(), selectedShopNode.getId()), downResponseHandler);
    }

    @Override
    public void setPlannerFrameCallback(Object object) {
        // A picked frame is sent as event 32066 and the activity closes; a null pick does nothing.
        if (object != null) {
            RxBus.getDefault().send(new RxBusEvent(32066, object));
            finish();
        }
    }

    /**
     * Left empty on purpose: this screen has nothing to hide for this callback.
     */
    @Override
    public void hideViewCallback() {
    }
}
