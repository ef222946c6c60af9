/*
 * Lists recommended groups in a pull-to-refresh list with loading more turned off. The first
 * request is sent from initData when the view is first built, and each refresh repeats it. The
 * response replaces groups only when it carries a positive count; showGroups then updates the
 * empty view and the adapter. rootView is cached, so later onCreateView calls return the same view
 * after detaching it from its old parent.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsRecommendGroupFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    //------------------------ 成员变量 ------------------------------
    private View rootView;
    private PinkGroupAdapter adapter;
    private List<PinkGroupBean> groups;

    //------------------------ 创建视图 ------------------------
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, data setup and the first request happen once per fragment instance; later
        // view creations reuse this view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
            initData();
            initUI();
        }
        // A view can have only one parent, so the cached view is detached before being handed back
        // to a new container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initUI() {

        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setAdapter(adapter);
        // Loading more is disabled, so onLoadMore is left empty and every load goes through
        // loadRecommendGroups.
        mRecyclerView.setLoadingMoreEnabled(false);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }

    public void initData() {
        groups = new ArrayList<PinkGroupBean>();
        adapter = new PinkGroupAdapter(activity);
        adapter.setType(1);
        loadRecommendGroups();

    }

    /**
     * 加载推荐小组
     */
    private void loadRecommendGroups() {
        HttpClient.getInstance().enqueue(GroupBuild.getRecommentGroups(), new BaseResponseHandler<PinkGroupBeans>(activity, PinkGroupBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                PinkGroupBeans topicNodes = (PinkGroupBeans) response.getObject();
                // A null object or a zero count leaves groups as it was. Example: with 5 groups
                // shown, a refresh that returns counts 0 still sets those 5 groups on the adapter.
                if (topicNodes != null && topicNodes.getCounts() > 0) {
                    groups = topicNodes.getGroups();
                }
                showGroups(true);

            }

            @Override
            public void onFailure(int code, ResponseNode response) {
                super.onFailure(code, response);
                showGroups(false);
            }
        });

    }


    //--------------- 显示数据 ------------------------
    private void showGroups(boolean loadSuccess) {
        // setComplete ends the refresh state before any other step, on success and on failure
        // alike.
        super.setComplete();
        emptyView.setEmptyView(isHeadFresh, groups, loadSuccess, 42);
        // On a header refresh the adapter is always reset, even with an empty list. On any other
        // load, an empty list leaves the adapter as it is.
        if (isHeadFresh == false && (groups == null || groups.size() == 0)) {
            return;
        }
        adapter.setList(groups);
        adapter.notifyDataSetChanged();
    }


    //---------------------------- 监听方法 --------------------------------------------

    @Override
    public void onRefresh() {
        // isHeadFresh is set before the request so showGroups treats the result as a full reload.
        isHeadFresh = true;
        loadRecommendGroups();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // Event 5246 reloads the recommended groups through onRefresh.
            case 5246:
                onRefresh();
                break;
        }
    }
}
