/*
 * Shows a paged list of announcements. Opening the screen or pulling down requests the first page
 * and replaces the list, while reaching the end requests items after the last shown id and appends
 * them. Both paths go through loadAnnounces, whose success and failure callbacks both end in
 * setComplete, which hands the current list to the adapter and updates the empty view. The refresh
 * flag, request flag, list view and empty view are inherited from BaseActivity and shared by these
 * methods.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AnnounceBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AnnounceBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.AnnounceAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsAnnounceListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Holds every item shown: replaced on a refresh that returns data, and extended on each load
     * more.
     */
    private List<AnnounceBean> announces;
    private AnnounceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_common_list_layout);
        // initRMethod must run before initView, because initView hands the adapter to the list
        // view and would otherwise pass null.
        initRMethod();
        initView();
        initData();
    }

    @Override
    public void initRMethod() {
        announces = new ArrayList<>();
        adapter = new AnnounceAdapter(SnsAnnounceListActivity.this);
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setText(R.string.announce_txt);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SnsAnnounceListActivity.this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        findViewById(R.id.ivBack).setOnClickListener(this);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    private void loadAnnounces(int lastId) {
        isRequsting = true;
        // The second request argument is 0 for a refresh and 1 for a load-more page, chosen from
        // the flag set by onRefresh or onLoadMore just before this call.
        int size = isHeadFresh ? 0 : 1;
        HttpClient.getInstance().enqueue(CommonBuild.getAnnounceList(lastId,size), new BaseResponseHandler<AnnounceBeans>(SnsAnnounceListActivity.this, AnnounceBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                AnnounceBeans result = (AnnounceBeans) response.getObject();
                // A null result or a zero count leaves the list untouched, so a refresh that
                // returns nothing keeps the items already shown.
                if (result != null && result.getCounts() > 0) {
                    List<AnnounceBean> list = result.getList();
                    if (isHeadFresh) {
                        // The response's own list becomes the backing list, so a later load more
                        // appends into that same list.
                        announces = list;
                    } else {
                        announces.addAll(list);
                    }
                }

                setComplete();
            }

            @Override
            public void onFailure(int code, ResponseNode msgNode) {
                super.onFailure(code, msgNode);
                // Failure also goes through setComplete, so the adapter and empty view are
                // refreshed with whatever list is already held.
                setComplete();
            }
        });
    }

    @Override
    public void setComplete() {
        super.setComplete();
        adapter.setParams(announces);
        adapter.notifyDataSetChanged();

        emptyView.setNoNetEmptyView(isHeadFresh,announces);
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        loadAnnounces(0);
    }

    @Override
    public void onLoadMore() {
        // With no items there is no last id to page from, so a load more falls back to a full
        // refresh.
        if (announces.isEmpty()) {
            onRefresh();
            return;
        }
        isHeadFresh = false;
        // For example, if the last shown item has id 57, the request is sent with lastId 57 and
        // size 1.
        loadAnnounces(announces.get(announces.size() - 1).getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
