/*
 * Lists the users matching the tag passed in the "tag" extra, with pull-to-refresh and paging on
 * an XRecyclerView. A refresh calls searchUserByTag with 0 and 0, and load more passes the last
 * loaded user's id and 1. A single response handler reads the inherited isHeadFresh flag to decide
 * whether to replace or append to users, then redraws. Follow clicks from the adapter return
 * through onMeFollowListener. That method either opens a recommend screen or sends a follow
 * request and marks the user as followed on success.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUsesNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsInterestedUserAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MeFollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.SearchUserByTagResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.MeFollowListener;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsInterestedUserActivity extends BaseActivity  implements View.OnClickListener, MeFollowListener, XRecyclerView.LoadingListener
{
	private SnsInterestedUserAdapter adapter;
	
	
	
	/**
	 * Users shown so far: a head refresh replaces the list, load more appends to it, and its last
	 * entry supplies the paging id.
	 */
	private  ArrayList<SnsUsesNodes> users;
	
	private SearchUserByTagResponseHandler responseHandler;	
	
	private String tag;// 标签
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sns_interested_user);
		// The handler must exist before initViewData enqueues the first request, and the adapter
		// must exist before initView attaches it to the list.
		initResponseHandler();
		initIntent();
		this.initAdapter();
		this.initView();
		this.initViewData();
	}
	
	@Override
	public void initIntent()
	{
		tag = this.getIntent().getStringExtra("tag");
	}
	
	private void initAdapter()
	{
		adapter = new SnsInterestedUserAdapter(SnsInterestedUserActivity.this);
		adapter.setMeFollowListener(this);
		users = new ArrayList<SnsUsesNodes>();
	}
	
	
	@Override
	public void initViewData()
	{
		/***初始化页面数据***/
		HttpClient.getInstance().enqueue(UserBuild.searchUserByTag(tag, 0, 0), responseHandler);
		// Marks the coming reply as a first page, so the handler replaces users instead of
		// appending.
		isHeadFresh = true;
	}
	
	@Override
	public void initView()
	{
		findViewById(R.id.sns_list_message_add_attention_btn).setOnClickListener(this);
		
		//返回按钮
		this.findViewById(R.id.sns_interested_user_back).setOnClickListener(this);
		
		//动态列表
		mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(SnsInterestedUserActivity.this));
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setRefreshing(true);
		emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
	}
	
	
	private void showUsers(ArrayList<SnsUsesNodes> array)
	{
		// Ends the base class's refresh or load state before showing the list; the empty view
		// decides what to show from isHeadFresh and the list contents.
		super.setComplete();
		adapter.setList(array);
		adapter.notifyDataSetChanged();
		emptyView.setNoNetEmptyView(isHeadFresh, array);
	}

	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.sns_interested_user_back:
				finish();
				break;
			case R.id.sns_list_message_add_attention_btn:
				// The recommend flow opens only when all three hold: add-friend was never clicked,
				// the profile has no tags, and the per-uid first-use flag is still true (its
				// default). A user with one tag goes to the recommend-user channel instead.
				boolean has_click_addfriend = SPUtil.getBoolean(this, "has_click_addfriend");
				ArrayList<SnsTagNode> snsTagNodeList = MyPeopleNode.getPeopleNode().getSnsTagListNode().getSnsTagNodes();
				boolean first_time_use_new_version = SPUtil.getBoolean(this, "common", "first_time_use_new_version"+ MyPeopleNode.getPeopleNode().getUid(), true);
				if(!has_click_addfriend && snsTagNodeList.size() == 0 && first_time_use_new_version)
				{
					// 第一次去添加推荐好友
					ActionUtil.goRecommendActivity(this);
				}
				else
				{					
					ActionUtil.goActivity("pinksns://channel/recommenduser", this);
				}
				break;
		}
		
	}

	@Override
	public void onRefresh()
	{
		isHeadFresh = true;
		HttpClient.getInstance().enqueue(UserBuild.searchUserByTag(tag, 0, 0), responseHandler);
	}

	@Override
	public void onLoadMore()
	{
		// With no users yet there is no last id to page from, so the first page is requested.
		if(users.isEmpty())
		{
			onRefresh();
			return;
		}
		isHeadFresh = false;
		// The last user's id serves as the paging cursor, with 1 as the third argument where a
		// refresh passes 0.
		HttpClient.getInstance().enqueue(UserBuild.searchUserByTag(tag,users.get(users.size() - 1).getId(), 1), responseHandler);
	}

	@Override
	public void initResponseHandler()
	{
		super.initResponseHandler();
		responseHandler = new SearchUserByTagResponseHandler(SnsInterestedUserActivity.this)
		{
			@Override
			public void onSuccess(HttpResponse httpResponse)
			{
				super.onSuccess(httpResponse);
				ArrayList<SnsUsesNodes> user = (ArrayList<SnsUsesNodes>)httpResponse.getObject();
				// A null or empty page leaves users unchanged, but the list is still redrawn so
				// the loading state ends.
				if(user != null && user.size() > 0)
				{
					// 如果拿到数据
					if(isHeadFresh)
					{
						// Swaps in the response list itself, and showUsers then hands this new
						// list to the adapter.
						SnsInterestedUserActivity.this.users = user;
					}
					else
					{
						users.addAll(user);
					}
				}
				showUsers(users);
			}
			@Override
			public void onFailure(int errorCode, ResponseNode responseNode)
			{
				super.onFailure(errorCode, responseNode);
				// On failure the current list is shown again, which ends the loading state.
				showUsers(users);
			}
		};
	}

	@Override
	public void onMeFollowListener(int friendId,int follow)
	{
		// A user who has never clicked follow and has zero follows is sent to the recommend
		// screen, and no follow request is made for that click.
		boolean has_click_follows = SPUtil.getBoolean(SnsInterestedUserActivity.this, "has_click_follows");
		int followTimes = MyPeopleNode.getPeopleNode().getMeFollowTimes();
		
		// 第一次去添加推荐好友
		if(!has_click_follows && followTimes == 0)
		{
			ActionUtil.goRecommendFriends(SnsInterestedUserActivity.this);
		}
		else
		{	
			// 关注该用户
			HttpClient.getInstance().enqueue(FollowBuild.meFollow(friendId, follow), new MeFollowResponseHandler(SnsInterestedUserActivity.this)
			{
				
				@Override
				public void onSuccess(HttpResponse httpResponse)
				{
					super.onSuccess(httpResponse);
					boolean success = (Boolean)httpResponse.getObject();
					if(success)
					{
						// 关注状态发生变化则需要刷新
						int followId = (Integer)httpResponse.getEx_object();
						// The followed id comes back as the response's extra object; every listed
						// user with that uid gets is_mefollow set to 1, whatever follow value was
						// sent, and the list is redrawn. With no users loaded, nothing is redrawn.
						if(users != null && users.size() > 0)
						{
							for(int i = 0 ; i < users.size();i++)
							{
								SnsUsesNodes node = users.get(i);
								if(node != null && node.getUid() == followId)
								{
									node.getSnsUserNode().setIs_mefollow(1);
									users.set(i,node);
								}
							}
							showUsers(users);
						}
					}
				}
			});
		}
		
	}
}
