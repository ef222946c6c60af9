/*
 * Displays a paged list of subscribed users in an XRecyclerView and acts as the view side of a
 * SubscriptionPresenter. Refresh and load-more gestures ask the presenter for a page. The
 * presenter's success, failure and follow callbacks update the shared users list, the adapter and
 * the empty-state view. The presenter and adapter are created in initRMethod, which must run
 * before initView attaches the adapter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.subscription;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorUsers;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SubscriptionContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.SubscriptionPresenter;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SubscriptionListActivity extends BaseActivity implements View.OnClickListener, SubscriptionContract.IView, XRecyclerView.LoadingListener {

    /**
     * The same list reference is handed to the adapter, so entries changed here show up there
     * after notifyDataSetChanged. It stays null until the first successful load.
     */
    private List<AuthorUsers> users;
    private SubscriptionUserAdapter adapter;
    private SubscriptionPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_list_layout);
        // initRMethod must run before initView, because initView attaches the adapter that
        // initRMethod creates.
        initIntent();
        initRMethod();
        initView();
    }

    @Override
    public void initIntent() {
    }

    @Override
    public void initRMethod() {
        presenter = new SubscriptionPresenter(this, this);
        adapter = new SubscriptionUserAdapter(this);
        adapter.setPresenter(presenter);
    }


    @Override
    public void initView() {
        // mRecyclerView and emptyView are not declared in this class and come from BaseActivity.
        mRecyclerView = (XRecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        findViewById(R.id.back_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Any of these three event codes puts the list back into the refreshing state. Other codes
        // are ignored.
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
        presenter.getSubscriptionList(true, 0);
    }

    @Override
    public void onLoadMore() {
        // Uses the id of the last loaded item as the paging cursor, so a list ending with id 40
        // passes 40. users must hold at least one item when this runs.
        presenter.getSubscriptionList(false, users.get(users.size() - 1).getId());
    }

    @Override
    public void getSubscriptionListSuccess(boolean isRefresh, List<AuthorUsers> users) {
        // Replaces the held list on both refresh and load-more, so the list the presenter delivers
        // is exactly what is shown.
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
        // Marks only the first entry with a matching uid. The adapter then hides that row's follow
        // button, because is_mefollow is 1.
        for (AuthorUsers user : users) {
            if (user.getUid() == uid) {
                user.setIs_mefollow(1);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the base refresh or load state, then lets the empty view choose what to show from
     * isRefresh and the current users.
     */
    public void setComplete(boolean isRefresh) {
        super.setComplete();
        emptyView.setNoNetEmptyView(isRefresh, users);
    }
}
