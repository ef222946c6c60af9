/*
 * Fetches the signed-in user's blacklist from the server, shows it in a pull-to-refresh list, and
 * lets the user unblock an entry or open a blocked user's profile. Each request's handler stores
 * its result in blackList, then calls setComplete, which pushes the list into the adapter and
 * updates the empty-state view. A successful unblock sets needRefresh, and leaving through the
 * back button or back key then notifies registered listeners before finishing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.BlackNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsBlackListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.BlackBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BlackListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RelieveBlackResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.RelieveListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 黑名单列表页面
 */
public class SnsBlackListActivity extends BaseActivity implements
        Handler.Callback, View.OnClickListener,
        AdapterView.OnItemClickListener, RelieveListener, XRecyclerView.LoadingListener {
    private String logTag = "SnsBlackListActivity";
    private SnsBlackListAdapter adapter;
    private ArrayList<BlackNode> blackList;
    /**
     * Index of the entry removed by the most recent successful unblock; it is only written in that
     * success callback.
     */
    private int relievePosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_common_list_layout);
        initViews();
        loadBlackList();
    }

    private void initViews() {
        adapter = new SnsBlackListAdapter(this);
        adapter.setRelieveListener(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.sq_ui_lahei_title);
        mRecyclerView = ((XRecyclerView) findViewById(R.id.xRecyclerView));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // The spinner shows while the first load from onCreate runs. Loading more is disabled, so
        // paging never happens and every refresh reloads the whole list.
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        findViewById(R.id.ivBack).setOnClickListener(this);
        // setComplete reads emptyView, so it must be assigned here before any request finishes.
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    private void loadBlackList() {
        HttpClient.getInstance().enqueue(BlackBuild.getBlacklist(MyPeopleNode.getPeopleNode().getUid()), new BlackListResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                LogUtil.d("" + httpResponse.isCache());
                LogUtil.d("" + httpResponse.getResult());
                // Replaces the whole list with the server result rather than merging into it.
                blackList = (ArrayList<BlackNode>) httpResponse.getObject();
                SnsBlackListActivity.this.setComplete(true);
            }

            @Override
            public void onFailure(int errorType, ResponseNode errorNode) {
                super.onFailure(errorType, errorNode);
                // On failure blackList keeps its previous value, which is still null if the first
                // load failed. setComplete passes it on with the failure flag so the empty view
                // can react.
                SnsBlackListActivity.this.setComplete(false);
            }
        });
    }

    private void finishWithRefresh() {
        if (needRefresh) {
            // Listeners are only notified when at least one unblock succeeded on this screen.
            ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20020));
        }
        finish();
    }

    @Override
    protected void onServerError(String errorMsg, String errorCode) {
        super.onServerError(errorMsg, errorCode);
        setComplete(false);
    }

    /**
     * Used by the load, error and unblock paths alike. super.setComplete() ends the refresh state,
     * and emptyView then decides what to show from isHeadFresh, the current list and the success
     * flag.
     */
    public void setComplete(boolean isSuccess) {
        adapter.setList(blackList);
        adapter.notifyDataSetChanged();
        super.setComplete();
        emptyView.setEmptyView(isHeadFresh, blackList, isSuccess, 60);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finishWithRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        viewBlockedProfile(position);
    }

    private void viewBlockedProfile(int pos) {
        LogUtil.d(logTag, "viewHerProfileFromBlock pos=" + pos);
        // Positions here count from 1: pos 1 opens blackList.get(0). With three entries, pos 3
        // maps to index 2, while pos 0 and pos 4 are ignored.
        if (blackList != null && pos <= blackList.size() && pos > 0) {
            ActionUtil.goActivity("pinksns://user/info?uid=" + blackList.get(pos - 1).getfUid(), this);
        }
    }

    @Override
    public void onRefresh() {
        loadBlackList();
    }

    @Override
    public void onLoadMore() {
        loadBlackList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both exit paths go through finishWithRefresh so pending listener notifications are not
        // lost.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithRefresh();
        }
        return false;
    }

    @Override
    public void onRelieveListener(final int Position) {
        // Position indexes blackList directly from zero, unlike the profile click path above.
        BlackNode node = blackList.get(Position);
        HttpClient.getInstance().enqueue(BlackBuild.relieveBlacklist(node.getUid(), node.getfUid()), new RelieveBlackResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                needRefresh = true;
                relievePosition = Position;
                // The list can be replaced by a refresh while the unblock request is pending. The
                // check stops a removal past the end, e.g. Position 4 after a reload that left
                // four entries.
                if (relievePosition < blackList.size()) {
                    blackList.remove(relievePosition);
                    adapter.notifyDataSetChanged();
                }
                // This pushes the shortened list back into the adapter, so removing the last entry
                // brings up the empty state.
                SnsBlackListActivity.this.setComplete(true);
            }
        });
    }
}
