/*
 * Hosts one news channel's list inside a screen that can show a title bar with a back button.
 * onCreateView inflates the layout only once. It reads the arguments into fields and then has
 * initView build a child list fragment whose arguments are derived from those fields. Later calls
 * reuse the same root view. A listener registered through getSubFragmentListView is told when the
 * child's list view is ready. refreshToutiaoList passes a refresh on to the child once the child
 * exists.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeListManager;
import calnofen.xiaoxiaotu.com.advance.ui.home.hoeminterface.AsyncLoadingListViewListener;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 头条页：标题栏和一个频道的资讯列表(ToutiaoChildFragment)。
 * 参数："object" 刷新后是否提示推荐，"object2" 是否显示标题栏，"object3" 创建时是否刷新，
 * "currentPage" 频道序号(从 0 开始)
 */
public class ToutiaoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Not used by this class itself; it is passed on to the child as its "object2" flag.
     */
    private boolean autoShowRecommend;
    private boolean showToolbar;
    /**
     * Starts as true, so the child still refreshes on creation when there are no arguments or
     * "object3" is absent.
     */
    private boolean refreshOnCreate = true;
    private int currentPage;
    private ToutiaoChildFragment childFragment;
    private AsyncLoadingListViewListener listViewListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only on the first call, so initIntent, initView and the child
        // fragment transaction run once per fragment instance, not each time the view is
        // recreated.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_toutiao, container, false);
            initIntent();
            initView();
        }
        // A view can have only one parent, and Android throws when a view that still has a parent
        // is added again. A reused root must therefore be detached from its old container before
        // it is returned.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    /**
     * Without arguments every field keeps its default: no recommend hint, no title bar, refresh on
     * create, and page 0.
     */
    public void initIntent() {
        Bundle args = getArguments();
        if (args != null) {
            autoShowRecommend = args.getBoolean("object", false);
            showToolbar = args.getBoolean("object2", false);
            refreshOnCreate = args.getBoolean("object3", true);
            currentPage = args.getInt("currentPage", 0);
        }
    }

    @Override
    public void initView() {
        root.findViewById(R.id.rlToutiaoTitle).setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        // 首页的头条 tab 没有返回
        View backView = root.findViewById(R.id.ivBack);
        // activity comes from BaseFragment. Inside MainActivity the back button is hidden; in any
        // other host it finishes that activity.
        backView.setVisibility(activity instanceof MainActivity ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(this);

        Bundle childArgs = new Bundle();
        // Builds the channel id. Page 0 maps to HomeListManager.NEWS_CID, and any other page maps
        // to its one-based number as text. For example, currentPage 2 gives "3".
        childArgs.putString("object", currentPage == 0 ? HomeListManager.NEWS_CID : String.valueOf(currentPage + 1));
        childArgs.putBoolean("object2", autoShowRecommend);
        childArgs.putBoolean("object3", refreshOnCreate);
        childFragment = new ToutiaoChildFragment();
        childFragment.setArguments(childArgs);
        // The callback reads listViewListener at the moment the child reports, not when the
        // callback is created. A listener set after initView therefore still gets the list, and
        // nothing is reported while it is null.
        childFragment.setRecyclerViewCallback(new NetCallbacks.ResultCallback<XRecyclerView>() {
            @Override
            public void report(XRecyclerView list) {
                if (listViewListener != null) {
                    listViewListener.finishLoadingListener(list);
                }
            }
        });
        // Replaces anything already in the toutiaoContainer with the new child. Because of the
        // root check in onCreateView, this runs once per fragment instance.
        getChildFragmentManager().beginTransaction().replace(R.id.toutiaoContainer, childFragment).commit();
    }

    /**
     * 资讯列表创建并显示后通知 listener
     */
    public void getSubFragmentListView(AsyncLoadingListViewListener listener) {
        // Only one listener is kept. A later call replaces the earlier one, and passing null stops
        // the reports.
        listViewListener = listener;
    }

    /**
     * 刷新资讯列表
     */
    public void refreshToutiaoList() {
        // childFragment is set only in initView, so a call made before the view has been created
        // does nothing.
        if (childFragment != null) {
            childFragment.refreshView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                activity.finish();
                break;
        }
    }
}
