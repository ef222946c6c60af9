/*
 * Shows the user's downloaded tag-sticker packs in a paged, pull-to-refresh list and lets them
 * download a pack or pick a sticker from it. Each successful list page is merged with the static
 * `TagStickerShopListFragment.localStickerNodess`, so packs already held locally are marked as
 * existing and show their local stickers. A download starts in `buyCallback`, goes through
 * `downHandler` to `DownTagStickerManagerAsyncTask`, and ends as a message to `handleMessage`,
 * which swaps in the freshly read pack. `selectedNode` carries the chosen pack between those two
 * steps. Picking a sticker hands it on through `ListenerNode` and closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.TagStickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.StickerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PlannerMyListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMyPlannerTagList extends BaseActivity implements View.OnClickListener, StickerCallback, BuyCallback, XRecyclerView.LoadingListener {
    /**
     * One handler serves both refresh and load-more; the inherited `isHeadFresh` flag, set before
     * each request, decides whether a page replaces or extends the list.
     */
    private PlannerMyListResponseHandler listHandler;
    private DownResponseHandler downHandler;
    private SnsMyPlannerListAdapter adapter;
    /**
     * Full list of packs from the server across all loaded pages; null until the first non-empty
     * response, and its last id anchors load-more.
     */
    private ArrayList<PlannerShopNode> shopNodes;
    /**
     * Holds the most recent pack passed to `buyCallback`; `handleMessage` reads its id when the
     * download finishes.
     */
    private PlannerShopNode selectedNode;

    private LinearLayout emptyLayout;
    private TextView titleView;

    /**
     * Parallel to `shopNodeList`: the same index refers to the same pack, and both are rebuilt
     * together on every successful page.
     */
    private ArrayList<StickerNodes> stickerNodeList;
    private ArrayList<PlannerShopNode> shopNodeList;

    private ImageView tipImage;
    private TextView tipText;
    private String logTag = SnsMyPlannerTagList.class.getSimpleName();
    /**
     * Overwritten with the static list from `TagStickerShopListFragment` on each successful
     * response, so it may become null.
     */
    private ArrayList<StickerNodes> stickerNodeLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_my_planner_sticker_layout);
        // The handlers are built first so they exist before `initView` wires the list and asks it
        // to refresh.
        initViewData();
        initView();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        listHandler = new PlannerMyListResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                stickerNodeLists = TagStickerShopListFragment.localStickerNodess;
                PlannerShopNodes pojo = (PlannerShopNodes) httpResponse.getObject();
                // An empty page only shows the empty state on a refresh; on load-more the list
                // already shown stays as it was.
                if (null == pojo || null == pojo.getPlannerShopNode() || pojo.getPlannerShopNode().size() <= 0) {
                    if (isHeadFresh) {
                        showEmptyState();
                    }
                } else {
                    if (isHeadFresh) {
                        shopNodes = pojo.getPlannerShopNode();
                    } else {
                        // Appending is only reached after `onLoadMore` has checked that
                        // `shopNodes` is non-null and non-empty.
                        shopNodes.addAll(pojo.getPlannerShopNode());
                    }
                    // Both lists are rebuilt from the whole of `shopNodes`, not just the new page,
                    // so the adapter always gets the full set.
                    stickerNodeList = new ArrayList<>();
                    shopNodeList = new ArrayList<>();
                    for (int i = 0; i < shopNodes.size(); i++) {
                        PlannerShopNode node = shopNodes.get(i);
                        // Starts from the server's data; if a local pack has the same id (say 12),
                        // that local `StickerNodes` replaces it and the shop node is flagged as
                        // existing.
                        StickerNodes nodes = node.toStickerNodes("tags");
                        if (stickerNodeLists != null) {
                            for (int j = 0; j < stickerNodeLists.size(); j++) {
                                if (stickerNodeLists.get(j).getId() == node.getId()) {
                                    nodes = stickerNodeLists.get(j);
                                    node.setIsExist(true);
                                }
                            }
                        }
                        stickerNodeList.add(nodes);
                        shopNodeList.add(node);
                    }
                    adapter.setData(stickerNodeList, shopNodeList);
                    adapter.notifyDataSetChanged();
                    hideEmptyState();
                }
                // Runs on both branches, so the refresh or load indicator is ended whether or not
                // the page had data.
                setComplete();
            }

            @Override
            public void onFailure(int errorNo, ResponseNode pojo) {
                super.onFailure(errorNo, pojo);
                LogUtil.d(logTag, "onFailure");
                // Any failure shows the empty state, including a failed load-more.
                showEmptyState();
                setComplete();
            }
        };

        downHandler = new DownResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                // Passes the response as a string to an async task that reports back through this
                // activity's handler, ending in `handleMessage`.
                new DownTagStickerManagerAsyncTask(SnsMyPlannerTagList.this, SnsMyPlannerTagList.this.handler).execute(httpResponse.getObject().toString());
            }

            @Override
            public void onFailure(int errorNo, ResponseNode pojo) {
                super.onFailure(errorNo, pojo);
                // A failed download re-enables downloading in the adapter so the user can try
                // again.
                adapter.setCanDown();
            }
        };
    }

    @Override
    public void initView() {
        super.initView();
        // The "tags" type matches the one passed to `toStickerNodes` when the list is built.
        adapter = new SnsMyPlannerListAdapter(this, "tags");
        // This activity receives both sticker picks (`setStickerCallback`) and download requests
        // (`buyCallback`).
        adapter.setCallBack(this, this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshing(true);

        titleView = (TextView) findViewById(R.id.sns_top_title_tv);
        titleView.setText(getString(R.string.my_download_tag_sticker));
        tipText = (TextView) findViewById(R.id.planner_tip_tv);
        tipImage = (ImageView) findViewById(R.id.planner_tip_image);
        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true));
    }

    /**
     * The message depends on connectivity at the moment it is shown: with no network the
     * no-network icon and text are used, otherwise the empty-data ones.
     */
    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        if (NetUtils.isConnected(this)) {
            tipImage.setImageResource(R.drawable.no_data_empty_icon);
            tipText.setText(R.string.not_down_tag);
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
            // tag file download failed
            case 5138:
                ToastUtil.makeToast(this, getString(R.string.pink_download_failed));
                adapter.setCanDown();
                break;
            // tag file download succeeded
            case 5137:
                ToastUtil.makeToast(this, getString(R.string.pink_download_success));
                // Reads the stored pack for `selectedNode`; a null result makes the loop below do
                // nothing, but downloads are still re-enabled and both events are still sent.
                StickerNodes nodes = TagStickerUtil.readTagStickerJson(SnsMyPlannerTagList.this, selectedNode.getId(), PlannerOrdinaryFun.getVipInfo(selectedNode));
                for (int i = 0; null != nodes && i < stickerNodeList.size(); i++) {
                    // Matching by id updates every entry with that id, marks it as existing, swaps
                    // in the read pack and sends an event carrying it.
                    if (stickerNodeList.get(i).getId() == nodes.getId()) {
                        shopNodeList.get(i).setIsExist(true);
                        shopNodeList.set(i, shopNodeList.get(i));
                        stickerNodeList.set(i, nodes);
                        RxBus.getDefault().send(new RxBusEvent(32049, nodes));
                    }
                }
                adapter.setCanDown();
                RxBus.getDefault().send(new RxBusEvent(32015));
                RxBus.getDefault().send(new RxBusEvent(32018));
                break;

            default:
                break;
        }
        // The message is passed on to the base class once it has been handled here.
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
                this.finish();
                break;


            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the key is still passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        // A refresh always asks for the first page, with 0 as both anchor id and direction value.
        HttpClient.getInstance().enqueue(StickerBuild.getMyPlannerTagList(0, 0), listHandler);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // Uses the last loaded pack's id as the anchor; with nothing loaded yet there is nothing to continue from.
        if (shopNodes == null || shopNodes.isEmpty()) {
            setComplete();
            return;
        }
        // With loaded ids 5, 9 and 14 this requests `getMyPlannerTagList(14, 1)`, continuing after
        // the last pack.
        HttpClient.getInstance().enqueue(StickerBuild.getMyPlannerTagList(shopNodes.get(shopNodes.size() - 1).getId(), 1), listHandler);
    }

    @Override
    public void hideViewCallback() {
    }

    @Override
    public void buyCallback(Object object, String priceStr) {
        if (null != object) {
            selectedNode = (PlannerShopNode) object;
            // With no URL or an id of 0, nothing is downloaded, but `selectedNode` has already
            // been replaced.
            if (selectedNode.getDownload_url() == null || selectedNode.getDownload_url().length() == 0 || 0 == selectedNode.getId()) {
                return;
            }
            HttpClient.getInstance().download(StickerBuild.downloadTagStickerFile(selectedNode.getDownload_url(), selectedNode.getId()), downHandler);
        }
    }

    @Override
    public void setStickerCallback(Object sticker) {
        if (null != sticker) {
            // Wraps the sticker with event code 32019 for whatever listener `ListenerNode` holds,
            // then closes this screen.
            RefreshNode refreshNode = new RefreshNode(32019, sticker);
            ListenerNode.getListenerNode().refreshListener(refreshNode);
            this.finish();
        }
    }
}
