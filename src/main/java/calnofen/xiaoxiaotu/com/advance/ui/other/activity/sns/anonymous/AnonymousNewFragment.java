/*
 * Shows the newest anonymous posts in a refreshable, paged list and routes taps and likes to
 * screens and presenter calls. onCreateView builds the view once and reuses it. On that first
 * build it calls initRMethod, initView and initData in that order, so the adapter and presenter
 * exist before the list is wired and the first load is requested. The presenter answers through
 * the IView callbacks, which replace the node list, rebind the adapter and update the empty view.
 * Bus events can trigger a refresh, remove a post, reload, or change a like state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.activity.FmRadioActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.AnonyCommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnAnonyItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.AnonymousContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.AnonymousPresenter;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class AnonymousNewFragment extends BaseFragment implements OnAnonyItemClickListener, ScrollableHelper.ScrollableContainer, AnonymousContract.IView, XRecyclerView.LoadingListener {

    /**
     * Starts as an empty list and is replaced on each successful load; onLoadMore and the bus
     * handler read it and change it.
     */
    private List<AnonymousNode> nodes;
    private AnonyCommonAdapter adapter;
    private AnonymousPresenter presenter;
    /**
     * False while a like request is pending; likeSuccess and likeFail set it back to true, so only
     * one like request runs at a time.
     */
    private boolean likeReady;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so recreating the fragment's view reuses the
        // existing tree and skips setup and the first load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hot_anonymous_fragment, container, false);
            initRMethod();
            initView();
            initData();
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        // A cached view may still be attached to its previous container. Android throws when a
        // view that already has a parent is added again, so it is detached first.
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initRMethod() {
        likeReady = true;
        // The adapter starts with a null list; data arrives through setNewData when the first load
        // succeeds.
        adapter = new AnonyCommonAdapter(activity, null);
        adapter.setOnItemClickListener(this);
        nodes = new ArrayList<>();
        presenter = new AnonymousPresenter(activity, this);
    }

    @Override
    public void initView() {
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.empty_view);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
    }

    @Override
    public void initData() {
        // Requests with the refresh flag set and zero for both numeric arguments; onRefresh reuses
        // this same call.
        presenter.getAnonymousList(true, 0, 0, "new");
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        // Pages from the last loaded node's bodyId, with 1 as the second numeric argument. The
        // last element is read directly, so at least one node must already be loaded.
        int bodyId = nodes.get(nodes.size() - 1).getBodyId();
        presenter.getAnonymousList(false, bodyId, 1, "new");
    }

    @Override
    public void getAnonymousListSuccess(boolean refresh, List<AnonymousNode> nodes) {
        // Used for both refresh and load-more: the field and the adapter are both pointed at the
        // list the presenter returns.
        this.nodes = nodes;
        adapter.setNewData(nodes);
        adapter.notifyDataSetChanged();
        updateEmptyView(refresh, true);
    }

    @Override
    public void getAnonymousListFail(boolean refresh) {
        updateEmptyView(refresh, false);
    }

    private void updateEmptyView(boolean refresh, boolean flag) {
        // Ends the base class's refresh or loading state first; the empty view then decides what
        // to show from the current nodes and the success flag.
        super.setComplete();
        emptyView.setEmptyView(refresh, nodes, flag, 52);
    }

    @Override
    public void likeSuccess(int position) {
        likeReady = true;
        // The presenter updates the like state of the node at position within nodes, then the
        // whole adapter is rebound.
        presenter.changeLikeState(nodes, position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void likeFail() {
        likeReady = true;
    }

    @Override
    public void onItemClick(AnonymousNode node, int position) {
        // When the user is not logged in, every tap goes to login, whichever node was tapped.
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", activity);
        } else {
            if (node != null) {
                // Negative ids mark special entries. An id of -1 opens the compose screen with the
                // node's category and category name. An id of -2 opens the radio screen for its fm
                // id and logs a click event. Any other id opens the post detail by bodyId.
                if (node.getId() == -1) {
                    Intent intent = new Intent(activity, AddAnonymousActivity.class);
                    intent.putExtra(ActivityLib.PLANET_TYPE, node.getCategory());
                    intent.putExtra(ActivityLib.PLANET_NAME, node.getCategoryName());
                    activity.startActivity(intent);
                } else if (node.getId() == -2) {
                    Intent intent = new Intent(activity, FmRadioActivity.class);
                    intent.putExtra("bodyId", Integer.valueOf(node.getFmId()));
                    activity.startActivity(intent);
                    PinkClickEvent.onEvent(activity, activity.getResources().getString(R.string.fm_anonymous_click), new AttributeKeyValue("body_id", node.getFmId()));
                } else {

                    Intent intent = new Intent(activity, AnonymousDetailActivity.class);
                    intent.putExtra("bodyId", node.getBodyId());
                    activity.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onLikeClick(AnonymousNode node, int position) {
        // Taps made while a like is pending are dropped, not queued.
        if (likeReady) {
            likeReady = false;
            presenter.likeAnonymous(node, position);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Only the five listed event codes are handled; any other code is ignored.
        switch (event.getWhat()) {
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
            case 35001:
                int bodyId = (int) event.getObject();
                // Removes only the first node with a matching bodyId. Breaking right after the
                // removal keeps the for-each loop from advancing its iterator, which would throw
                // ConcurrentModificationException.
                for (AnonymousNode node : nodes) {
                    if (node.getBodyId() == bodyId) {
                        nodes.remove(node);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 35004:
                initData();
                break;
            case 35000:
                // The event's object is cast to the int position whose like state the presenter
                // updates.
                presenter.changeLikeState(nodes, (int) event.getObject());
                adapter.notifyDataSetChanged();
                break;
            case 35017:
                mRecyclerView.setRefreshing(true);
                break;
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}
