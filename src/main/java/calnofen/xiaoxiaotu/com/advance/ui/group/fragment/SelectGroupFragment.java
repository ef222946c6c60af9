/*
 * Shows a category's groups for choosing one. The groups come either from a PinkGroupBeans handed
 * in as the "object" argument or are fetched page by page with GroupBuild.getGroupsByCategory.
 * Refresh and load more set isHeadFresh, which loadGroups reads to replace or append, and each
 * network load ends in setComplete(boolean) to redraw the list and the empty view. Selection state
 * lives on the group beans themselves: an RxBus event carrying a gid toggles that group and clears
 * the rest. Touching the list closes the soft keyboard.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 通过分类查找粉团
 */
public class SelectGroupFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private View rootView;
    private static final String CID_KEY="cid";
    private int categoryId;
    private PinkGroupAdapter adapter;
    private List<PinkGroupBean> groups;
    /**
     * Groups passed in through the "object" argument; when set, they are shown as they are and no
     * network load is made.
     */
    private PinkGroupBeans groupBeans;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
            // getArguments() is dereferenced directly, so the fragment must be created with an
            // arguments bundle.
            if(getArguments().containsKey(CID_KEY)){
                categoryId = getArguments().getInt(CID_KEY);
            }
            if(getArguments().containsKey("object")){
                groupBeans = (PinkGroupBeans) getArguments().getSerializable("object");
            }
            initRMethod();
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initRMethod() {
        adapter = new PinkGroupAdapter(activity);
        adapter.setType(1);
        groups = new ArrayList<PinkGroupBean>();
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);

        if(groupBeans != null){
            // Preloaded groups turn off load more because they arrive as one complete list; a
            // preloaded bean with no groups goes straight to the empty view.
            if(groupBeans.getCounts()>0){
                mRecyclerView.setLoadingMoreEnabled(false);
                groups = groupBeans.getGroups();
                adapter.setList(groups);
                adapter.notifyDataSetChanged();
            }else{
                setComplete(true);
            }
        }else {
            // Without preloaded data the list starts in its refreshing state.
            mRecyclerView.setRefreshing(true);
        }
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list so it still scrolls; the listener
                // only closes the keyboard.
                KeyBoardUtils.closeKeyboard(SelectGroupFragment.this.activity, mActivity.getCurrentFocus());
                return false;
            }
        });
        adapter.isSelect();
    }

    /**
     * gid is a paging cursor: 0 for the first page, otherwise the id of the last group shown (see
     * onLoadMore). A head refresh replaces groups and a load more appends to them.
     */
    private void loadGroups(int gid) {
        HttpClient.getInstance().enqueue(GroupBuild.getGroupsByCategory(categoryId, gid), new BaseResponseHandler<PinkGroupBeans>(activity, PinkGroupBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                PinkGroupBeans ls = (PinkGroupBeans) response.getObject();
                // A null or zero-count response keeps groups unchanged but still finishes the load
                // as a success.
                if (ls != null && ls.getCounts() > 0) {
                    if (isHeadFresh) {
                        groups = ls.getGroups();
                    } else {
                        groups.addAll(ls.getGroups());
                    }
                }
                setComplete(true);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                setComplete(false);

            }
        });
    }

    /**
     * Overload of the base no-argument setComplete; after each load it pushes groups into the
     * adapter and lets the empty view react to head refresh, the list and the success flag.
     */
    public void setComplete(boolean success) {
        super.setComplete(); //设置加载完成
        isRequsting = false; //设置是否正在请求数据
        adapter.setList(groups);
        adapter.notifyDataSetChanged();
        emptyView.setEmptyView(isHeadFresh, groups, success, 40);
    }

    public void select(int gid) {
        // Single selection: the matching group toggles and every other group is cleared. Example:
        // with A selected, select(B) leaves only B selected; select(B) again leaves none.
        if (groups == null || groups.size() == 0) {
            return;
        }
        for (PinkGroupBean groupBean : groups) {
            if (groupBean.getGid() == gid) {
                if (groupBean.isSelect()) {
                    groupBean.setSelect(false);
                } else {
                    groupBean.setSelect(true);
                }
            } else {
                groupBean.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        if(groupBeans != null){
            // Preloaded groups are never fetched again; a refresh only ends the refreshing state
            // through the base setComplete().
            setComplete();
        }else {
            loadGroups(0);
        }
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        if (groups != null && groups.size() > 0) {
            // The cursor is the id (getId) of the last group, not its gid. Example: 20 groups
            // whose last id is 345 give loadGroups(345).
            int lastIndex = groups.size() - 1;
            int last = groups.get(lastIndex).getId();
            loadGroups(last);
        } else {
            loadGroups(0);
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            case 38438://选择粉团
                // The event object must be an Integer group id; any other type throws at this
                // cast.
                int gid = (int) rxBusEvent.getObject();
                select(gid);
                break;
            case 5246:
                onRefresh();
                break;
            default:
                break;
        }
    }
}
