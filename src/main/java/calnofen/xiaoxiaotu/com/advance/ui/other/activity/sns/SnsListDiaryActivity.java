/*
 * Shows one user's diary timeline, either public or private, in a pull-to-refresh list, and lets
 * the owner delete entries. Pages are requested through HttpClient, and the response handler posts
 * numbered messages to the inherited handler. handleMessage then replaces, appends to or clears
 * the list, and each path ends in setComplete, which updates the empty view. A deletion starts
 * from a long press, passes through two dialogs and a remove request, and then drops the row
 * either by its position or by the id the server returns. A successful delete raises needRefresh,
 * which is broadcast when the screen closes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DiaryListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RemoveDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ViewParamsHelper;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsListDiaryActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, RecyclerItemClickListener.OnItemClickListener, XRecyclerView.LoadingListener {

	/**
	 * Backing list shared with the adapter. handleMessage sometimes swaps in a new list object, so
	 * every change is followed by adapter.setList before notifyDataSetChanged.
	 */
	private ArrayList<SnsNode> snsNodes;
	private SnsListNode snsListNode;
	private SnsTimeLineAdapter adapter;
	private ImageView selectDiaryIcon;
	/**
	 * 0 selects the public list and 1 the private one, as set by the two popup rows. It is sent
	 * with every list and remove request.
	 */
	private int diaryType = 0;
	private RelativeLayout topLayout;// 顶部Title控件
	private TextView titleView;// 正文标题
	private PopupWindow popupWindow;// 弹性对话框
	/**
	 * Vertical offset for the popup. It is filled in when ViewParamsHelper reports the top bar's
	 * position, and only the KitKat branch of onClick uses it.
	 */
	private int popupYOffset;
	private FrameLayout videoLayout;
	/**
	 * Owner of the listed diaries, read from the "uid" extra. A value of 0 blocks loading, and
	 * only a match with the logged-in user enables long-press deletion.
	 */
	private int uid;

	// 日常标题弹出框控件
	/** 公开日志 */
	private RelativeLayout publicDiaryLayout;
	private ImageView publicDiaryIcon;
	/** 私密日志 */
	private RelativeLayout privateDiaryLayout;
	private ImageView privateDiaryIcon;

	private DiaryListResponseHandler diaryListResponseHandler;

	private String TAG = "SnsListDiaryActivity";

	/**
	 * One-based row position of the last long press. The matching list index is selectedPosition -
	 * 1.
	 */
	private int selectedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_diary_list);
		// The response handler is built first because initRecyclerView, reached through
		// initTitleViews, calls setRefreshing(true), which can start a load at once. initViews
		// must come next, since it reads uid and diaryType, which the title and the recycler setup
		// both depend on.
		initResponseHandler();
		initViews();
		initTitleViews();
		updateSkin();
	}

	private void initViews() {
		Intent intent = getIntent();
		uid = intent.getIntExtra("uid", 0);
		diaryType = intent.getIntExtra("diary_type", 0);
		snsNodes = new ArrayList<SnsNode>();
		adapter = new SnsTimeLineAdapter(this);
		adapter.setList(snsNodes);
		adapter.setType(diaryType);

		findViewById(R.id.back_btn).setOnClickListener(this);
		videoLayout = (FrameLayout) findViewById(R.id.video_lay);
	}

	private void initTitleViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		titleView = (TextView) findViewById(R.id.snslist_diary_title);
		titleView.setOnClickListener(this);
		topLayout = (RelativeLayout) findViewById(R.id.sns_toplayout);
		new ViewParamsHelper(topLayout)
				.addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {

					@Override
					public void report(View view, int left, int top, int right,
							int bottom) {
						// Subtracts the bar's height from its reported top. A bar reported at top
						// 60 with height 48 gives an offset of 12.
						popupYOffset = top - topLayout.getHeight();
					}

				});
		// 弹出框控件
		View popupView = LayoutInflater.from(SnsListDiaryActivity.this)
				.inflate(R.layout.popupwindow_diarylist_title, null);
		publicDiaryLayout = (RelativeLayout) popupView
				.findViewById(R.id.rlPublicDiary);
		publicDiaryIcon = (ImageView) popupView.findViewById(R.id.ivPublicDiary);
		privateDiaryLayout = (RelativeLayout) popupView
				.findViewById(R.id.rlPrivateDiary);
		privateDiaryIcon = (ImageView) popupView
				.findViewById(R.id.ivPrivateDiary);
		popupView.findViewById(R.id.llBackgrond).setOnClickListener(this);
		privateDiaryLayout.setOnClickListener(this);
		publicDiaryLayout.setOnClickListener(this);
		// 弹出框
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		selectDiaryIcon = (ImageView) findViewById(R.id.ivSelectDiary);
		findViewById(R.id.ivSelectDiary).setOnClickListener(this);
		if(diaryType==1){
			titleView.setText(R.string.sq_ui_secretdiary);
		}else{
			titleView.setText(R.string.sq_ui_diary_list_title);
		}
		initRecyclerView();
	}

	/**
	 * Item 0 of the action list opens the delete confirmation. Every other choice does nothing.
	 */
	public void showCustomDialog() {
		FFAlertDialog2 alertDialog = new FFAlertDialog2(this);
		alertDialog.showAlert(R.string.ui_more_actions,
				getResources().getStringArray(R.array.list_diary_item),
				new OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							deleteDialogShow();
							break;

						default:
							break;
						}
					}
				});
	}

	@Override
	protected void deleteDialogShow() {
		deleteDialogShow(R.string.delete_yes_no);
	}

	@Override
	protected void deleteDialogShow(int stringResourceId) {
		NewCustomDialog.showDeleteDialog(this, stringResourceId, NewCustomDialog.DIALOG_TYPE.DELETE,
				new DialogListener.DialogInterfaceListener() {
			@Override
			public void onPositiveListener() {
				delDialogClickOk();
			}

			@Override
			public void onNegativeListener() {
			}
		});
	}

	@Override
	protected void delDialogClickOk() {
		// Repeats the ownership check from initRecyclerView before any remove request is sent.
		if (MyPeopleNode.getPeopleNode().getUid() == uid) {
			if(snsNodes==null||snsNodes.size()<selectedPosition){
				return ;
			}
			// The row is converted to a list index. A long press at position 3 deletes
			// snsNodes[2].
			snsListNode = snsNodes.get(selectedPosition - 1).getSnsListNode();
			LogUtil.d(TAG, "snsListNode ="+snsListNode);
			if (snsListNode != null) {
				HttpClient.getInstance().enqueue(
						DiaryBuild.removeDiary(
								MyPeopleNode.getPeopleNode().getUid(),
								snsListNode.getBodyId(), diaryType, -1),
						new RemoveDiaryResponseHandler(this) {
							@Override
							public void onSuccess(HttpResponse response) {
								super.onSuccess(response);
								needRefresh = true;
								// The server's ex object chooses how the row is dropped. A
								// negative value removes the long-pressed row. A value of 0 or
								// more is treated as the SnsListNode id to search for.
								int pos = (Integer) response.getEx_object();
								LogUtil.d(TAG, "pos = "+pos);
								if (pos < 0) {
									removeSelectedItem();
								} else if (pos >= 0) {
									removeNodeById(pos);
								}
							}

							@Override
							public void onFailure(int statusCode,
									ResponseNode error) {
								super.onFailure(statusCode, error);
								LogUtil.d(TAG, "onFailure");
								// A failed delete leaves the list as it is. It only ends the
								// loading state and refreshes the empty view.
								setComplete(false);
							}
						});
			}

		}
	}

	private void initRecyclerView() {
		mRecyclerView = (XRecyclerView)findViewById(R.id.recycler_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLoadingListener(this);
		// Starting in the refreshing state gives the first load. The items come from onRefresh
		// through the loading listener.
		mRecyclerView.setRefreshing(true);
		mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(
				this, true, true));
		emptyView = (EmptyRemindView)findViewById(R.id.emptyView);

		// Long presses are caught only when viewing the user's own diaries, so other users' lists
		// cannot reach the delete path.
		if (MyPeopleNode.getPeopleNode().getUid() == uid) {//只对自己的日志可以做操作
			mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
		}
	}

	/**
	 * Loads 20 diaries starting after lastId, where 0 means from the top. With no uid, it shows an
	 * offline toast and sends no request.
	 */
	private void loadDiaryList(int lastId, int type) {
		if (uid == 0) {
			ToastUtil.makeToast(this, getString(R.string.sq_acc_offline));
		} else {
			// The flag is 0 for a pull-down refresh and 1 for load-more.
			int isFresh = isHeadFresh ? 0 : 1;
			HttpClient.getInstance().enqueue(DiaryBuild.getDiaryList(uid,
					lastId, 20, type, isFresh),
					diaryListResponseHandler);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 51 replaces the list after a head refresh and 52 appends a further page. 53 means an
		// empty result: it clears the list on refresh, or shows a no-more toast on load-more. 5102
		// replaces the list with cached data. Every case then passes the message on to the base
		// class.
		switch (msg.what) {
		case 51:
			snsNodes = (ArrayList<SnsNode>) msg.obj;
			adapter.setList(snsNodes);
			adapter.notifyDataSetChanged();
			LogUtil.d(TAG,"REFRESH_HEADER");
			setComplete(true);
			break;
		case 52:
			ArrayList<SnsNode> footerNode = (ArrayList<SnsNode>) msg.obj;
			snsNodes.addAll(footerNode);
			adapter.setList(snsNodes);
			adapter.notifyDataSetChanged();
			LogUtil.d(TAG,"REFRESH_FOOTER");
			setComplete(true);
			break;
		case 53:
			if (isHeadFresh) {
				snsNodes = new ArrayList<SnsNode>();
				adapter.setList(snsNodes);
				adapter.notifyDataSetChanged();
			}else{
				ToastUtil.makeToast(this, getString(R.string.sq_data_nomore));
			}
			LogUtil.d(TAG,"NO_REFRESH_UI");
			setComplete(true);
			break;
		case 5102:
			snsNodes = (ArrayList<SnsNode>) msg.obj;
			adapter.setList(snsNodes);
			adapter.notifyDataSetChanged();
			LogUtil.d(TAG, "REQUEST_CACHE_SUCCESS");
			setComplete(true);
			break;
		}
		return super.handleMessage(msg);
	}


	/**
	 * Stops the refresh and load-more indicators, then tells the empty view about the current list
	 * and outcome. Private lists pass 62 and public lists pass 4.
	 */
	public void setComplete(boolean isOnSuccess) {
		super.setComplete();

		LogUtil.d(TAG, "setComplete->isOnSuccess="+isOnSuccess);
		if (diaryType==1) {
			emptyView.setEmptyView(isHeadFresh, snsNodes,isOnSuccess,62);
		} else {
			emptyView.setEmptyView(isHeadFresh, snsNodes,isOnSuccess,4);
		}
	}


	private void removeSelectedItem() {
		// Requires 1 <= selectedPosition <= size. The index selectedPosition - 1 is then always in
		// range.
		if (snsNodes !=null && snsNodes.size()>=selectedPosition&&selectedPosition>0) {
			snsNodes.remove(selectedPosition - 1);
			adapter.setList(snsNodes);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes only the first node whose SnsListNode id equals the given value. The adapter is
	 * refreshed even when no node matches.
	 */
	private void removeNodeById(int id) {
		if (snsNodes !=null&&snsNodes.size()>0) {
			int size = snsNodes.size();
			SnsNode snode;
			SnsListNode sNode;
			for (int i = 0; i < size; i++) {
				snode = snsNodes.get(i);
				if (snode!=null) {
					sNode = snode.getSnsListNode();
					if (sNode!=null&&sNode.getId() == id) {
						snsNodes.remove(i);
						break;
					}
				}

			}
			adapter.setList(snsNodes);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG, "onActivityResult&&requestCode=" + requestCode + "&&resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 is handled. Both result codes carry a zero-based "position" that
		// indexes snsNodes directly, with no header offset.
		if (requestCode == 0) {
			if (1 == resultCode) {
				if (data != null) {
					Bundle b = data.getExtras();
					if (b != null) {
						int pos = b.getInt("position");
						if (snsNodes != null && snsNodes.size() > pos) {
							snsListNode = snsNodes.get(pos).getSnsListNode();
							// Result 1 removes the row only when its author uid matches the
							// returned "uid". Emptying the list also refreshes the empty view.
							if(snsListNode!=null&&snsListNode.getUid()==b.getInt("uid")){
								snsNodes.remove(pos);
								adapter.setList(snsNodes);
								if (snsNodes.size() == 0) {
									LogUtil.d(TAG, "onActivityResult->");
									setComplete(true);
								}
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			} else if (5117 == resultCode) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						int pos = bundle.getInt("position");
						if (snsNodes != null && snsNodes.size() > pos) {
							snsListNode = snsNodes.get(pos).getSnsListNode();
							if (snsListNode != null) {
								snsNodes.remove(pos);
								adapter.setList(snsNodes);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Marks a head refresh so the response handler routes the result to message 51. Loading
		// then restarts from id 0.
		isHeadFresh = true;
		loadDiaryList(0, diaryType);
	}

	@Override
	public void onLoadMore() {
		isHeadFresh = false;
		if (snsNodes != null && snsNodes.size() > 0) {
			// Load-more pages from the id of the last loaded diary. If that node has no
			// SnsListNode, no request is made. An empty list falls back to loading from the top.
			snsListNode = snsNodes.get(snsNodes.size() - 1).getSnsListNode();
			if (snsListNode != null) {
				loadDiaryList(snsListNode.getId(), diaryType);
			}
		} else {
			loadDiaryList(0, diaryType);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The video player gets the back key first. The screen closes only when the player does
		// not consume it.
		if (keyCode == KeyEvent.KEYCODE_BACK && !JCVideoPlayer.backPress()) {
			finishWithResult();
			ret = true;
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finishWithResult();
			break;
		case R.id.llBackgrond:
			popupWindow.dismiss();
			selectDiaryIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.diary_detail_down));
			break;
		case R.id.rlPublicDiary:
			// Switching type sets diaryType before onRefresh, so the new request already uses the
			// chosen type. The list then scrolls back to the top.
			diaryType = 0;
			titleView.setText(getString(R.string.sq_ui_diary_list_title));
			privateDiaryIcon.setVisibility(View.GONE);
			publicDiaryIcon.setVisibility(View.VISIBLE);
			popupWindow.dismiss();
			selectDiaryIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.diary_detail_down));
			onRefresh();
			mRecyclerView.scrollToPosition(0);
			break;
		case R.id.rlPrivateDiary:
			diaryType = 1;
			titleView.setText(getString(R.string.sq_ui_secretdiary));
			privateDiaryIcon.setVisibility(View.VISIBLE);
			publicDiaryIcon.setVisibility(View.GONE);
			popupWindow.dismiss();
			selectDiaryIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.diary_detail_down));
			onRefresh();
			mRecyclerView.scrollToPosition(0);
			break;
		case R.id.snslist_diary_title:
		case R.id.ivSelectDiary:
			// The offset-and-gravity overload of showAsDropDown exists only from KitKat. Older
			// devices anchor the popup directly under the top bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				popupWindow.showAsDropDown(topLayout, 0, popupYOffset,
						48);
			} else {
				popupWindow.showAsDropDown(topLayout);
			}

			popupWindow.update();
			break;

		}
	}

	private void finishWithResult() {
		// needRefresh is set after a successful delete. The 20020 notice is sent only then, just
		// before closing.
		if (needRefresh) {
			ListenerNode.getListenerNode().refreshListener(
					Integer.valueOf(20020));
		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void updateSkin() {
		// Maps view ids to skin resource names, then applies them through the inherited skin
		// utility.
		mapSkin.put(R.id.sns_daily_list_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.sns_toplayout, "s3_top_banner3");
		mapSkin.put(R.id.rlPopup, "s3_top_banner3");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initResponseHandler() {
		super.initResponseHandler();
		diaryListResponseHandler = new DiaryListResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				ArrayList<SnsNode> array = (ArrayList<SnsNode>) response
						.getObject();
				// A non-empty page is routed to 51 or 52 by isHeadFresh. An empty network response
				// sends 53. An empty cached response sends nothing and waits for the network.
				if (array != null && array.size() > 0) {
					Message msg = handler.obtainMessage();
					msg.obj = array;
					if (isHeadFresh) {
						msg.what = 51;
					} else {
						msg.what = 52;
					}
					handler.sendMessage(msg);
				} else if (!response.isCache())
					handler.sendEmptyMessage(53);
			}

			@Override
			public void onFailure(int statusCode, ResponseNode error) {
				super.onFailure(statusCode, error);
				LogUtil.d(TAG, "diaryListResponseHandler->onFailure");
				// On a failed load, the current list is kept and only the loading and empty-view
				// states are updated.
				setComplete(false);
			}

		};
	}

	@Override
	public void onItemClick(View view, int position) {
	}

	@Override
	public void onLongClick(View view, int position) {
		//不要用小于1的判断
		if (position==0) {
			// Position 0 is raised to 1 so that the later index selectedPosition - 1 is never
			// negative.
			position=1;
		}
		// selectedPosition is set right after the dialog opens. The dialog's callbacks run later,
		// so they see the new value.
		showCustomDialog();
		selectedPosition = position;
	}

	@Override
	public void call(RxBusEvent o) {
		// Any of these four bus events puts the list back into the refreshing state.
		switch (o.getWhat()) {
			case 5246: {
				mRecyclerView.setRefreshing(true);
				break;
			}
			case 20131: {
				mRecyclerView.setRefreshing(true);
				break;
			}
			case 20137: {
				mRecyclerView.setRefreshing(true);
				break;
			}
			case 26039: {
				mRecyclerView.setRefreshing(true);
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases all video players when the screen leaves the foreground, so playback does not
		// continue in the background.
		JCVideoPlayer.releaseAllVideos();
	}
}
