/*
 * Shows the user's downloaded plugins in a paged list, lets them download a plugin again, and lets
 * them pick one to use. A pull-down refresh or a load-more sends a request that listHandler
 * receives. listHandler rebuilds the two index-aligned lists the adapter shows, swapping in a
 * local sticker whenever its id matches a server entry. A download starts in buyCallback and goes
 * through downloadHandler and DownPluginManagerAsyncTask. The task reports back through
 * handleMessage, which updates the matching row by index and posts RxBus events. selectedNode
 * carries the chosen plugin from buyCallback to handleMessage.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PluginBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PlannerMyListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMyPluginList extends BaseActivity implements View.OnClickListener, PluginCallback, BuyCallback, XRecyclerView.LoadingListener {

    private SnsMyPlannerListAdapter adapter;

    /**
     * Kept index-aligned with shopNodeList, so position i in both lists is the same plugin;
     * handleMessage depends on this when it writes into both at the same index.
     */
    private ArrayList<StickerNodes> stickerNodes;
    /**
     * Starts as an empty list, but each successful response replaces it with
     * PluginShopFragment.localStickerNodess, which may be null; lengSticks treats null as zero.
     */
    private ArrayList<StickerNodes> localStickers = new ArrayList<StickerNodes>();

    private PlannerMyListResponseHandler listHandler;
    private DownResponseHandler downloadHandler;

    /**
     * Holds every page received so far, and its last element's id is the cursor onLoadMore sends
     * for the next page.
     */
    private ArrayList<PlannerShopNode> shopNodes;
    private ArrayList<PlannerShopNode> shopNodeList;//我的下载列表对应的数据源

    /**
     * Set by buyCallback and read by handleMessage once the download task reports, so only the
     * most recently chosen plugin is tracked.
     */
    private PlannerShopNode selectedNode;

    private ImageView tipImage;
    private TextView tipText;

    private LinearLayout emptyLayout;

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_my_planner_sticker_layout);
        initViewData();
        initView();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        listHandler = new PlannerMyListResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                localStickers = PluginShopFragment.localStickerNodess;
                PlannerShopNodes nodes = (PlannerShopNodes) response.getObject();
                // A null or empty page shows the empty view only on a refresh; on a load-more the
                // rows already shown stay as they are.
                if (nodes == null || nodes.getPlannerShopNode() == null || nodes.getPlannerShopNode().size() <= 0)
                {
                    if (isHeadFresh) {
                        showEmptyView();
                    }
                } else {
                    if (isHeadFresh) {
                        shopNodes = nodes.getPlannerShopNode();
                    } else {
                        // A load-more appends the new page to the earlier ones instead of
                        // replacing them.
                        shopNodes.addAll(nodes.getPlannerShopNode());
                    }

                    // Both display lists are rebuilt from all of shopNodes, not just the new page,
                    // so every row is matched against the local stickers again.
                    stickerNodes = new ArrayList<StickerNodes>();
                    shopNodeList = new ArrayList<PlannerShopNode>();

                    int lengSticks = localStickers == null ? 0 : localStickers.size();

                    for (int i = 0; i < shopNodes.size(); i++) {
                        PlannerShopNode shopNode = shopNodes.get(i);
                        StickerNodes stickerNod = shopNode.toStickerNodes("plugins");

                        // Scans every local sticker with no break, so when ids match the local
                        // node replaces the converted one and the row is marked as existing; with
                        // duplicate ids the last match wins. For example, server id 12 matching
                        // local id 12 makes the row use the local sticker.
                        if (lengSticks > 0) {
                            for (int j = 0; j < lengSticks; j++) {
                                if (localStickers.get(j).getId() == shopNode.getId()) {
                                    stickerNod = localStickers.get(j);
                                    shopNode.setIsExist(true);
                                }
                            }
                        }
                        stickerNodes.add(stickerNod);
                        shopNodeList.add(shopNode);
                    }

                    adapter.setData(stickerNodes,shopNodeList);
                    adapter.notifyDataSetChanged();//刷新数据
                    hideEmptyView();
                }
                // Runs on both branches so the refresh or load-more indicator always stops.
                setComplete();
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // Shows the empty view on any failure, whatever rows are already loaded.
                showEmptyView();
                setComplete();
            }
        };

        downloadHandler = new DownResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The downloaded file's path goes to the task, which posts its result to the
                // activity's handler; handleMessage handles the result.
                new DownPluginManagerAsyncTask(SnsMyPluginList.this, handler).execute(response.getObject().toString());
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // Re-enables downloading in the adapter so the user can try again.
                adapter.setCanDown();
            }
        };
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new SnsMyPlannerListAdapter(SnsMyPluginList.this, "plugins");
        adapter.setPluginCallBack(this, this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshing(true);

        tipText = ((TextView) findViewById(R.id.planner_tip_tv));
        tipImage = ((ImageView) findViewById(R.id.planner_tip_image));
        titleText = (TextView) findViewById(R.id.sns_top_title_tv);
        titleText.setText(getString(R.string.my_download_plugin));

        // Scroll listener from the Glide helper package, created with both flags set to true.
        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true));
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        // The empty-state icon and text depend on whether a network connection is present at that
        // moment.
        if (NetUtils.isConnected(SnsMyPluginList.this)) {
            tipImage.setImageResource(R.drawable.no_data_empty_icon);
            tipText.setText(R.string.not_down_sticker);
        } else {
            tipImage.setImageResource(R.drawable.no_network_icon);
            tipText.setText(R.string.no_network);
        }
    }

    private void hideEmptyView() {
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5137:
                ToastUtil.makeToast(this, getString(R.string.pink_download_success));
                // Loads the freshly installed plugin's data using the id saved in buyCallback.
                StickerNodes stickerNode = PluginUtil.readPluginJson(this, selectedNode.getId());
                // Skipped entirely when the plugin data can't be read. Otherwise every row whose
                // id matches is marked as existing, gets the new sticker node, and has that node
                // posted as an event.
                for (int i = 0; stickerNode != null && i < stickerNodes.size(); i++) {
                    if (stickerNodes.get(i).getId() == stickerNode.getId()) {
                        shopNodeList.get(i).setIsExist(true);
                        shopNodeList.set(i,shopNodeList.get(i));
                        stickerNodes.set(i, stickerNode);

                        RxBus.getDefault().send(new RxBusEvent(32079, stickerNode));
                    }
                }
                // Runs after the loop whether or not a row matched: downloads are re-enabled and
                // two events with no payload are posted.
                adapter.setCanDown();
                RxBus.getDefault().send(new RxBusEvent(32072));
                RxBus.getDefault().send(new RxBusEvent(32075));
                break;

            case 5138:
                ToastUtil.makeToast(this, getString(R.string.pink_download_failed));
                adapter.setCanDown();
                break;

        }
        // The base class still receives every message, including both handled codes.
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
        // The back key closes the screen, and the base class still handles the key afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Marks the next response as a refresh so listHandler replaces shopNodes instead of
        // appending to it.
        isHeadFresh = true;
        HttpClient.getInstance().enqueue(PluginBuild.getMyPluginList(0, 0), listHandler);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // Pages from the id of the last loaded item; with nothing loaded yet there is nothing to continue from.
        if (shopNodes == null || shopNodes.isEmpty()) {
            setComplete();
            return;
        }
        // For example, if the last loaded plugin has id 340, the call becomes getMyPluginList(340,
        // 1).
        HttpClient.getInstance().enqueue(PluginBuild.getMyPluginList(shopNodes.get(shopNodes.size() - 1).getId(), 1), listHandler);
    }

    @Override
    public void hideViewCallback() {

    }

    @Override
    public void buyCallback(Object node, String tag) {
        if (node != null) {
            selectedNode = (PlannerShopNode) node;
            // A download starts only with a non-empty URL and a non-zero id; otherwise nothing
            // happens and the user gets no feedback.
            if (selectedNode.getDownload_url() != null && selectedNode.getDownload_url().length() != 0 && selectedNode.getId() != 0) {
                HttpClient.getInstance().download(PluginBuild.downloadPluginFile(selectedNode.getDownload_url(), selectedNode.getId()), downloadHandler);
            }
        }
    }

    @Override
    public void setPluginCallback(Object node) {
        if (node != null) {
            // The chosen plugin is posted as an event and the screen closes; a null node does
            // nothing.
            RxBus.getDefault().send(new RxBusEvent(32076, node));
            finish();
        }
    }
}
