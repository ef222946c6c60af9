/*
 * Shows a paged list of users in an XRecyclerView, filled from SubscriptionPresenter's hot
 * subscription list. Refresh, load-more, follow and empty-state handling match
 * SubscriptionListActivity. The root view is inflated once and reused across onCreateView calls,
 * so the presenter, adapter and loaded list survive view recreation.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.subscription;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorUsers;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SubscriptionContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.SubscriptionPresenter;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SubscriptionListFragment extends BaseFragment implements SubscriptionContract.IView, XRecyclerView.LoadingListener {

    private View rootView;
    private SubscriptionPresenter presenter;
    /**
     * Shared by reference with the adapter through setList. It stays null until the first
     * successful load.
     */
    private List<AuthorUsers> users;
    private SubscriptionUserAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and wires the views only on the first call. Later calls return the cached
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
            initRMethod();
            initView();
        }
        // A reused rootView may still be attached to the previous container, and a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initRMethod() {
        // activity is not declared in this class and comes from BaseFragment, as do mRecyclerView
        // and emptyView.
        presenter = new SubscriptionPresenter(activity, this);
        adapter = new SubscriptionUserAdapter(activity);
        adapter.setPresenter(presenter);
    }


    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }

    @Override
    public void call(RxBusEvent event) {
        // Any of these three event codes restarts the refreshing state. Other codes are ignored.
        switch (event.getWhat()) {
            case 5246:
            case 20142:
            case 20143:
                mRecyclerView.setRefreshing(true);
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.getHotSubscriptionList(true, 0);
    }

    @Override
    public void onLoadMore() {
        // Passes the id of the last loaded item as the cursor. This needs at least one item in
        // users.
        presenter.getHotSubscriptionList(false, users.get(users.size() - 1).getId());
    }

    @Override
    public void getSubscriptionListSuccess(boolean isRefresh, List<AuthorUsers> users) {
        // Replaces the held list on both refresh and load-more, so the adapter always shows the
        // presenter's latest list.
        this.users = users;
        adapter.setList(users);
        setComplete(isRefresh);
    }

    @Override
    public void getSubscriptionListFail(boolean isRefresh) {
        setComplete(isRefresh);
    }

    @Override
    public void followSubscriptionSuccess(int uid) {
        // Marks the first entry with a matching uid as followed, so rebinding hides its follow
        // button.
        for (AuthorUsers user : users) {
            if (user.getUid() == uid) {
                user.setIs_mefollow(1);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Finishes the base refresh or load state, then updates the empty view from isRefresh and
     * users.
     */
    public void setComplete(boolean isRefresh) {
        super.setComplete();
        emptyView.setNoNetEmptyView(isRefresh, users);
    }
}
