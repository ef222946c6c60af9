/*
 * Shows the live comment stream of one radio show and keeps polling the server for new comments.
 * initNetData sets the radio id and creates the presenter; pull-to-refresh (refresh) loads older
 * pages; and message 43001 on messageHandler is the polling tick, which flushes queued comments,
 * derives cursors from the list and requests newer ones. The presenter answers through
 * getFMCommentListSucceed or getFMCommentListFailure, which either merge comments directly or
 * queue them in pendingList. previewRunnable then reveals the queued comments one at a time, and
 * the next tick is scheduled 10 s later. commentList keeps the newest comment at index 0 and is
 * drawn by a reversed layout, so the newest comment sits at the bottom.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.FmCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.FmManager;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.FmRadioPlayTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.listener.OnFmRadioItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.media.FmRadioStatus;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.FMCommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.FMPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract.FMCommentContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.FFResponseCodeUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class FmRadioCommentView extends RelativeLayout implements View.OnClickListener, FMCommentContract.IView, PullRefreshLayout.OnRefreshListener {

	private Context context;

	private RecyclerView recyclerView;

	private FmCommentAdapter commentAdapter;

	private Handler handler;

	private Handler messageHandler;

	/**
	 * Index 0 holds the newest entry. Every insertion path puts the last element of a server batch
	 * at index 0, and the cursor helpers rely on this order.
	 */
	private List<FMCommentNode> commentList;

	/**
	 * Newer comments from a partial poll, waiting to be revealed by previewRunnable or flushed all
	 * at once by cleanNetData.
	 */
	private List<FMCommentNode> pendingList;

	private Random random;

	private TextView newMessageView;

	private FMCommentPresenter presenter;

	private int radioId = -1;

	/**
	 * create_at of the newest type-11 entry; it is sent with every request.
	 */
	private int lastCreateAt = 0;

	/**
	 * Position of the newest type-0 or type-1 comment; it is the cursor for "up" polls once the
	 * list is not empty.
	 */
	private int newestId = 0;

	/**
	 * Position of the oldest type-0 or type-1 comment; it is the cursor for "down" (older page)
	 * requests.
	 */
	private int lastId = 0;

	private int listenCount = 0;

	/**
	 * A response with at least this many comments counts as a full page, and dispatchComments
	 * polls again at once instead of waiting.
	 */
	private final int pageSize = 50;

	private final int retryDelay = 10000;

	/**
	 * Once set by removeMessages, the 43001 tick no longer requests anything; nothing in this
	 * class clears it again.
	 */
	private boolean isStopped = false;

	/**
	 * Set when comments were inserted while the user was scrolled away; the next scroll back to
	 * the bottom clears it and redraws the whole list once.
	 */
	private boolean hasPendingPreview = false;

	/**
	 * True from initNetData until the first enter-animation notification has been sent; every
	 * later notification passes false.
	 */
	private boolean pendingEnterAnimation = false;

	private PullRefreshLayout refreshLayout;

	private PinkEmptyView emptyView;

	private FmManager fmManager;

	public FmRadioCommentView(Context context) {
		this(context, null);
	}

	public FmRadioCommentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FmRadioCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void setFmManager(FmManager fmManager) {
		this.fmManager = fmManager;
	}

	private void init() {
		initViews();
		initLists();
		initHandlers();
		initAdapter();
	}

	private void initHandlers() {
		random = new Random();
		// Created on the constructing thread, so posted previews run on that thread's Looper.
		handler = new Handler();
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 43001:
					// The request is skipped when the radio has ended or polling was stopped. No
					// new tick is scheduled in that case, so polling halts until 43001 is sent
					// again.
					if (FmRadioPlayTool.radioState != FmRadioStatus.RADIO_STATUS_END && !isStopped) {
						// Pending comments are flushed into commentList first so that the cursor
						// helpers see the complete list; cleanNetData also cancels any other
						// queued tick, which leaves this poll as the only one in flight.
						cleanNetData();
						getLastUidTime();
						getCommentNewId();
						if (commentList == null || commentList.size() == 0) {
							// 初始化刷新的参数
							requestComments(false, 0, radioId, null, "up", lastCreateAt);
						} else {
							// 刷新更新消息参数
							requestComments(false, newestId, radioId, null, "up", lastCreateAt);
						}
					}
					break;
				}
				return false;
			}
		});
	}

	private void initViews() {
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
			.inflate(R.layout.fm_radio_comment_view, this);
		this.refreshLayout = (PullRefreshLayout) view.findViewById(R.id.pullRefreshLayout);
		this.recyclerView = (RecyclerView) view.findViewById(R.id.commentRecycler);
		this.newMessageView = (TextView) view.findViewById(R.id.tvNewMessage);
		this.emptyView = (PinkEmptyView) view.findViewById(R.id.pinkEmptyView);
		newMessageView.setOnClickListener(this);
	}

	private void initLists() {
		this.commentList = new ArrayList<>();
		this.pendingList = new ArrayList<>();
	}

	private void initAdapter() {
		this.commentAdapter = new FmCommentAdapter(context, null);
		commentAdapter.setOnItemClickListener(new OnFmRadioItemClickListener() {
			@Override
			public void onItemClick(FMCommentNode node, int position) {
				onCommentClick(node);
			}

			@Override
			public void onLikeClick(FMCommentNode node, int position) {

			}
		});
		// reverseLayout is true, so adapter position 0 (the newest comment) is laid out at the
		// bottom, and scrolling to position 0 shows the latest comment.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(commentAdapter);
		commentAdapter.setNewData(commentList);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// When the user settles at the bottom, the new-message hint is hidden, and
				// comments that were inserted while away are redrawn with one full refresh.
				if (isAtBottom()) {
					if (newMessageView != null) {
						newMessageView.setVisibility(GONE);
					}
					if (commentAdapter != null) {
						if (hasPendingPreview) {
							hasPendingPreview = false;
							commentAdapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setRecycleViewReverse(true);
	}

	/**
	 * Resets the listener count, replaces the presenter and clears the list, then shows the
	 * refreshing indicator. It leaves isStopped, the cursors and pendingList untouched, and it
	 * sends no poll itself.
	 */
	public void initNetData(int radioId) {
		pendingEnterAnimation = true;
		listenCount = 0;
		this.radioId = radioId;
		this.presenter = new FMCommentPresenter(context, this);
		if (commentList != null) {
			commentList.clear();
			onRefreshPreviewSelect();
		}
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(true);
		}
	}

	@Override
	public void refresh() {
		getLastUidTime();
		if (commentList != null && commentList.size() > 0) {
			getCommentLastId();
			requestComments(true, lastId, radioId, null, "down", lastCreateAt);
		} else {
			requestComments(false, 0, radioId, null, "up", lastCreateAt);
		}
	}

	private void requestComments(boolean isDown, int commentId, int radioId, final String lastUpDateTime,
		final String boundaryUpDate, int lastCreateAt) {
		// Before initNetData has created a presenter, requests are silently dropped.
		if (presenter != null) {
			presenter.getFMCommentList(isDown, commentId, radioId, lastUpDateTime, boundaryUpDate, pageSize, lastCreateAt);
		}
	}

	public void notifyNetData() {
		cleanNetData();
		messageHandler.sendEmptyMessage(43001);
	}

	/**
	 * Inserting each pending comment at index 0 reverses the batch: pending [a, b, c] becomes [c,
	 * b, a, ...], which matches the order of the reverse-then-addAll(0) path. A comment type must
	 * be numeric here, or Integer.valueOf throws out of this method. Afterwards both the preview
	 * drip and any scheduled poll are cancelled.
	 */
	public void cleanNetData() {
		if (pendingList != null && pendingList.size() > 0) {
			for (FMCommentNode commentNode : pendingList) {
				commentList.add(0, commentNode);
				if (commentNode != null && !TextUtils.isEmpty(commentNode.getType()) && Integer.valueOf(commentNode.getType()) == 11 && fmManager != null) {
					fmManager.notifyUserEnterAnimal(commentNode.getAvatar(), listenCount, pendingEnterAnimation);
				}
				if (pendingEnterAnimation) {
					pendingEnterAnimation = false;
				}
			}
			pendingList.clear();
			onRefreshPreviewSelect();
		}
		if (handler != null) {
			handler.removeCallbacks(previewRunnable);
		}
		if (messageHandler != null) {
			// 暂停
			messageHandler.removeMessages(43001);
		}
	}

	private Runnable previewRunnable = new Runnable() {
		@Override
		public void run() {
			// When the user has scrolled away, every pending comment is inserted at once, and
			// hasPendingPreview defers the full redraw until the user returns to the bottom.
			if (!isAtBottom()) {
				if (pendingList != null && pendingList.size() > 0) {
					for (FMCommentNode commentNode : pendingList) {
						commentList.add(0, commentNode);
						if (commentNode != null && !TextUtils.isEmpty(commentNode.getType())) {
							if (Integer.valueOf(commentNode.getType()) == 11) {
								if (fmManager != null) {
									fmManager.notifyUserEnterAnimal(commentNode.getAvatar(), listenCount, pendingEnterAnimation);
								}
							}
							if (pendingEnterAnimation) {
								pendingEnterAnimation = false;
							}
						}
						commentAdapter.notifyItemChanged(0);
					}
					hasPendingPreview = true;
					pendingList.clear();
				}
			} else {
				// At the bottom, only the first pending comment is revealed and scrolled into
				// view, and the runnable reposts itself after getSpeed until pendingList is empty.
				if (pendingList != null && pendingList.size() > 0) {
					FMCommentNode commentNode = pendingList.get(0);
					if (commentNode != null) {
						commentList.add(0, commentNode);
						if (commentNode != null && !TextUtils.isEmpty(commentNode.getType())) {
							if (Integer.valueOf(commentNode.getType()) == 11) {
								if (fmManager != null) {
									fmManager.notifyUserEnterAnimal(commentNode.getAvatar(), listenCount, pendingEnterAnimation);
								}
							}
							if (pendingEnterAnimation) {
								pendingEnterAnimation = false;
							}
						}
						onRefreshPreviewSelect();
						recyclerView.smoothScrollToPosition(0);
					}
					pendingList.remove(commentNode);
					handler.postDelayed(previewRunnable, getSpeed());
				}
			}
		}
	};

	public void onRefreshPreviewSelect() {
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
		}
	}

	public int getSpeed() {
		// nextInt(2) yields 0 or 1, so the delay is 200 or 300 ms.
		return (random.nextInt(2) + 2) * 100;
	}

	/**
	 * True when the list cannot scroll at all, or when the viewport end is within 20dp of the
	 * scroll range. For example, with range 2000, extent 800, offset 1150 and 20dp = 60px, 1950 >=
	 * 1940 gives true.
	 */
	private boolean isAtBottom() {
		boolean result = false;
		if (recyclerView != null) {
			if (!recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
				result = true;
			} else if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
				recyclerView.computeVerticalScrollRange() - DensityUtils.dp2px(context, 20)) {
				result = true;
			}
		}
		return result;
	}

	public void removeMessages() {
		isStopped = true;
		cleanNetData();
	}

	private boolean isAtTop() {
		return recyclerView != null && !recyclerView.canScrollVertically(-1);
	}

	// 当前请求评论是否包含非本人的评论
	private boolean containsOthersComment(List<FMCommentNode> comments) {
		boolean result = false;
		if (comments != null && comments.size() > 0) {
			for (FMCommentNode commentNode : comments) {
				if (commentNode.getIsMe() == 0) { // 非本人
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The hint jumps straight to position 0, the newest comment, after redrawing everything
		// inserted meanwhile.
		case R.id.tvNewMessage:
			newMessageView.setVisibility(View.GONE);
			commentAdapter.notifyDataSetChanged();
			recyclerView.scrollToPosition(0);
			break;
		}
	}

	/**
	 * 评论点击事件 role 为 1 的评论不做处理
	 */
	private void onCommentClick(FMCommentNode commentNode) {
		// The login check comes before the role check, so a logged-out user is sent to
		// fmManager.userLoginError whichever comment was clicked.
		if (!FApplication.checkLoginAndToken()) {
			if (fmManager != null) {
				fmManager.userLoginError();
			}
			return;
		}
		if (commentNode != null) {
			if (commentNode.getRole() == 1) {
				return;
			}
			// uid is passed as 0 unless the comment is the user's own.
			int uid = 0;
			if (commentNode.getIsMe() == 1) {
				uid = MyPeopleNode.getPeopleNode().getUid();
			}
			// bodyId and position must be numeric strings, since Integer.valueOf is not guarded
			// here.
			FMPresenter.diaryMore(context, Integer.valueOf(commentNode.getBodyId()),
				Integer.valueOf(commentNode.getPosition()), commentNode.getContent(), uid, new NetCallbacks.LoadCallback() {
				@Override
				public void report(boolean isSuccess) {

				}
			});
		}
	}

	/**
	 * 评论获取成功
	 */
	@Override
	public void getFMCommentListSucceed(boolean isDown, FMCommentNodes commentNodes) {
		if (refreshLayout != null) {
			refreshLayout.refreshComplete();
		}
		//处理播放进入动画
		handleListenCount(commentNodes);
		//分发数据给FmManager
		notifyFmManager(commentNodes);
		//处理评论数据
		dispatchComments(commentNodes,isDown);
		// While comments are still queued, the empty view is cleared instead of being evaluated
		// against commentList.
		if (pendingList == null || pendingList.size() == 0){
			emptyView.setEmptyView(commentList, true);
		}else{
			emptyView.cleanEmptyView();
		}
	}

	private void handleListenCount(FMCommentNodes commentNodes){
		if (commentNodes != null) {
			listenCount = commentNodes.getListenCount();
		}
		// Only the first response after initNetData does this. It scans from the end of the
		// response for a type-11 entry and sends that entry's avatar, or null if there is none, so
		// pendingEnterAnimation is cleared on either path.
		if (pendingEnterAnimation) {
			boolean gotIt = false;
			if (commentNodes != null) {
				List<FMCommentNode> comments = commentNodes.getComment();
				if (comments != null && comments.size() > 0) {
					for (int i = comments.size() - 1; i >= 0; i--) {
						FMCommentNode commentNode = comments.get(i);
						if (commentNode != null && !TextUtils.isEmpty(commentNode.getType())) {
							if (Integer.valueOf(commentNode.getType()) == 11) {
								if (fmManager != null) {
									fmManager.notifyUserEnterAnimal(commentNode.getAvatar(), listenCount, pendingEnterAnimation);
								}
								pendingEnterAnimation = false;
								gotIt = true;
								break;
							}
						}
					}
				}
			}
			if (!gotIt) {
				if (fmManager != null) {
					fmManager.notifyUserEnterAnimal(null, listenCount, pendingEnterAnimation);
				}
				pendingEnterAnimation = false;
			}
		}
	}

	private void dispatchComments(FMCommentNodes commentNodes,boolean isDown){
		// A null response keeps polling every 10 s.
		if (commentNodes == null) {
			messageHandler.removeMessages(43001);
			messageHandler.sendEmptyMessageDelayed(43001, retryDelay);
		} else {
			List<FMCommentNode> comments = commentNodes.getComment();
			// Older pages are reversed and appended at the end, after the oldest comment. An empty
			// older page shows a toast only when the list already has comments.
			if (isDown) {// 加载下一页
				if (comments != null && comments.size() > 0) {
					Collections.reverse(comments);
					commentList.addAll(comments);
					onRefreshPreviewSelect();
				} else if (commentList != null && commentList.size() > 0) {
					ToastUtil.makeToast(context, getResources().getString(R.string.anony_fm_comment_loading_null));
				}
			} else {
				// A full page of 50 is merged at once and polled again immediately, since more
				// newer comments may be waiting.
				if (comments != null && comments.size() >= 50) {
					if (!isAtBottom() && containsOthersComment(comments)) {
						newMessageView.setVisibility(View.VISIBLE);
					}
					Collections.reverse(comments);
					commentList.addAll(0, comments);
					onRefreshPreviewSelect();
					messageHandler.removeMessages(43001);
					messageHandler.sendEmptyMessage(43001);
				} else if (comments != null && comments.size() > 0) {
					if (!isAtBottom() && containsOthersComment(comments)) {
						newMessageView.setVisibility(View.VISIBLE);
					}
					// After the radio ends, a partial page is merged at once, and no further tick
					// is scheduled from this path.
					if (FmRadioPlayTool.radioState == FmRadioStatus.RADIO_STATUS_END) {
						Collections.reverse(comments);
						commentList.addAll(0, comments);
						onRefreshPreviewSelect();
					} else {
						if (comments != null && comments.size() > 0) {
							// Otherwise the comments are queued and revealed gradually. Each
							// partial page posts its own preview drip, and the next tick's
							// cleanNetData flushes anything still queued.
							pendingList.addAll(comments);
							handler.postDelayed(previewRunnable, getSpeed());
						}
						messageHandler.removeMessages(43001);
						messageHandler.sendEmptyMessageDelayed(43001, retryDelay);
					}
				} else {
					messageHandler.removeMessages(43001);
					messageHandler.sendEmptyMessageDelayed(43001, retryDelay);
				}
			}
		}
	}

	private void notifyFmManager(FMCommentNodes commentNodes){
		// This runs on every success, so FmManager also receives a null commentNodes.
		if (fmManager != null) {
			fmManager.notifyServerTime(FApplication.mServerTime / 1000);
			fmManager.notifyFmComment(commentNodes);
		}
	}

	// 找到最新进入的用户时间为 后续请求的标识
	private void getLastUidTime() {
		// Scanning from index 0 picks the newest type-11 entry. An unparsable create_at, or a list
		// with no type-11 entry, leaves lastCreateAt at its previous value.
		if (commentList != null && commentList.size() > 0) {
			for (int i = 0; i < commentList.size(); i++) {
				FMCommentNode commentNode = commentList.get(i);
				if (commentNode != null && !TextUtils.isEmpty(commentNode.getType())) {
					if (Integer.valueOf(commentNode.getType()) == 11) {
						try {
							lastCreateAt = Integer.valueOf(commentNode.getCreate_at());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
	}

	private void getCommentNewId() {
		if (commentList != null && commentList.size() > 0) {
			// Only types 0 and 1 set the cursor; other types such as 11 are skipped, and newestId
			// keeps its previous value if none is found.
			for (int i = 0; i < commentList.size(); i++) {
				FMCommentNode commentNode = commentList.get(i);
				if (commentNode != null && !TextUtils.isEmpty(commentNode.getType())) {
					int commentType = Integer.valueOf(commentNode.getType());
					if (commentType == 0 || commentType == 1) {
						try {
							newestId = Integer.valueOf(commentNode.getPosition());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
	}

	private void getCommentLastId() {
		if (commentList != null && commentList.size() > 0) {
			// Scanning from the end finds the oldest type-0 or type-1 comment, which is the
			// starting point for loading older pages.
			for (int i = commentList.size() - 1; i >= 0; i--) {
				FMCommentNode commentNode = commentList.get(i);
				if (commentNode != null && !TextUtils.isEmpty(commentNode.getType())) {
					int commentType = Integer.valueOf(commentNode.getType());
					if (commentType == 0 || commentType == 1) {
						try {
							lastId = Integer.valueOf(commentNode.getPosition());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
	}

	@Override
	public void getFMCommentListFailure(int requestSign, ResponseNode responseNode) {
		// Only failures with sign 100001 are checked for a forced re-login. A failed request is
		// polled again after 10 s, as a null response is.
		if (requestSign == 100001) {
			if (responseNode != null) {
				if (FFResponseCodeUtil.haveRestartLogin(responseNode.getErrorNo())) {
					if (fmManager != null) {
						fmManager.userLoginError();
					}
				}
			}
		}
		if (refreshLayout != null) {
			refreshLayout.refreshComplete();
		}
		// Unlike on success, the empty view is updated even when comments are queued, and a failed
		// request is polled again after retryDelay.
		emptyView.setEmptyView(commentList, false);
		messageHandler.removeMessages(43001);
		messageHandler.sendEmptyMessageDelayed(43001, retryDelay);
	}
}
