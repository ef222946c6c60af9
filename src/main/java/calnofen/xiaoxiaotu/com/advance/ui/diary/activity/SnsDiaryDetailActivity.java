/*
 * Shows one diary post and its comments. It works out which post to show from uid/bodyId extras, a
 * deep-link URI or a serialized SnsNode, then asks SnsDiaryDetailPresenter to load it and fills
 * the header, counters, background and an optional ad from the DiaryNode it returns. Comments
 * appear in two places: a hot-comment list kept in hotComments and drawn by commentAdapter, and a
 * two-page ViewPager of SnsDiaryDetailCommentFragment instances. CommentPresenter results such as
 * likes, deletions and replies change hotComments, are passed on to both fragments, and
 * setComplete then redraws the hot list. onCreate must call initIntent, initData and initView in
 * that order, because each one reads fields the step before it set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.adapter.DiaryCommentAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.fragment.SnsDiaryDetailCommentFragment;
import calnofen.xiaoxiaotu.com.advance.ui.diary.help.DiaryCommentsHelper;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.CommentPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.SnsDiaryDetailPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.CommentContract;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.SnsDiaryDetailContract;
import calnofen.xiaoxiaotu.com.advance.ui.diary.view.HotRecycleView;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeInfoTimeStatisticsUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.MyFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ViewParamsHelper;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.diary.SnsDiaryTopView;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * Serves as the view for both presenters and as the scroll listener of the collapsing header.
 * Presenter callbacks and scroll events therefore all arrive on this activity's main-thread
 * methods.
 */
