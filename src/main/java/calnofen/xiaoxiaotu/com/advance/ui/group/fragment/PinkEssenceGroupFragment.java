/*
 * Shows a paged list of groups for one category, fetched over HTTP and shown in an XRecyclerView.
 * The root view is inflated and set up only once, then reused on each later onCreateView.
 * Pull-to-refresh and load-more both set isHeadFresh and then call loadGroups. The async callback
 * either replaces or extends groupList, and then setComplete pushes that list to the adapter and
 * the empty view. Bus event 5246 runs the same path as a manual refresh.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class PinkEssenceGroupFragment extends BaseFragment implements
        XRecyclerView.LoadingListener {

    /**
     * Read from the "cid" argument; it stays 0 if the bundle lacks that key. getArguments() is
     * dereferenced directly, so the fragment must be created with an arguments bundle.
     */
    private int categoryId;

    private View rootView;
    private PinkGroupAdapter adapter;
    private List<PinkGroupBean> groupList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, argument reading and setup run only on the first call. Later calls return the
        // same view, and groupList and adapter keep their contents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
            if (getArguments().containsKey("cid")) {
                categoryId = getArguments().getInt("cid");
            }
            // initRMethod must run before initView, because initView hands the adapter to the
            // recycler view and the adapter is created in initRMethod.
            initRMethod();
            initView();
        }
        // A view may have only one parent, so it is detached from the container it was last added
        // to before it is returned for reattachment.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initRMethod() {
        adapter = new PinkGroupAdapter(activity);
        adapter.setType(1);

        groupList = new ArrayList<>();
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshing(true);

        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }


    private void loadGroups(int lastId){
        HttpClient.getInstance().enqueue(GroupBuild.getGroupByCategory(categoryId, lastId), new BaseResponseHandler<PinkGroupBeans>(activity, PinkGroupBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                PinkGroupBeans groups = (PinkGroupBeans) response.getObject();

                // A null or zero-count response leaves groupList as it was, even on a refresh, so
                // the items already loaded stay on screen.
                if (groups != null && groups.getCounts() > 0) {

                    if (isHeadFresh) {
                        // A refresh swaps in the response's own list, and later load-more calls
                        // append into that same list object.
                        groupList = groups.getGroups();
                    } else {
                        groupList.addAll(groups.getGroups());
                    }
                }
                // This runs for empty results as well, so the loading state is always cleared
                // after a successful response.
                setComplete(true);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorNode) {
                super.onFailure(statusCode, errorNode);

                setComplete(false);
            }
        });
    }

    /**
     * Shared finish step for success and failure. It clears isRequsting, rebinds the current
     * groupList, and passes the success flag with code 40 to the empty view.
     */
    public void setComplete(boolean complete) {
        super.setComplete();
        isRequsting = false;
        adapter.setList(groupList);
        adapter.notifyDataSetChanged();
        emptyView.setEmptyView(isHeadFresh, groupList, complete, 40);
    }


    @Override
    public void onRefresh() {
        // Records an analytics event on every refresh, including refreshes started by the bus
        // event.
        PinkClickEvent.onEvent(activity, "kCircleHomeChoiceview");

        isHeadFresh = true;
        loadGroups(0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        if (groupList != null && groupList.size() > 0) {
            // The current item count is sent as the paging value. For example, with 20 groups
            // loaded the call is loadGroups(20).
            loadGroups(groupList.size());
        } else {
            // With no items yet, load-more asks for the first page, and the result is appended to
            // the empty list.
            loadGroups(0);
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            case 5246:
                onRefresh();
                break;
        }
    }
}
