/*
 * Shows a paged list of recommended users in an XRecyclerView and lets the user follow them.
 * Pull-to-refresh and load-more both call requestRecommendUsers, and its response is posted to the
 * handler. handleMessage then replaces or extends recommendUsers and passes it to updateListView,
 * which updates the empty view and either shows a toast or binds the list. isHeadFresh is set
 * before each request and decides both the request type and which message the response becomes.
 * Following goes through onMeFollowListener, which marks the followed user in the list and rebinds
 * it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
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
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant.PinkErrorCode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsHotRecommendFragment extends BaseFragment implements MeFollowListener,XRecyclerView.LoadingListener {

    private View rootView;
    private SnsRecommendUserAdapter userAdapter;
    private ArrayList<RecommendFollowUserNode> recommendUsers;
    /**
     * Official accounts from the last refresh response; they are sent out over RxBus rather than
     * shown in this list.
     */
    private  ArrayList<RecommendFollowUserNode>  officialUsers;
    private RecommendFollowUserNodes recommendNodes;
    /**
     * Offset of the last load-more page; it is reset to 0 when a refresh succeeds.
     */
    private int  loadOffset=0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached across recreations so that the adapter and list are set up once, and
		// it is detached from any old parent before reuse.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.base_recycle_view_list, container, false);
			initAdapter();
			initRecyclerView();
		}
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;
	}

    private void initAdapter(){
        userAdapter=new SnsRecommendUserAdapter(activity);
        userAdapter.setMeFollowListener(this);
    }

    private void initRecyclerView(){
        mRecyclerView=(XRecyclerView)rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(userAdapter);
        mRecyclerView.setRefreshing(true);
        emptyView=(EmptyRemindView)rootView.findViewById(R.id.emptyView);
    }


    private void requestRecommendUsers(int limit, int offset){
        // Refresh requests use act_type 0 and load-more requests use 1.
        int act_type= isHeadFresh ? 0 : 1;
        HttpClient.getInstance().enqueue(RecommendUserBuild.getRecommentUsers(limit,offset,0, act_type), new RecUsersResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The result goes to the handler instead of being processed in the callback;
                // isHeadFresh is read at the moment the response arrives.
                Message message=handler.obtainMessage();
                message.obj=response.getObject();
                message.what=isHeadFresh ? 5167 : 5168;
                handler.sendMessage(message);  //5167，5168 下拉刷新和加载更多
            }
            @Override
            public void onFailure(int errorNo, ResponseNode errorNode) {
                super.onFailure(errorNo, errorNode);
                // On failure the current list is passed on with requestSucess set to false.
                updateListView(recommendUsers, false);
            }
        });
    }


	@Override
	public void onRefresh() {
		isHeadFresh=true;
		requestRecommendUsers(20, 0);
	}
	@Override
	public void onLoadMore() {
		isHeadFresh=false;
		// When data is present the offset advances before the request, so successive loads use 20,
		// then 40, then 60; when there is no data yet it starts over at 0.
		if(recommendUsers!=null&&recommendUsers.size()>0){
            loadOffset+=20;
			requestRecommendUsers(20, loadOffset);
		}else{
			requestRecommendUsers(20, 0);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
        case 5092:
			updateListView(recommendUsers, false);
			break;
        case 5101:
			updateListView(recommendUsers, true);
			break;
        case 5167:
            // A refresh replaces both lists; if the response object is null, the old lists stay
            // and are redrawn.
            recommendNodes = (RecommendFollowUserNodes)msg.obj;
            if (recommendNodes!=null) {
                recommendUsers = recommendNodes.getRecommendFollowUserNodes();
                officialUsers=recommendNodes.getRecommendOfficialUserNodes();//官方推荐
            }
            loadOffset=0;
            updateListView(recommendUsers, true);
            break;
        case 5168:
            recommendNodes = (RecommendFollowUserNodes)msg.obj;
            // Load-more appends the new users to the existing list and creates that list if
            // needed; updateListView then receives the whole accumulated list, not just the new
            // page.
            ArrayList<RecommendFollowUserNode>  loadFollowUsers=new ArrayList<RecommendFollowUserNode>();
            if (recommendNodes != null) {
                loadFollowUsers = recommendNodes.getRecommendFollowUserNodes();
                if(loadFollowUsers!=null){
                    if(recommendUsers==null){
                        recommendUsers=new ArrayList<RecommendFollowUserNode>();
                    }
                    recommendUsers.addAll(loadFollowUsers);
                }
            }
            updateListView(recommendUsers, true);
            break;
        // Redraws the list, then passes the error number and message to the common error check.
        case 100001:

            updateListView(recommendUsers, true);
            ResponseNode node = (ResponseNode) msg.obj;
            PinkErrorCode.checkCommonError(node.getErrorNo(), node.getErrorMsg());
            break;
		}
		// Every message, including those handled above, also goes on to the base class.
		return super.handleMessage(msg);
	}



	private void updateListView(ArrayList<RecommendFollowUserNode> recUsers,boolean requestSucess){
		super.setComplete();
		emptyView.setEmptyView(isHeadFresh, recUsers,requestSucess,40);

		// Only a load-more with a null or empty list shows the no-more toast; a refresh always
		// reaches bindUsers, which ignores empty lists.
		if(!isHeadFresh&&(recUsers==null||recUsers.size()==0)){
			ToastUtil.makeToast(activity, R.string.sq_data_nomore);
		}else{
			bindUsers(recUsers);
		}
	}

	private void bindUsers(ArrayList<RecommendFollowUserNode> users) {
        // Official users are re-broadcast as event 20140 on every bind, as long as the last
        // refresh returned any.
        if(officialUsers!=null&&officialUsers.size()>0){
            RxBus.getDefault().send(new RxBusEvent(20140,officialUsers));
        }
		// An empty or null list leaves the adapter's previous contents unchanged.
		if(users!=null&&users.size()>0){
			userAdapter.isActiveUser(true);//活跃用户
			userAdapter.setList(users);
			userAdapter.notifyDataSetChanged();

		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A result for request code 1 reloads the first page, the same as a refresh.
		case 1:
			isHeadFresh=true;
			requestRecommendUsers(20, 0);
			break;
		}
	}

	@Override
	public void onMeFollowListener( final int hiUid, final int followFlag) {
		boolean hasClickFollows=SPUtil.getBoolean(activity, "has_click_follows");
		int meFollowTimes=MyPeopleNode.getPeopleNode().getMeFollowTimes();


		// If the user has never clicked follow and their follow count is 0, the recommend-friends
		// screen opens instead of sending the follow request.
		if(!hasClickFollows&&meFollowTimes==0){
			ActionUtil.goRecommendFriends(activity);
		}else{
			HttpClient.getInstance().enqueue(FollowBuild.meFollow(hiUid,followFlag), new MeFollowResponseHandler(activity) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    // The response object says whether the follow succeeded, and the extra object
                    // carries the affected uid.
                    boolean followOper=(Boolean) response.getObject();
                    if(followOper){
                        int uid =(Integer) response.getEx_object();
                        if(recommendUsers!=null&&recommendUsers.size()>0){
                            for(int i=0;i<recommendUsers.size();i++){
                                RecommendFollowUserNode followUserNode=recommendUsers.get(i);
                                // Every entry with that uid is marked as showing and the list is
                                // then rebound; the user info is fetched again only when the list
                                // is non-empty.
                                if(followUserNode!=null&&followUserNode.getUid()==uid){
                                    followUserNode.setShowing(true); //关注成功需冒泡显示
                                    recommendUsers.set(i, followUserNode);
                                }
                            }
                            bindUsers(recommendUsers);
                            //关注成功后刷新我的基本信息
                            HttpClient.getInstance().enqueue(UserBuild.getUserInfo(MyPeopleNode.getPeopleNode().getUid(), MyPeopleNode.getPeopleNode().getUid()), new GetUserInfoResponseHandler(activity));

                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, ResponseNode errorNode) {
                    super.onFailure(errorNo, errorNode);
                    updateListView(recommendUsers, false);
                }
            });


		}
	}

	@Override
	public void call(RxBusEvent rxBusEvent) {
		switch (rxBusEvent.getWhat()) {
		// Event 5246 runs the same refresh as pulling down.
		case 5246:
			onRefresh();
			break;
		default:
			break;
		}
	}
}
