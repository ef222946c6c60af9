/*
 * Shows the emotion packs the current user has bought. They are loaded in one request and drawn by
 * SnsMyEmotionListAdapter next to the emotions stored locally. Refreshes go through onRefresh,
 * which sends the request to listHandler; on success the handler stores the emotions and redraws,
 * and setComplete ends the refresh and updates the empty view. When the adapter reports flag 3 for
 * an item, the pack is bought, downloaded and registered locally, and then the list is redrawn.
 * needRefresh is set by a purchase or by a repurchase result, and it makes finish broadcast events
 * 20037 and 20051.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.model.EmotionDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.tool.MatEmotionUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.EmotionBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 我买过的表情列表：未下载的表情可购买即下载，过期的进入表情详情重新购买
 */
public class SnsMyEmotionList extends BaseActivity implements View.OnClickListener,
        SnsMyEmotionListAdapter.OnSetEmotionStatusListener, XRecyclerView.LoadingListener {

    /**
     * Created once in initViewData and reused for every redraw; showEmotions gives it both the
     * bought list and the local emotion list.
     */
    private SnsMyEmotionListAdapter emotionAdapter;
    /**
     * The last non-empty bought list from the server. It stays null until one arrives and is
     * passed to the empty view to decide what to show.
     */
    private List<EmotionDetailNode> emotions;
    /**
     * Shared by every refresh request. It is built before initView, so it already exists when the
     * first refresh starts.
     */
    private BaseResponseHandler<ListEmotionNodes> listHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_common_list_layout);
        // The order matters: the handler must exist before initView starts refreshing, and the
        // adapter must exist before it is attached to the list.
        initResponseHandler();
        initViewData();
        initView();
    }

    @Override
    public void initViewData() {
        emotionAdapter = new SnsMyEmotionListAdapter(this);
        emotionAdapter.setOnEmotionStatusListener(this);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.material_type_emotion)
                + getResources().getString(R.string.material_buy_record));
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(emotionAdapter);
        // Pull-to-refresh and load-more calls on the list come back to this activity's onRefresh
        // and onLoadMore.
        mRecyclerView.setLoadingListener(this);
        // 我的表情一次取全
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRefreshing(true);
        findViewById(R.id.ivBack).setOnClickListener(this);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    @Override
    public void initResponseHandler() {
        listHandler = new BaseResponseHandler<ListEmotionNodes>(this, ListEmotionNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ListEmotionNodes nodes = (ListEmotionNodes) response.getObject();
                // A null or empty reply keeps the previous emotions and skips the redraw, so
                // setComplete then judges emptiness from whatever list was there before.
                if (nodes != null && nodes.getCounts() > 0) {
                    emotions = nodes.getEmotions();
                    showEmotions();
                }
                // A cached reply only fills the list early. The refresh stays open until the
                // network reply arrives and ends it.
                if (!response.isCache()) {
                    setComplete(true);
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode errorResponse) {
                super.onFailure(errorCode, errorResponse);
                // Failure leaves emotions as they were, so a list already on screen stays visible.
                setComplete(false);
            }
        };
    }

    private void showEmotions() {
        // The local emotion list is re-read on every redraw, so packs downloaded since the last
        // redraw show their new status.
        emotionAdapter.setData(emotions, EmotionUtil.getEmotionList(this));
        emotionAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the refresh through the base setComplete. The empty view then chooses its state from
     * whether this was a head refresh, the current list, the result, and the fixed value 55.
     */
    public void setComplete(boolean isSuccess) {
        super.setComplete();
        emptyView.setEmptyView(isHeadFresh, emotions, isSuccess, 55);
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        // Always asks for page 0 for the current user's uid, because loading more is turned off.
        HttpClient.getInstance().enqueue(EmotionBuild.getMyEmotionList(MyPeopleNode.getPeopleNode().getUid(), 0), listHandler);
    }

    @Override
    public void onLoadMore() {
        // Loading more is disabled, so this is not expected to run; if it does, it only closes the
        // loading state.
        setComplete();
    }

    /**
     * flag 为 3：购买即下载
     */
    @Override
    public void onEmotionStatusListener(final EmotionDetailNode node, int flag) {
        // Any other flag is ignored here.
        if (flag != 3) {
            return;
        }
        // Set before the purchase starts, so finish broadcasts even when the purchase or the
        // download fails.
        needRefresh = true;
        final int emotionId = MathUtil.parseInt(node.getId());
        MatEmotionUtils.buy(this, emotionId, node.getDateline(), false, null, new NetCallbacks.LoadResultCallback<String>() {
            @Override
            public void report(boolean success, String result) {
                // A failed purchase and a pack without a download URL are both reported as a
                // failed download and stop here.
                if (!success || TextUtils.isEmpty(node.getDownload_url())) {
                    downloadFinished(false);
                    return;
                }
                MatEmotionUtils.download(SnsMyEmotionList.this, emotionId, node.getDownload_url(),
                        new NetCallbacks.LoadResultCallback<String>() {
                            @Override
                            public void report(boolean success, String result) {
                                if (success) {
                                    // Registers the downloaded pack locally with these values: its
                                    // id as a string, its dateline and expiry parsed to int, its
                                    // free type, and 1 when the task type is "4", otherwise 0. For
                                    // example, a task of type "4" passes 1, and a missing task
                                    // passes 0.
                                    EmotionUtil.readEmotionJson(SnsMyEmotionList.this, "" + emotionId,
                                            MathUtil.parseInt(node.getDateline()),
                                            (node.getTask() != null && "4".equals(node.getTask().getType())) ? 1 : 0,
                                            MathUtil.parseInt(node.getExpire_time()), node.getFree_type());
                                }
                                // Called for both outcomes, so the adapter's requesting state is
                                // cleared once the download answers.
                                downloadFinished(success);
                            }
                        });
            }
        });
    }

    private void downloadFinished(boolean success) {
        // Besides the toast, clears the adapter's requesting state and redraws, so the item
        // reflects the new local emotions.
        ToastUtil.makeToast(this, getString(success ? R.string.pink_download_success : R.string.pink_download_failed));
        emotionAdapter.setRequesting(false);
        showEmotions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 过期表情在详情页重新购买后回来，刷新列表
        if (requestCode == 1010 && resultCode == 1010) {
            needRefresh = true;
            // Marks the list for broadcast on finish and refreshes it again.
            mRecyclerView.setRefreshing(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Overridden so that any caller of finish, including the back icon, sends both events
        // after a purchase or repurchase.
        if (needRefresh) {
            RxBus.getDefault().send(new RxBusEvent(20037));
            RxBus.getDefault().send(new RxBusEvent(20051));
        }
        super.finish();
    }
}
