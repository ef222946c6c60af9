/*
 * Lists the comments for the uid given in the "action_parm" extra, falling back to the logged-in
 * user's uid, with refresh, paging and a back-to-top button. Requests go out 20 at a time through
 * loadComments: a refresh sends offset 0, and load more sends the last comment's id with "down".
 * Replies are not applied in the response handler itself. It posts a message with code 51
 * (replace), 52 (append) or 53 (nothing new), and handleMessage then updates comments, the adapter
 * and the empty view. Leaving by the back button or the back key goes through exitPage, which may
 * send a refresh notice first.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.CommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsCommentListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommentBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MeCommentResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsListCommentActivity extends BaseActivity implements
		Handler.Callback, View.OnClickListener, XRecyclerView.LoadingListener
{
	// 数据
	private MeCommentResponseHandler responseHandler;
	private ArrayList<CommentNode> comments;
	private SnsCommentListAdapter adapter;
	/**
	 * Uid whose comments are listed; it is also the first argument of every request.
	 */
	private int actionParam;
	/**
	 * True for a refresh and false for load more; the response handler reads it to pick message 51
	 * or 52.
	 */
	private boolean isRefreshing;
	private LinearLayoutManager layoutManager;//布局管理
	// 控件
	/**
	 * 返回到顶部
	 */
	private ImageView topButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sns_comment_list);
		this.initResponseHandler();
		this.readIntentExtras();
		this.initViews();
	}

	/**
	 * 获取外界传来的参数
	 */
	private void readIntentExtras()
	{
		// 获取不到数据时，自己看自己的评论
		actionParam = this.getIntent().getIntExtra("action_parm",
				MyPeopleNode.getPeopleNode().getUid());
	}

	private void initViews()
	{
		emptyView=(EmptyRemindView)findViewById(R.id.emptyView);
		// 标题栏
		this.findViewById(R.id.snslist_comment_back).setOnClickListener(this);

		topButton = (ImageView) this.findViewById(R.id.snslist_comment_topbtn);
		// Hidden at start; the scroll listener below shows it once the first visible row passes
		// position 6.
		topButton.setVisibility(View.GONE);
		topButton.setOnClickListener(this);

		// 评论列表
		adapter=new SnsCommentListAdapter(this);
			layoutManager = new LinearLayoutManager(this);
			mRecyclerView = (XRecyclerView)findViewById(R.id.xRecyclerView);
			mRecyclerView.setLayoutManager(layoutManager);
			mRecyclerView.setLoadingListener(this);
			mRecyclerView.setAdapter(adapter);
			mRecyclerView.setRefreshing(true);
			
			mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					// Above 6 shows the button and below 6 hides it; at exactly 6 neither branch
					// runs, so the button keeps its current state.
					if (layoutManager.findFirstVisibleItemPosition() > 6) {
						topButton.setVisibility(View.VISIBLE);
					}
					if (layoutManager.findFirstVisibleItemPosition() < 6 && topButton.getVisibility() == View.VISIBLE) {
						topButton.setVisibility(View.GONE);
					}
				}
			});
			// Starts empty so that load more and setComplete have a list before the first reply;
			// case 51 later replaces it.
			comments = new ArrayList<CommentNode>();
	}

	@Override
	public void initResponseHandler()
	{
		responseHandler = new MeCommentResponseHandler(SnsListCommentActivity.this)
		{
			@Override
			public void onSuccess(HttpResponse httpResponse)
			{
				super.onSuccess(httpResponse);
				ArrayList<CommentNode> array=(ArrayList<CommentNode>) httpResponse.getObject();
				// A non-empty page goes to handleMessage with the list in obj; a null or empty
				// page only ends loading, through code 53.
				if(array!=null&&array.size()>0){
					Message msg=handler.obtainMessage();
					msg.obj=array;
					if(isRefreshing){
						msg.what=51;
					}else{
						msg.what=52;
					}
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(53);
				}
			}
			@Override
			public void onFailure(int errorCode, ResponseNode responseNode)
			{
				super.onFailure(errorCode, responseNode);
				// Failure ends loading here directly and tells the empty view that the load
				// failed.
				setComplete(false);
			}
		};

	}

	private void loadComments(int uid, int offset, String action, int loginId)
	{
		// Requests one page of 20; offset is 0 for a first page or the last comment's id for the
		// next one.
		HttpClient.getInstance().enqueue(CommentBuild.getMeCommentList(uid,offset,action,0,20,loginId), responseHandler);
	}

	// -----------------------------------------------------------------------------
	// 消息机制
	@Override
	public boolean handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 51:
				// Case 51 replaces the list with the new page and case 52 appends to it; both
				// reset the adapter list and end loading as a success.
				comments=(ArrayList<CommentNode>)msg.obj;
				adapter.setList(comments);
				adapter.notifyDataSetChanged();
				setComplete(true);
				break;
			case 52:
				ArrayList<CommentNode> array=(ArrayList<CommentNode>)msg.obj;
				comments.addAll(array);
				adapter.setList(comments);
				adapter.notifyDataSetChanged();
				setComplete(true);
				break;
			case 53:
				setComplete(true);
				break;
		}

		// The base class's handleMessage runs after the local switch for every code, including
		// codes not handled here.
		return super.handleMessage(msg);
	}

	public void setComplete(boolean success){
		super.setComplete();
		// The empty view gets the current list and whether the last load succeeded, together with
		// the fixed value 47.
		emptyView.setEmptyView(true, comments, success, 47);
	}

	// -----------------------------------------------------------------------------
	// 动作监听器
	@Override
	public void onRefresh()
	{
		isRefreshing=true;
		loadComments(actionParam, 0, null,MyPeopleNode.getPeopleNode().getUid());
	}

	@Override
	public void onLoadMore()
	{
		isRefreshing=false;
		if(comments!=null&&comments.size()>0){
			// Pages from the last comment's id with "down". With no comments, it sends the same
			// first-page request as a refresh, but isRefreshing stays false, so the reply is
			// appended to the empty list.
			loadComments(actionParam, comments.get(comments.size()-1).id, "down",MyPeopleNode.getPeopleNode().getUid());
		}else{
			loadComments(actionParam, 0, null,MyPeopleNode.getPeopleNode().getUid());
		}
	}

	private void exitPage()
	{
		// When the inherited needRefresh flag is set, listener code 20020 is sent before the
		// screen finishes.
		if(needRefresh){
			ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20020));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.exitPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// -----------------------------------------------------------------------------
	// 按钮
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.snslist_comment_back:
				this.exitPage();
				break;
			case R.id.snslist_comment_topbtn:
				// When the first visible row is past 50, the list jumps straight to the top; when
				// closer, it scrolls there smoothly.
				if(layoutManager.findFirstVisibleItemPosition() > 50) {
					mRecyclerView.scrollToPosition(0);
				}else {
					mRecyclerView.smoothScrollToPosition(0);
				}
				break;
		}
	}
}
