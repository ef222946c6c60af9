/*
 * Shows a paged list of recommended users to follow in an XRecyclerView and lets the user follow
 * them from that list. onCreateView builds the view once and starts the first request. Refresh,
 * load-more and a bus event all go through loadRecommendUsers, whose network callback posts the
 * parsed page to FragmentHandler; the handler replaces or appends recommendNodes and calls
 * showResult to push the list into the adapter. The loading flag is set before each request and
 * cleared by showResult and at the end of every handled message, so no second list request starts
 * while one is pending. A follow tap from the adapter returns through onMeFollowListener, which
 * marks the followed row and redraws it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsRecommendUserAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.RecommendUserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MeFollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RecUsersResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.MeFollowListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant.PinkErrorCode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsRecommendUserFragment extends BaseFragment implements AdapterView.OnItemClickListener, MeFollowListener, XRecyclerView.LoadingListener {
    private View rootView;
    private Handler handler;
    private SnsRecommendUserAdapter adapter;
    private ArrayList<RecommendFollowUserNode> recommendNodes;
    private RecommendFollowUserNodes recommendResponse;
    /**
     * Set when a list request is enqueued and cleared when its result or failure is shown; while
     * it is true, further loads are refused.
     */
    private boolean loading = false;
    /**
     * Offset of the last load-more page requested; it grows by 20 per load-more and returns to 0
     * only when a head refresh succeeds.
     */
    private int pageOffset = 0;
    /**
     * Sent with each list request: 1 when the user's tag list is non-empty, 0 when it is empty,
     * and left unchanged when the tag list or its nodes are null.
     */
    private int tagState = 0;
    private String logTag = "SnsRecommendUserFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so inflation, setup and the first
        // load of 20 users at offset 0 run only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
            initHandlerAndAdapter();
            initViews();
            isFirst = true;
            loadRecommendUsers(20, 0);
        }
        // A cached view may still be attached to the container from an earlier pass, and Android
        // refuses to add a view that already has a parent, so it is detached before being
        // returned.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;

    }

    /**
     * 判断分组状态
     */
    private void updateTagState() {
        // Only called from initHandlerAndAdapter, so tagState reflects the tag list as it was when
        // the view was first built.
        SnsTagListNode snsTagListNode = MyPeopleNode.getPeopleNode().getSnsTagListNode();
        ArrayList<SnsTagNode> snsTagNodes = snsTagListNode != null ? snsTagListNode.getSnsTagNodes() : null;
        if (snsTagListNode != null && snsTagNodes != null) {
            if (snsTagListNode.getSnsTagNodes().size() <= 0) {
                tagState = 0;
            } else {
                tagState = 1;
            }
        }
    }

    private void initHandlerAndAdapter() {
        // onCreateView runs on the main thread, so this handler is bound to the main looper and
        // every list update it makes happens there.
        handler = new FragmentHandler(this);
        adapter = new SnsRecommendUserAdapter(activity);
        // The adapter reports follow taps back through onMeFollowListener.
        adapter.setMeFollowListener(this);
        updateTagState();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setAdapter(adapter);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.emptyView);
    }

    /**
     * 获取推荐关注列表
     */
    private void loadRecommendUsers(int cnt, int off) {
        LogUtil.d(logTag, "getRecommendUserList");
        // A request made while another is pending is dropped with a toast; isAdded is checked
        // because getString needs the fragment attached to a context.
        if (loading) {
            if (isAdded()) {
                ToastUtil.makeToast(activity, getString(R.string.sq_load_ing));
            }
            return;
        }

        int dataAction;
        // dataAction tells the server whether this is a head refresh (0) or an appended page (1).
        if (isHeadFresh) {
            dataAction = 0;
        } else {
            dataAction = 1;
        }

        loading = true;
        HttpClient.getInstance().enqueue(RecommendUserBuild.getRecommentUsers(cnt, off, tagState, dataAction),
                new RecUsersResponseHandler(activity) {
                    @Override
                    public void onSuccess(HttpResponse httpResponse) {
                        super.onSuccess(httpResponse);
                        // The result is handed to the handler instead of being applied here, so
                        // list state only changes inside handleMessage. The message code is taken
                        // from isHeadFresh when the response arrives, not when the request was
                        // sent.
                        Message msg = SnsRecommendUserFragment.this.handler.obtainMessage();
                        msg.obj = httpResponse.getObject();
                        msg.what = isHeadFresh ? 5167 : 5168;
                        SnsRecommendUserFragment.this.handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode errorNode) {
                        super.onFailure(statusCode, errorNode);
                        // A failure redraws with the current list and showRem false; showResult
                        // also clears loading so the next refresh can start.
                        showResult(recommendNodes, false);
                    }


                });
    }

    /**
     * Holds the fragment weakly so queued messages do not keep a destroyed fragment in memory.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<SnsRecommendUserFragment> activityRef;

        FragmentHandler(SnsRecommendUserFragment activity) {
            activityRef = new WeakReference<SnsRecommendUserFragment>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            SnsRecommendUserFragment fragment = activityRef.get();
            // Whichever code arrives, isFirst and loading are cleared after the switch.
            switch (msg.what) {
                case 5092:
                    if (fragment.isAdded()) {
                        ToastUtil.makeToast(fragment.mActivity, fragment.getString(R.string.sq_ui_err_net));
                    }

                    break;
                case 5100:
                    ToastUtil.makeToast(fragment.activity, R.string.sq_data_nomore);
                    fragment.showResult(fragment.recommendNodes, true);
                    break;
                case 5101:
                    fragment.showResult(fragment.recommendNodes, true);
                    break;
                // A head refresh replaces the whole list with the new page and restarts paging at
                // offset 0.
                case 5167:
                    fragment.recommendResponse = (RecommendFollowUserNodes) msg.obj;
                    if (null != fragment.recommendResponse)
                        fragment.recommendNodes = fragment.recommendResponse.getRecommendFollowUserNodes();
                    fragment.pageOffset = 0;
                    fragment.showResult(fragment.recommendNodes, true);
                    break;
                // A load-more page is appended: with 20 rows shown and 20 returned, recommendNodes
                // grows to 40 and the adapter is given that same list. A null response or null
                // node list leaves the list as it was; if no list existed yet, the returned list
                // object itself becomes recommendNodes.
                case 5168:
                    fragment.recommendResponse = (RecommendFollowUserNodes) msg.obj;
                    ArrayList<RecommendFollowUserNode> resultsBuff = new ArrayList<RecommendFollowUserNode>();
                    if (null != fragment.recommendResponse) {
                        resultsBuff = fragment.recommendResponse.getRecommendFollowUserNodes();
                        if (null != resultsBuff) {
                            if (null == fragment.recommendNodes) {
                                fragment.recommendNodes = resultsBuff;
                            } else {
                                fragment.recommendNodes.addAll(resultsBuff);
                            }
                        }
                    }
                    fragment.showResult(fragment.recommendNodes, true);

                    break;
                // Redraws first, then passes the error number and message from the ResponseNode in
                // msg.obj to PinkErrorCode.checkCommonError.
                case 100001:
                    fragment.showResult(fragment.recommendNodes, true);
                    ResponseNode node = (ResponseNode) msg.obj;
                    PinkErrorCode.checkCommonError(node.getErrorNo(), node.getErrorMsg());
                    break;
                default:
                    break;
            }
            fragment.isFirst = false;
            fragment.loading = false;
        }
    }


    @Override
    public void onRefresh() {
        // Head refresh: both the pull gesture and the 5246 bus event land here, and both are
        // ignored while a load is pending.
        if (!loading) {
            isHeadFresh = true;
            loadRecommendUsers(20, 0);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            isHeadFresh = false;
            // Example: with 20 rows loaded and pageOffset 0, pageOffset becomes 20 and 20 users
            // are requested from offset 20. With no rows yet, offset 0 is requested and pageOffset
            // is left as it is.
            if (recommendNodes != null && recommendNodes.size() > 0) {
                pageOffset += 20;
                loadRecommendUsers(20, pageOffset);
            } else {
                loadRecommendUsers(20, 0);
            }
        }
    }

    private void showResult(ArrayList<RecommendFollowUserNode> results, boolean showRem) {
        // setComplete comes from BaseFragment and runs before the empty view and the adapter are
        // updated.
        super.setComplete();
        if (results != null && results.size() > 0 && results.size() < 2) {
        }
        loading = false;
        isFirst = false;
        // The empty view gets whether this was a head refresh, the current list and showRem.
        emptyView.setEmptyView(isHeadFresh, results, showRem, 41);

        updateAdapter(results, 0);
    }

    private void updateAdapter(ArrayList<RecommendFollowUserNode> results, int isUpdate) {
        // Null or empty results are not pushed, so the adapter keeps showing whatever rows it
        // already has.
        if (results != null && results.size() > 0) {
            adapter.setList(results);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (recommendNodes != null) {
            // Positions are one-based here: position 1 opens recommendNodes index 0, and position
            // 0 or anything past the list size is ignored.
            if (position > 0 && position <= recommendNodes.size()) {
                RecommendFollowUserNode recommendFollowUserNode = recommendNodes.get(position - 1);
                openUserPage(recommendFollowUserNode);
            }
        }
    }

    private void openUserPage(RecommendFollowUserNode recommendFollowUserNode) {
        if (MyPeopleNode.getPeopleNode().getUid() == recommendFollowUserNode.getUid()) {
            ActionUtil.goActivity("pinksns://" + "user/my_info", getActivity());
        } else {
            ActionUtil.goActivity("pinksns://" + "user/info?uid=" + recommendFollowUserNode.getUid(), getActivity());
        }
    }

    @Override
    public void onMeFollowListener(int followUid, int isMe) {
        boolean hasPage = SPUtil.getBoolean(activity, "has_click_follows");
        int meFollows = MyPeopleNode.getPeopleNode().getMeFollowTimes();
        if (!hasPage && meFollows == 0) {  //未点击过关注且从未关注过，跳转推荐好友
            ActionUtil.goRecommendFriends(activity);
        } else {
            HttpClient.getInstance().enqueue(FollowBuild.meFollow(followUid, isMe), new MeFollowResponseHandler(activity) {
                @Override
                public void onSuccess(HttpResponse httpResponse) {
                    super.onSuccess(httpResponse);
                    // The response object is read as a boolean follow result and the extra object
                    // as an int uid; each row whose uid equals that value is marked as showing.
                    boolean isFollowed = (boolean) httpResponse.getObject();
                    if (isFollowed) {
                        RxBus.getDefault().send(new RxBusEvent(20007));
                        int myPeoples = (int) httpResponse.getEx_object();
                        if (null != recommendNodes && recommendNodes.size() > 0) {
                            for (int i = 0; i < recommendNodes.size(); i++) {
                                RecommendFollowUserNode recommendFollowUserNode = recommendNodes.get(i);
                                if (null != recommendFollowUserNode && recommendFollowUserNode.getUid() == myPeoples) {
                                    recommendFollowUserNode.setShowing(true);
                                    // set writes back the same object at the same index, so the
                                    // adapter keeps the same list instance.
                                    recommendNodes.set(i, recommendFollowUserNode);
                                }
                            }
                            // The adapter redraw and the refetch of the current user's own info
                            // both happen only when the list has rows.
                            updateAdapter(recommendNodes, 1);
                            HttpClient.getInstance().enqueue(UserBuild.getUserInfo(MyPeopleNode.getPeopleNode().getUid(), MyPeopleNode.getPeopleNode().getUid()), new GetUserInfoResponseHandler(SnsRecommendUserFragment.this.activity));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            case 5246:
                onRefresh();
                break;
            default:
                break;
        }
    }
}
