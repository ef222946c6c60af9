/*
 * Shows the current user's groups in a list that only refreshes, since load-more is turned off,
 * and offers a button that opens another activity for a result. The root view is built once and
 * kept, so later onCreateView calls reuse it instead of reloading. loadGroups sends the list
 * request, and its handler replaces or extends groupNodes according to isHeadFresh, then hands the
 * adapter a copy. A returned tab result or certain bus events bring the list back to the first
 * page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkEssenceGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnTabAactivityResultListener;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMyGroupFragment extends BaseFragment implements View.OnClickListener, OnTabAactivityResultListener ,XRecyclerView.LoadingListener{
    private View rootView;
    private SnsGroupAdapter groupAdapter;
    private ArrayList<GroupNode> groupNodes;
    private String TAG = "SnsMyGroupFragment";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the first load happen only once, and a recreated fragment view reuses the
        // kept rootView and its data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_my_group_layout, container, false);
            initRMethod();
            initView();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null)
        {
            // A view can have only one parent, so the kept root is detached from its old container
            // before it is returned again.
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initRMethod() {
        groupAdapter = new SnsGroupAdapter(activity);
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(groupAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRefreshing(true);

        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);

        rootView.findViewById(R.id.bottom_lay).setOnClickListener(this);
    }


    @Override
    public void initData() {
        // The list must exist before the first response arrives, because the handler may append to
        // or clear it.
        groupNodes = new ArrayList<>();
        // The first response replaces the list rather than appending to it.
        isHeadFresh = true;
        loadGroups(0,0);
    }

    private void loadGroups(int lastId, int num) {
        // The request flag is 0 for a head refresh and 1 otherwise.
        int isRefresh = isHeadFresh ? 0 : 1;
        HttpClient.getInstance().enqueue(GroupBuild.getGroupMeList(lastId, num, isRefresh), new GroupListResponseHandler(getActivity()) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ArrayList<GroupNode> nodes = ((GroupNodes)response.getObject()).getGroupNodes();
                if (nodes != null && nodes.size() > 0) {
                    if (isHeadFresh) {
                        groupNodes = nodes;
                    } else {
                        groupNodes.addAll(nodes);
                    }
                    // The adapter receives a copy, so later changes to groupNodes do not reach it
                    // until the next setList.
                    ArrayList<GroupNode> news = new ArrayList<>();
                    news.addAll(groupNodes);
                    groupAdapter.setList(news);
                    groupAdapter.notifyDataSetChanged();
                } else if (!response.isCache()) {
                    ArrayList<GroupNode> news = new ArrayList<>();
                    groupNodes.clear();
                    groupAdapter.setList(news);
                    groupAdapter.notifyDataSetChanged();
                }
                setComplete(true);
            }

            @Override
            public void onFailure(int failureType, ResponseNode errorNode) {
                super.onFailure(failureType, errorNode);
                setComplete(false);
            }
        });
    }


    public void setComplete(boolean isSuccess) {
        super.setComplete();
        // The empty view decides from the refresh flag, the current list and the success flag
        // whether to appear.
        emptyView.setEmptyView(isHeadFresh, groupNodes, isSuccess, 53);
    }


    @Override
    public void onRefresh() {
        isHeadFresh = true;
        loadGroups(0,0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        if (groupNodes != null && groupNodes.size() > 0) {
            // Pages by the last group's id and the count already loaded, e.g. 12 groups ending in
            // id 87 gives loadGroups(87, 12).
            loadGroups(groupNodes.get(groupNodes.size() - 1).getId(), groupNodes.size());
        } else {
            loadGroups(0,0);
        }
    }

    @Override
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        // Any tab result reloads from the first page, whatever its request or result code.
        isHeadFresh = true;
        loadGroups(0, 0);
    }


    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            case 1019:
            case 5246:
                // These events put the list into its refreshing state instead of calling
                // loadGroups directly.
                mRecyclerView.setRefreshing(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_lay:
                Intent intent=new Intent(getActivity(), PinkEssenceGroupActivity.class);
                intent.putExtra("type",1);
                // Started through the host activity with request code 1004, so the result is
                // delivered to that activity rather than to this fragment.
                mActivity.startActivityForResult(intent,1004);
                break;
        }
    }
}