public class SnsDiaryDetailActivity extends BaseActivity implements View.OnClickListener,
		CommentContract.IView, SnsDiaryDetailContract.IView, ScrollableLayout.OnScrollListener {

	private RoundCornerImageView bgImageView;
	private boolean isAdmin = false;
	/**
	 * Comes from the detail response, is set to 1 by diaryTopSuccess and to 0 by
	 * cancelDiarySuccess, and is passed to diaryMore and topView.
	 */
	private int isDiaryTop;

	/**
	 * True while the pages are sorted with "all"/"author"; toggleCommentSort flips it.
	 */
	private boolean isDefaultOrder = true;
	/**
	 * Starts from the diary_type extra and is replaced by the list node's getSecret() value when
	 * the post comes from an SnsNode.
	 */
	private int diaryType = 0;
	private TextView orderView;
	private TextView allCommentTab;
	private TextView adminCommentTab;
	private View allIndicator;
	private View adminIndicator;
	private ViewPager viewPager;
	private int myUid;
	/**
	 * Stays 0 unless initIntent finds both ids or an SnsNode.
	 */
	private int userId = 0;
	private DiaryNode diaryNode;
	private SnsNode snsNode;
	private SnsListNode snsListNode;
	/**
	 * Goes to both presenters and into the arguments of both comment fragments.
	 */
	private int bodyId = 0;
	public CommentPresenter mCommentPresenter;
	private ScrollableLayout scrollableLayout;
	private DiaryCommentAdapter commentAdapter;
	private RelativeLayout headLayout;
	/**
	 * Both fragments are created with the activity, so result callbacks can reach them whether or
	 * not their pages have been shown yet.
	 */
	private SnsDiaryDetailCommentFragment allCommentFragment = new SnsDiaryDetailCommentFragment();
	private SnsDiaryDetailCommentFragment adminCommentFragment = new SnsDiaryDetailCommentFragment();


	/**
	 * initData replaces this list; initPager then fills it. An index in the list equals the pager
	 * position: 0 is all comments, 1 is admin comments.
	 */
	private ArrayList<ScrollAbleFragment> fragments = new ArrayList<ScrollAbleFragment>();

	private SnsDiaryTopView topView;

	private SnsDiaryDetailPresenter presenter;

	private TextView reviewTimeView,repostTimeView,likeTimeView;
	private LikeButtonView likeButton;

	private ViewParamsHelper viewParamsHelper;
	private RelativeLayout topLayout;
	/**
	 * Index 1 is read as the screen height in computeVisibleRect.
	 */
	private int[] screenSize;
	private String jumpType;
	/**
	 * Computed lazily. Null or a zero right/bottom means it has not been measured yet.
	 */
	private Rect visibleRect = null;
	/**
	 * The list shared with commentAdapter. Entries are matched by their NewCommentNode position,
	 * not by list index, and non-NewCommentNode entries are skipped.
	 */
	private List<Object> hotComments = new ArrayList<>();
	private HotRecycleView hotCommentsView;
	private LinearLayout hotCommentLayout;
	private TextView hotCommentsCountView ;
	private TextView allCommentsCountView ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_diary_detail_layout);

		screenSize = ScreenUtils.getScreenWidthHeight(this);
		// initData builds the presenters from the ids found here, and initView attaches the
		// commentAdapter that initData creates, so this order cannot change.
		initIntent();
		initData();
		initView();
		updateSkin();

	}

	@Override
	public void initIntent() {
		isAdmin = SPUtil.getBoolean(this, "showguide", "is_admin",
				false);
		diaryType = getIntent().getIntExtra("diary_type", 0);

		jumpType = getIntent().getStringExtra("jump_type");

		// Both default to 0. Zero counts as "not given" in the check below.
		int uid = getIntent().getIntExtra("uid", 0);
		int bodyId = getIntent().getIntExtra("bodyId", 0);

		// A deep-link URI overrides the extras. Each parse is separate: if uid parses but bodyId
		// is missing, parseInt throws, the exception is caught, uid keeps the parsed value and
		// bodyId keeps its extra value.
		Uri uri = getIntent().getData();
		if (uri != null && !TextUtils.isEmpty(uri.getScheme())) {
			try {
				uid = Integer.parseInt(uri.getQueryParameter("uid"));
				bodyId = Integer.parseInt(uri.getQueryParameter("bodyId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		snsNode = (SnsNode) getIntent().getSerializableExtra("object");

		// Explicit ids win only when both are non-zero. Otherwise the serialized SnsNode is used.
		// With neither, userId and bodyId stay 0.
		if(uid != 0 && bodyId != 0){
			userId = uid;
			this.bodyId = bodyId;
		}else if(snsNode != null){
			// The list node holds a repost reference (rBodyId/rUid) but no usable repost node. A
			// minimal repost node is built from those ids so the next step treats the post as a
			// repost.
			if(snsNode.getSnsListNode().getrBodyId() != 0
					&& snsNode.getSnsListNode().getrUid() != 0
					&& (snsNode.getRepostNode() == null || snsNode.getRepostNode().getUid() == 0)){
				SnsListNode nodes = new SnsListNode();
				nodes.setBodyId(snsNode.getSnsListNode().getrBodyId());
				nodes.setUid(snsNode.getSnsListNode().getrUid());
				snsNode.setRepostNode(nodes);
			}


			// For a repost, the reposted body becomes the list node. For example, a list node with
			// rBodyId 9 and rUid 3 ends with bodyId 9 and userId 3, so the original diary is
			// loaded.
			if(snsNode.getRepostNode() != null && snsNode.getRepostNode().getUid() != 0){
				snsNode.setSnsListNode(snsNode.getRepostNode());
				snsNode.setRepostNode(null);
			}

			snsListNode = snsNode.getSnsListNode();

			diaryType = snsListNode.getSecret();
			userId = snsNode.getSnsListNode().getUid();
			this.bodyId = snsNode.getSnsListNode().getBodyId();
		}

	}

	@Override
	public void initView() {

		topLayout = (RelativeLayout) findViewById(R.id.top_rl);

		headLayout = (RelativeLayout) findViewById(R.id.rl_head);
		orderView = (TextView) findViewById(R.id.order);
		orderView.setOnClickListener(this);
		findViewById(R.id.tag).setOnClickListener(this);

		allCommentTab = (TextView) findViewById(R.id.tvAllComment);
		adminCommentTab = (TextView) findViewById(R.id.tvOnlyAdmin);
		allIndicator = findViewById(R.id.indicator);
		adminIndicator = findViewById(R.id.indicator1);
		findViewById(R.id.rlAllComment).setOnClickListener(this);
		findViewById(R.id.rlAdminComment).setOnClickListener(this);

		reviewTimeView = (TextView)findViewById(R.id.tvReviewTime);
		repostTimeView = (TextView)findViewById(R.id.tvRepostTime);
		likeTimeView = (TextView)findViewById(R.id.tvLikeTime);
		findViewById(R.id.rlLike).setOnClickListener(this);
		findViewById(R.id.rlReview).setOnClickListener(this);
		findViewById(R.id.rlRepost).setOnClickListener(this);
		likeButton = (LikeButtonView) findViewById(R.id.ivLike);

		findViewById(R.id.ivShare).setOnClickListener(this);

		scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
		scrollableLayout.setOnScrollListener(this);

		bgImageView = (RoundCornerImageView) findViewById(R.id.ivDiaryBg);
		// The background is as tall as the screen minus 86dp and the status bar.
		XxtBitmapUtil.setViewHeight(bgImageView, ScreenUtils.getScreenHeight(this)
				- DensityUtils.dp2px(this, 86)
				- ScreenUtils.getStatusHeight(this));

		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.ivMore).setOnClickListener(this);
		topView = (SnsDiaryTopView) findViewById(R.id.mSnsDiaryTopView);
		// The ad view is put in detail mode. ViewParamsHelper is later given a callback that
		// reports the ad's bounds, which getDiaryDetailSuccess uses to count one display.
		topView.getAdView().setDetailDisplay(true);
		viewParamsHelper = new ViewParamsHelper(false, topView.getAdView());

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

		hotCommentsView = (HotRecycleView) findViewById(R.id.hotComments);
		hotCommentsView.setLayoutManager(new LinearLayoutManager(this));
		// commentAdapter already exists here because initData ran first.
		hotCommentsView.setAdapter(commentAdapter);
		hotCommentsCountView = (TextView) findViewById(R.id.tvHotCommentsCount);
		hotCommentLayout = (LinearLayout) findViewById(R.id.llHotComment);
		allCommentsCountView = (TextView) findViewById(R.id.tvAllCommentsCount);
		initPager();
	}

	private void initPager() {
		Bundle bundle = new Bundle();
		// Page 0 gets type 0 and page 1 gets type 1, both for the same bodyId. The fragments load
		// their own comments from these arguments.
		bundle.putInt("bodyId", bodyId);
		bundle.putInt("type", 0);
		allCommentFragment.setArguments(bundle);
		fragments.add(allCommentFragment);
		Bundle bundle1 = new Bundle();
		bundle1.putInt("bodyId", bodyId);
		bundle1.putInt("type", 1);
		adminCommentFragment.setArguments(bundle1);
		fragments.add(adminCommentFragment);

		if (viewPager != null) {
			// The current page index is kept while the adapter is set.
			int currentItem = viewPager.getCurrentItem();
			viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments,null));
			viewPager.setCurrentItem(currentItem);
			// ScrollableLayout has to know which page's scroll container it coordinates with the
			// header. It starts on page 0 and follows each page change.
			scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// Page 0 shows the all-comments indicator and bold tab. Any other page
					// highlights the admin tab.
					if(position == 0){
						allIndicator.setVisibility(View.VISIBLE);
						adminIndicator.setVisibility(View.GONE);

						adminCommentTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
						allCommentTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					}else{
						allIndicator.setVisibility(View.GONE);
						adminIndicator.setVisibility(View.VISIBLE);

						adminCommentTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
						allCommentTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

					}
					scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Time statistics run only while the page is in the foreground. onPause stops them again.
		HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivBack:
				exitPage();
				break;
			case R.id.ivShare:
				presenter.shareDiary();
				break;
			case R.id.rlLike:
				presenter.favoriteDiary(diaryNode,likeButton);
				break;
			case R.id.ivMore:

				// The visible page index goes to the "more" menu with the admin flag and the
				// current top state.
				final int selectPager = viewPager.getCurrentItem();
				presenter.diaryMore(isAdmin,isDiaryTop,selectPager);
				break;
			case R.id.rlReview:
				presenter.commentDiary(this,snsNode,diaryNode);
				break;
			case R.id.rlRepost:
				presenter.reportDiary(snsNode);
				break;
			// Tapping either the tag or the order label toggles the sort.
			case R.id.tag:
			case R.id.order:
				toggleCommentSort();
				break;
			case R.id.rlAllComment:
				viewPager.setCurrentItem(0);
				break;
			case R.id.rlAdminComment:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}
	private void toggleCommentSort(){
		// The sort changes only when needLogin returns false. Each fragment gets its own key: all
		// uses "new"/"all" and admin uses "author_new"/"author", and the label shows the order
		// that is not active.
		if (!ActionUtil.needLogin(this)) {
			if (isDefaultOrder) {
				isDefaultOrder = false;
				orderView.setText("倒序查看");
				allCommentFragment.commentSort("new");
				adminCommentFragment.commentSort("author_new");
			} else {
				isDefaultOrder = true;
				orderView.setText(getResources().getString(R.string.sns_group_info_old));
				allCommentFragment.commentSort("all");
				adminCommentFragment.commentSort("author");
			}
		}
	}

	@Override
	public void initData() {
		// This must happen before initPager adds the two fragments. Replacing the list after that
		// would leave the pager's list and this field different.
		fragments = new ArrayList<>();
		myUid = MyPeopleNode.getPeopleNode().getUid();
		presenter = new SnsDiaryDetailPresenter(this, this,userId,bodyId,myUid,snsNode);
		mCommentPresenter = new CommentPresenter(this, this, bodyId, myUid);

		commentAdapter = new DiaryCommentAdapter(this);
		// Comment type 0 and adapter temp 0 set up the adapter for the hot-comment list.
		mCommentPresenter.setCommentType(0);
		commentAdapter.setPresenter(mCommentPresenter);
		commentAdapter.setTemp(0);

		// The first load passes true. Reloads from RxBus events pass false.
		presenter.getDetail(true,bodyId);
	}

	@Override
	public void getDiaryDetailSuccess(DiaryNode node) {
		// A null node changes nothing on screen.
		if(node != null){
			diaryNode = node;

			topView.setDiaryNode(node,snsNode);

			// When not logged in, the comments inside the detail response fill both pages
			// directly.
			if (!FApplication.checkLoginAndToken()){
				allCommentFragment.setNoLoginComment(node.getCommentNodes());

				adminCommentFragment.setNoLoginComment(node.getAuthorCommentInfos());
			}

			setHotCommets(node.getCommentHotInfo());

			isDiaryTop = node.getIs_diarytop();

			reviewTimeView.setText(node.getCommentTimes() + "");
			repostTimeView.setText(node.getRepostTimes() + "");
			// Shown in brackets next to the all-comments tab title.
			allCommentsCountView.setText("(" + node.getCommentTimes() + ")");
			refreshLikeView();



			String paper_url = node.getPaper_url();

			// A paper URL takes priority. Otherwise the theme number picks a bundled image, capped
			// at index 60; for example, theme 75 loads resId[60].
			final int[] resId = ImgResArray.getTheme();
			final int bgType = node.getTheme();

			bgImageView.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(paper_url)) {
				GlideImageLoader.create(bgImageView).loadImageNoPlaceholder(paper_url);
			} else {
				int posBg = bgType;
				if(bgType > 60){
					posBg = 60;
				}
				GlideImageLoader.create(bgImageView).loadLocalImageNoPlaceholder(resId[posBg]);
			}

			// Ads load only for users who are not sync VIP. On success a one-time bounds callback
			// is registered. It removes itself before reporting, so the layout pass reports only
			// once, and the ad is then given to topView.
			if(!UserUtil.isSyncVip()){
				AdManager.getInstance(this)
						.loadAds(EnumConst.AdPosition.DIARY.getCode(),
								new NetCallbacks.LoadResultCallback() {
									@Override
									public void report(boolean succ, Object data) {
										showAdView(succ, (AdStdNode) data);
									}

									public void showAdView(boolean succ, AdStdNode data) {
										if (succ) {
											viewParamsHelper.addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {
												@Override
												public void report(View view, int left, int top, int right, int bottom) {
													viewParamsHelper.removeOnViewParamsCallback();
													reportAdDisplay();
												}
											});
											topView.setDiaryAd(data);
										}
									}
								});
			}

			// Opening from a comment link jumps straight to the comment section.
			if(!TextUtils.isEmpty(jumpType) && "diary_comment_jump_detail".equals(jumpType)){
				jumpToComments();
			}

		}
	}

	/**
	 * Waits until the header has been measured. It then scrolls to maxY to collapse the header
	 * fully and opens comment entry through commentDiary.
	 */
	private void jumpToComments() {
		if(scrollableLayout != null){
			scrollableLayout.setOnMeasureHeadListener(new ScrollableLayout.OnMeasureHeadListener() {
				@Override
				public void onMeasureHead() {
					scrollableLayout.scrollTo(0, scrollableLayout.getMaxY());
					presenter.commentDiary(SnsDiaryDetailActivity.this,snsNode,diaryNode);
				}
			});
			scrollableLayout.setScrollTopFlag(true);
		}
	}

	@Override
	public void getDiaryDetailFail() {
	  // A failure only redraws the hot list from what it already holds.
	  setComplete();
	}

	@Override
	public void diaryIsDeleteOrPrivate() {
		// The only way out of the dialog's positive button closes the page.
		NewCustomDialog.showSingleDialog(this,
				R.string.sq_ui_diary_delete_or_private,
				NewCustomDialog.DIALOG_TYPE.TIP,
				new DialogListener.DialogSingleListener() {
					@Override
					public void onPositiveListener() {
						finish();
					}
				});
	}

	@Override
	public void removeFavoriteSuccess() {
		// The counters change locally without reloading the detail. is_favor 0/1 decides which
		// icon refreshLikeView shows.
		diaryNode.setLikeTimes(diaryNode.getLikeTimes()-1);
		diaryNode.setIs_favor(0);
		refreshLikeView();
	}

	@Override
	public void favoriteSuccess() {
		diaryNode.setLikeTimes(diaryNode.getLikeTimes()+1);
		diaryNode.setIs_favor(1);
		refreshLikeView();
	}

	@Override
	public void stickSuccess(DiaryNode node){
		topView.setTopicNode(node);
		topView.setTitle();
	}

	@Override
	public void floorJump(int position) {
		// Collapses the header first. Only page 0 (all comments) handles a floor jump.
		if (viewPager != null && fragments != null && fragments.size()>0) {
			if(scrollableLayout != null){
				scrollableLayout.scrollTo(0, scrollableLayout.getMaxY());
			}

			int currentItem = viewPager.getCurrentItem();
			if(currentItem == 0){
				((SnsDiaryDetailCommentFragment) fragments.get(currentItem)).floorJump(position);
			}

		}
	}

	@Override
	public void removeDiaryFromGroup() {
		// Sends event 20165 on the RxBus before closing.
		RxBus.getDefault().send(new RxBusEvent(20165));
		finish();
	}

	@Override
	public void diaryTopSuccess() {
		ToastUtil.makeToast(this, getString(R.string.diary_top_success));
		isDiaryTop = 1;
		// needRefresh makes exitPage send event 20137 when the user leaves the page.
		needRefresh = true;
		topView.updateDiaryTop(isDiaryTop);
	}

	@Override
	public void cancelDiarySuccess() {
		ToastUtil.makeToast(this, getString(R.string.cancel_diary_top_success));
		isDiaryTop = 0;
		needRefresh = true;
		topView.updateDiaryTop(isDiaryTop);
	}

	@Override
	public void deleteDiarySuccess() {
		needRefresh = true;
		exitPage();
	}


	/**
	 * Every exit path (back button, back key, deletion) goes through here so the refresh event is
	 * sent.
	 */
	private void exitPage(){
		if(needRefresh ){
			RxBus.getDefault().send(new RxBusEvent(20137));
		}
		finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key calls exitPage and then still hands the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void refreshLikeView() {
		likeTimeView.setText(diaryNode.getLikeTimes() + "");

		// A liked diary uses one icon for every skin. The unliked icon has a night variant.
		if (diaryNode.getIs_favor() == 1) {
			likeButton.setImageResource(R.mipmap.timeline_is_like_icon);
		} else {
			if (skinResourceUtil.isNight()) {
				likeButton.setImageResource(R.mipmap.timeline_like_icon_night);
			} else {
				likeButton.setImageResource(R.mipmap.timeline_like_icon);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// Message 14001 carries a Bitmap that becomes the background's drawable.
			case 14001:
				Bitmap bmp = (Bitmap) msg.obj;
				bgImageView.setBackground(XxtBitmapUtil.getDrawable(bmp));
				bgImageView.invalidate();
				break;
			default:
				break;
		}
		return super.handleMessage(msg);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean isChild;
		ChildCommentBean childBean;

		// Result 1006 reports a new comment. The boolean under "object2" says whether it was a
		// reply to another comment (child) or a new top-level comment.
		switch (resultCode) {
			case 1006:
				if (data == null) {
					break;
				}

				Bundle bundle = data.getExtras();
				if (bundle == null || !bundle.containsKey("object2")) {
					break;
				}

				isChild = (boolean) bundle.get("object2");

				// A top-level comment only raises the count and the review label.
				if (!isChild && diaryNode != null) {
					diaryNode.setCommentTimes(diaryNode.getCommentTimes() + 1);
					reviewTimeView.setText(diaryNode.getCommentTimes() + "");
				} else if (isChild) {
					childBean = (ChildCommentBean) bundle.get("object");

					NewCommentNode node = null ;
					if(bundle.containsKey("object4")){
						node = (NewCommentNode) bundle.getSerializable("object4");
					}

					// Each hot entry whose position matches the replied-to node is replaced with
					// its updated copy. index counts every entry, including skipped ones, so it
					// always equals the list index. set does not change the ArrayList's size, so
					// the loop continues without error.
					if (hotComments != null && node != null){
						int index = 0;
						for (Object o : hotComments) {
							if(o == null || !(o instanceof NewCommentNode)){
								index++;
								continue;
							}
							NewCommentNode node1 = (NewCommentNode)o;
							if(node.getPosition() == node1.getPosition()){
								replaceWithReply(node1,childBean,index);
							}
							index++;
						}
						setComplete();
					}
				}

				break;
			default:
				break;
		}

		// Every result, whatever its code, is passed on to both pages.
		adminCommentFragment.onActivityResult(requestCode,resultCode,data);
		allCommentFragment.onActivityResult(requestCode,resultCode,data);

	}

	@Override
	public void call(RxBusEvent event) {
		switch (event.getWhat()) {
			// Event 20117 refreshes the follow state for the diary's author, but only once a
			// detail with a positive uid has loaded.
			case 20117:
				if (topView != null && diaryNode != null && diaryNode.getUid() > 0) {
					topView.initFollowDate(diaryNode.getUid());
				}
				break;
			// These events reload the detail with the false flag.
			case 26039:
			case 38200:
			case 38201:
			case 38202:
			case 38203:
				presenter.getDetail(false,bodyId);
				break;
			default:
				break;
		}
	}


	@Override
	public void onScroll(int currentY, int maxY) {
		// Each scroll checks again whether the ad has come into view.
		reportAdDisplay();
	}

	/**
	 * Reports an ad only when it is visible, not yet marked as displayed, and has ad data, and
	 * when its rect overlaps the area under the top bar.
	 */
	private void reportAdDisplay(){
		if (topView != null && topView.getAdView() != null
				&& topView.getAdView().getVisibility() == View.VISIBLE
				&& !topView.getAdView().isHasDisplay()) {

			AdStdNode nodes = topView.getAdView().getAdNodes();
			if(nodes != null){
				computeVisibleRect();
				Rect adViewRect = topView.getAdViewRect();
				if(visibleRect != null && adViewRect != null && visibleRect.intersect(adViewRect)){
					AdManager.getInstance(SnsDiaryDetailActivity.this)
							.displayReport(nodes);
				}

			}
		}
	}

	// Area below the top bar, used to decide whether the ad is on screen.
	private void computeVisibleRect() {
		// Measured only until a non-zero result is found, because the top layout reports zeros
		// before layout. For example, with the bar ending at y=200 on a 1920px screen, the rect
		// runs from 200 to 1720.
		if((visibleRect == null || visibleRect.right == 0 || visibleRect.bottom == 0) && screenSize != null){
			Rect headAndVisibleRect = new Rect();
			topLayout.getGlobalVisibleRect(headAndVisibleRect);
			if(headAndVisibleRect != null && headAndVisibleRect.right != 0 && headAndVisibleRect.bottom != 0){
				visibleRect = new Rect(headAndVisibleRect.left,headAndVisibleRect.bottom,
						headAndVisibleRect.right,screenSize[1] - headAndVisibleRect.bottom);
			}
		}
	}






	/**
	 * Returns 0 until a detail has loaded.
	 */
	public int getCommentTotalTimes(){
		return diaryNode == null ? 0 : diaryNode.getCommentTimes();
	}

	/**
	 * Hides the section when the data is missing, the list is empty or counts is 0 or less.
	 * Otherwise the list is replaced. The label shows the number of entries, not counts: 3 nodes
	 * with counts 10 shows "(3)".
	 */
	public void setHotCommets(NewCommentNodes newCommentNodes){
		if (newCommentNodes == null || newCommentNodes.getCommentNode() == null
				|| newCommentNodes.getCommentNode().size() == 0
				|| newCommentNodes.getCounts() <= 0 ) {
			if(hotCommentLayout != null && hotCommentsView != null){
				hotCommentsView.setVisibility(View.GONE);
				hotCommentLayout.setVisibility(View.GONE);
			}
			return;
		}
		if(hotCommentLayout != null && hotCommentsView != null){
			hotCommentLayout.setVisibility(View.VISIBLE);
			hotCommentsView.setVisibility(View.VISIBLE);

		}
		if(hotComments != null || hotComments.size() != 0){
			hotComments.clear();
		}
		hotComments.addAll(newCommentNodes.getCommentNode());
		commentAdapter.setList(hotComments);
		commentAdapter.notifyDataSetChanged();
		hotCommentsView.setVisibility(View.VISIBLE);
		hotCommentLayout.setVisibility(View.VISIBLE);
		hotCommentsCountView.setText("(" + hotComments.size() + ")");
	}

	@Override
	public void getCommentListSuccess(boolean isShowLoadding, List<NewCommentNode> commentListNode) {

	}


	@Override
	public void getCommentListFail() {
	}

	@Override
	public void getChildCommentsSuccess(boolean retTag, List<ChildCommentBean> commentBeens) {

	}

	@Override
	public void getChildCommentsFail(boolean retTag) {
	}


	/**
	 * position is an index into hotComments. The node's own position is read before removal and
	 * sent to both pages so they find the same comment. An empty hot list only hides the section,
	 * and exceptions are swallowed.
	 */
	@Override
	public void removeMyCommentSuccess(int position) {
		try {
			if (hotComments != null && hotComments.size() != 0) {
				if(hotCommentLayout != null && hotCommentsView != null){
					hotCommentLayout.setVisibility(View.VISIBLE);
					hotCommentsView.setVisibility(View.VISIBLE);
				}


				Object o = hotComments.get(position);
				int _position = 0 ;
				if(o instanceof NewCommentNode){
					_position = ((NewCommentNode)o).getPosition();
				}

				hotComments.remove(position);

				setComplete();

				if(adminCommentFragment != null){
					adminCommentFragment.refreshRemoveMyComment(_position);
				}

				if(allCommentFragment != null){
					allCommentFragment.refreshRemoveMyComment(_position);
				}

			} else {
				if(hotCommentLayout != null && hotCommentsView != null){
					hotCommentLayout.setVisibility(View.GONE);
					hotCommentsView.setVisibility(View.GONE);
				}
			}
		}catch (Exception e){

		}

	}

	/**
	 * Here position is a comment's position field, not a list index. DiaryCommentsHelper maps it
	 * to an index, and -1 means the comment is not hot.
	 */
	public void refreshRemoveMyComment(int position,int type){
		try {

			if (hotComments != null && hotComments.size() != 0) {
				if(hotCommentLayout != null && hotCommentsView != null){
					hotCommentLayout.setVisibility(View.VISIBLE);
					hotCommentsView.setVisibility(View.VISIBLE);
				}


				position = DiaryCommentsHelper.getCommentInListPosition(position,hotComments);

				if(position != -1){
					hotComments.remove(position);
					setComplete();
				}
			} else {
				if(hotCommentLayout != null && hotCommentsView != null){
					hotCommentLayout.setVisibility(View.GONE);
					hotCommentsView.setVisibility(View.GONE);
				}
			}

			if(scrollableLayout != null){
				// After the header is measured again, it scrolls to its current Y so the removal
				// does not move the view.
				scrollableLayout.setOnMeasureHeadListener(new ScrollableLayout.OnMeasureHeadListener() {
					@Override
					public void onMeasureHead() {
						scrollableLayout.scrollTo(0, scrollableLayout.getScrollY());
					}
				});
				scrollableLayout.setScrollTopFlag(true);
			}

			// Type 0 refreshes the admin page and type 1 the all page. Any other value refreshes
			// neither.
			if(type == 0){
				if(adminCommentFragment != null){
					adminCommentFragment.onRefresh();
				}
			}else if(type == 1){
				if(allCommentFragment != null){
					allCommentFragment.onRefresh();
				}
			}
		}catch (Exception e){

		}
	}


	@Override
	public void removeMyChildCommentSuccess(int parentPosition, NewCommentNode node, int type) {
		try {
			if (hotComments != null && hotComments.size() != 0) {


				hotComments.set(parentPosition,node);


				setComplete();

				if(adminCommentFragment != null){
					adminCommentFragment.refreshRemoveMyChildComment(node.getPosition(),node,type);
				}

				if(allCommentFragment != null){

					allCommentFragment.refreshRemoveMyChildComment(node.getPosition(),node,type);
				}
			}
		}catch (Exception e){

		}

	}

	/**
	 * Follows the same steps as refreshRemoveMyComment, but puts the updated node in place instead
	 * of removing it.
	 */
	public void refreshRemoveMyChildComment(int position, NewCommentNode node, int type){
		try {
			if (hotComments != null && hotComments.size() != 0) {
				if(hotCommentLayout != null && hotCommentsView != null){
					hotCommentLayout.setVisibility(View.VISIBLE);
					hotCommentsView.setVisibility(View.VISIBLE);
				}

				position = DiaryCommentsHelper.getCommentInListPosition(position,hotComments);

				if(position != -1){
					hotComments.set(position,node);
					setComplete();
				}
			} else {
				if(hotCommentLayout != null && hotCommentsView != null){
					hotCommentLayout.setVisibility(View.GONE);
					hotCommentsView.setVisibility(View.GONE);
				}
			}

			if(scrollableLayout != null){
				scrollableLayout.setOnMeasureHeadListener(new ScrollableLayout.OnMeasureHeadListener() {
					@Override
					public void onMeasureHead() {
						scrollableLayout.scrollTo(0, scrollableLayout.getScrollY());
					}
				});
				scrollableLayout.setScrollTopFlag(true);
			}

			if(type == 0){
				if(adminCommentFragment != null){
					adminCommentFragment.onRefresh();
				}
			}else if(type == 1){
				if(allCommentFragment != null){
					allCommentFragment.onRefresh();
				}
			}
		}catch (Exception e){

		}
	}

	@Override
	public void favoriteCommentSuccess(int position) {
		try {
			if (hotComments != null && hotComments.size() != 0) {

				refreshFavoriteComment(position,true);

				if(adminCommentFragment != null){
					adminCommentFragment.refreshFavoriteComment(position,true);
				}

				if(allCommentFragment != null){
					allCommentFragment.refreshFavoriteComment(position,true);
				}
			}
		}catch (Exception e){

		}
	}


	/**
	 * Updates only the first entry whose position matches, and the count never drops below zero.
	 * For example, unliking a comment with 0 favorites leaves 0.
	 */
	public void refreshFavoriteComment(int position,boolean isLike){
		try {
			if (hotComments != null && hotComments.size() != 0) {
				for (Object o : hotComments) {
					if(!(o instanceof NewCommentNode)){
						continue;
					}

					NewCommentNode node = (NewCommentNode)o;
					if(node.getPosition() != position){
						continue;
					}

					int favorites = node.getFavorites();

					if (isLike) {
						node.setFavorites(favorites + 1 < 0 ? 0 : favorites + 1);
						node.setIs_favor(1);
					} else {
						node.setFavorites(favorites - 1 < 0 ? 0 : favorites - 1);
						node.setIs_favor(0);
					}
					break;
				}

				setComplete();
			}

		}catch (Exception e){

		}
	}

	@Override
	public void removeFavoriteCommentSuccess(int position) {
		try {
			if (hotComments != null && hotComments.size() != 0) {
				refreshFavoriteComment(position,false);

				if(adminCommentFragment != null){
					adminCommentFragment.refreshFavoriteComment(position,false);
				}

				if(allCommentFragment != null){
					allCommentFragment.refreshFavoriteComment(position,false);
				}
			}
		}catch (Exception e){

		}
	}


	@Override
	public void setComplete() {
		super.setComplete();
		if(commentAdapter != null){
			commentAdapter.setList(hotComments);
			commentAdapter.notifyDataSetChanged();
		}

		if (hotComments == null || hotComments.size() == 0) {
			if(hotCommentLayout != null && hotCommentsView != null){
				hotCommentLayout.setVisibility(View.GONE);
				hotCommentsView.setVisibility(View.GONE);
			}
		} else {
			if(hotCommentLayout != null && hotCommentsView != null){
				hotCommentLayout.setVisibility(View.VISIBLE);
				hotCommentsView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void replaceWithReply(NewCommentNode node,ChildCommentBean childCommentBean,int parentPosition) {

		// DiaryCommentsHelper builds the parent node with the new reply added, and that node
		// replaces the entry at the given index.
		NewCommentNode node1 = DiaryCommentsHelper.replyChildCommentSuccess(node,childCommentBean);

		hotComments.set(parentPosition,node1);


	}





}
