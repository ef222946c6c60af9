/*
 * Shows the profile of the user held by MyPeopleNode in one of two layouts, chosen by the
 * profile's verified flag. A verified profile gets a scrolling timeline list with a presenter-fed
 * header view; any other profile gets a header with counts, tags and VIP badges over a three-page
 * pager of diary, follow and fan fragments. Profile data arrives from the presenter in
 * getMyInfoSuccess, which stores it in myInfo and redraws through updateViewData. A background
 * change runs as image pick, then an async upload posting message 5136, then an edit-profile
 * request whose success swaps the header image. Cross-screen refreshes travel as numeric ids
 * through ListenerNode, answered in refresh and finishListener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.HomeFragment;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.SnsFansFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.SnsFollowFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.SnsListDiaryFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GirlApplyAuthNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.subscription.VerifiedUserHeaderView;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.VerifiedUserCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SubscriptionContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GirlApplyBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GirlApplyResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.SubscriptionPresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.GradeExUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.UploadImageAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.StickyNavLayout;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTagTextView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * One object serves as click, pager, refresh, skin, list-loading and presenter-view callback, so
 * every listener registered in initView points back here.
 */
public class SnsMyInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		VerifiedUserCallback, SubscriptionContract.IMyInfoView, OnListener, RefreshListener, SkinManager.ISkinUpdate, XRecyclerView.LoadingListener { // UI

	private RelativeLayout diaryLayout;
	private RelativeLayout followLayout;
	private RelativeLayout fansLayout;

	private TextView diaryTv;
	private TextView followTv;
	private TextView fansTv;
	private TextView diaryCountTv;
	private TextView followCountTv;
	private TextView fansCountTv;
	private ViewPager viewPager;
	private StickyNavLayout stickyNavLayout;
	private ImageView headerBgImage;
	private List<Fragment> fragments;
	private SnsListDiaryFragment diaryFragment;
	private SnsFollowFragment followFragment;
	private SnsFansFragment fansFragment;

	// 模块
	private ImageView vipIcon;
	private ImageView speedIcon;
	private FrameLayout userFrameLayout;
	private SubscriptionPresenter presenter;
	private VerifiedUserHeaderView verifiedHeaderView;
	private SnsTimeLineAdapter timeLineAdapter;
	private RelativeLayout verifiedLayout;
	/**
	 * Latest timeline list from the presenter; it is also passed to the empty view and read by
	 * onLoadMore for its paging cursor.
	 */
	private ArrayList<SnsNode> diaryNodes;
	/**
	 * Profile being shown, taken from the MyPeopleNode singleton in initView and replaced whenever
	 * the presenter returns fresh data; null means no profile, which disables editing.
	 */
	private MyPeopleNode myInfo;
	private RelativeLayout verifiedTopLayout;
	private LinearLayoutManager linearLayoutManager;
	private TextView verifiedNicknameTv;
	private TextView verifiedUidTv;

	/**
	 * Path returned by the upload task in message 5136, kept until the edit request succeeds and
	 * the full background URL is built from it.
	 */
	private String uploadedImageUrl;

	private TextView nicknameTv;
	private TextView uidTv;
	private ImageView editInfoIcon;

	// 背景图
	private ProgressBar loadingBar;
	/**
	 * Local file of the background image: first the default name inside the app image folder,
	 * later the path of the image the user picked.
	 */
	private String imagePath;
	/**
	 * Header background URL, taken from the profile in initView and overwritten after a successful
	 * background upload; updateViewData loads it for non-verified profiles.
	 */
	private String backgroundUrl = "";
	private String defaultBgName = "userInfoBg.png";

	/**
	 * Holds userInfoRequestId only after a background edit has been sent, so universalHandler
	 * applies a new background only for that request.
	 */
	private int pendingAction;
	private final int userInfoRequestId = 5149;
	private UniversalResponseHandler universalHandler;
	private GirlApplyResponseHandler girlApplyHandler;

	/**
	 * Page of the pager last chosen by swipe or tab click, 0 to 2; onStartRefresh uses it to
	 * refresh only the visible list.
	 */
	private int tabIndex = 0;

	private ImageView avatarImage;
	private TextView levelTv;
	private LinearLayout levelLayout;
	private TextView signatureTv;
	private ImageView abilityIcon;
	private ImageView ribbonIcon;
	private ImageView verifiedBadgeIcon;
	private ImageView sexIcon;
	private CustomTagTextView tagView1;
	private CustomTagTextView tagView2;
	private CustomTagTextView tagView3;
	private CustomTagTextView tagView4;
	private CustomTagTextView tagView5;
	/**
	 * The five tagViewN fields are still null when this array is built, so it starts with five
	 * null slots; initView fills the slots directly and the tagViewN fields stay null.
	 */
	private CustomTagTextView[] tagViews = new CustomTagTextView[]{tagView1, tagView2, tagView3, tagView4, tagView5};

	public String TAG = SnsMyInfoActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_my_info); // 初始化网络回调

		initResponseHandler(); // 初始化视图、数据
		// initView must come before updateViewData and initRMethod: both read views set up there,
		// and initRMethod's request goes through the presenter created there.
		initView();
		initImagePath();
		updateViewData(); // 刷新
		initRMethod();
		updateSkin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ids 20026 and 20105 are the ones handled in refresh(int); registering in onResume keeps
		// this screen listening whenever it returns to the front.
		ListenerNode.getListenerNode().registerListener(20026, this);
		ListenerNode.getListenerNode().registerListener(20105, this);
	}

	@Override
	public void initResponseHandler() {
		// Callback for the edit-profile request sent from handleMessage; the response object is
		// read as a Boolean success flag.
		universalHandler = new UniversalResponseHandler(this) {

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				Boolean success = (Boolean) response.getObject();
				if (success) {
					// Only a background edit sets this marker, so other successful requests on
					// this handler leave the header untouched.
					if (pendingAction == userInfoRequestId) {
						backgroundUrl = "http://icon.images.example" + uploadedImageUrl;
                        // Verified profiles show their background in the list header view, others
                        // in the plain header image, matching the layout chosen in updateViewData.
                        if (myInfo.getVerified() == 1) {// 版主
                            verifiedHeaderView.updateHeaderBg(backgroundUrl);
                        } else {
                            GlideImageLoader.create(headerBgImage).loadImageNoPlaceholder(backgroundUrl);
                        }
					}
				}
			}
		}; // 女生身份验证

		// Forwards the auth result to the activity handler as message 34003, so the branching and
		// activity starts happen in handleMessage.
		girlApplyHandler = new GirlApplyResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				if (null != response.getObject()) {
					Message msg = handler.obtainMessage();
					msg.obj = response.getObject();
					msg.what = 34003;
					handler.sendMessage(msg);
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListenerNode.getListenerNode().unRegisterListener(20026);
		ListenerNode.getListenerNode().unRegisterListener(20110);
	}

	@Override
	public void initView() {
		// Finish listener 20110 lets another screen close this one through finishListener.
		ListenerNode.getListenerNode().registerFinishListener(20110, this);
		myInfo = MyPeopleNode.getPeopleNode();
		diaryCountTv = (TextView) findViewById(R.id.user_diary_diandi);
		followCountTv = (TextView) findViewById(R.id.user_follow_guanzhu);
		fansCountTv = (TextView) findViewById(R.id.user_fans_fensi);
		followTv = (TextView) findViewById(R.id.user_follow_tv);
		fansTv = (TextView) findViewById(R.id.user_fans_tv);
		diaryTv = (TextView) findViewById(R.id.user_diary_tv);
		diaryLayout = (RelativeLayout) findViewById(R.id.user_diary_layout);
		diaryLayout.setOnClickListener(this);
		followLayout = (RelativeLayout) findViewById(R.id.user_follow_layout);
		followLayout.setOnClickListener(this);
		fansLayout = (RelativeLayout) findViewById(R.id.user_fans_layout);
		fansLayout.setOnClickListener(this);
		avatarImage = (ImageView) findViewById(R.id.user_portrait);
		avatarImage.setOnClickListener(this);
		verifiedBadgeIcon = (ImageView) findViewById(R.id.user_portrait_V);
		findViewById(R.id.show_grade_lay).setOnClickListener(this);
		levelTv = (TextView) findViewById(R.id.user_level_txt);
		levelLayout = (LinearLayout) findViewById(R.id.show_user_level_img);
		levelLayout.setOnClickListener(this);
		signatureTv = (TextView) findViewById(R.id.personal_sign_txt);
		abilityIcon = (ImageView) findViewById(R.id.user_ability);
		ribbonIcon = (ImageView) findViewById(R.id.my_ability_ribbon);
		sexIcon = (ImageView) findViewById(R.id.identify_sex);
		sexIcon.setOnClickListener(this);
		tagViews[0] = (CustomTagTextView) findViewById(R.id.sns_tag_tv_1);
		tagViews[0].setOnClickListener(this);
		tagViews[0].setBackgroundColor(getResources().getColor(R.color.user_tag_color1));
		tagViews[1] = (CustomTagTextView) findViewById(R.id.sns_tag_tv_2);
		tagViews[1].setOnClickListener(this);
		tagViews[1].setBackgroundColor(getResources().getColor(R.color.user_tag_color2));
		tagViews[2] = (CustomTagTextView) findViewById(R.id.sns_tag_tv_3);
		tagViews[2].setOnClickListener(this);
		tagViews[2].setBackgroundColor(getResources().getColor(R.color.user_tag_color3));
		tagViews[3] = (CustomTagTextView) findViewById(R.id.sns_tag_tv_4);
		tagViews[3].setOnClickListener(this);
		tagViews[3].setBackgroundColor(getResources().getColor(R.color.user_tag_color4));
		tagViews[4] = (CustomTagTextView) findViewById(R.id.sns_tag_tv_5);
		tagViews[4].setOnClickListener(this);
		tagViews[4].setBackgroundColor(getResources().getColor(R.color.user_tag_color5));// 初始化日记列表

		// The list order is the pager order: page 0 diary, 1 follow, 2 fans, the same indexes used
		// by onPageSelected, onClick and onStartRefresh.
		fragments = new ArrayList<>();
		diaryFragment = new SnsListDiaryFragment();
        Bundle bundle = new Bundle();
        // The diary page reads the uid under "uid", while the follow and fan pages get the same
        // uid under "action_parm".
        bundle.putInt("uid", myInfo.getUid());
        diaryFragment.setArguments(bundle);
		followFragment = new SnsFollowFragment();
		Bundle followBundle = new Bundle();
		followBundle.putInt("action_parm", myInfo.getUid());
		followFragment.setArguments(followBundle);
		fansFragment = new SnsFansFragment();
		Bundle fansBundle = new Bundle();
		fansBundle.putInt("action_parm", myInfo.getUid());
		fansFragment.setArguments(fansBundle);
		fragments.add(diaryFragment);
		fragments.add(followFragment);
		fragments.add(fansFragment);
		findViewById(R.id.btn_back).setOnClickListener(this);
		editInfoIcon = (ImageView) findViewById(R.id.edit_info);
		editInfoIcon.setOnClickListener(this);
		nicknameTv = (TextView) findViewById(R.id.user_nickname);
		uidTv = (TextView) findViewById(R.id.user_uid);
		loadingBar = (ProgressBar) findViewById(R.id.sns_loading);
		stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickyNavLayout);
		stickyNavLayout.setRefreshListener(this);
		viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		// With the limit equal to the page count (3), no page is torn down while swiping, so each
		// list keeps its loaded state.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.addOnPageChangeListener(this);
		headerBgImage = (ImageView) findViewById(R.id.user_headimage_bg);
		headerBgImage.setOnClickListener(this);
		viewPager.setAdapter(new SnsPagerAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		vipIcon = (ImageView) findViewById(R.id.vip_iv);
		vipIcon.setOnClickListener(this);
		if (myInfo != null) {
			backgroundUrl = myInfo.getBackground();
		}
		speedIcon = (ImageView) findViewById(R.id.speed_iv);
		userFrameLayout = (FrameLayout) findViewById(R.id.user_fl);
		verifiedTopLayout = (RelativeLayout) findViewById(R.id.verified_top_rl);
        // 版主
        presenter = new SubscriptionPresenter(this, this);
        timeLineAdapter = new SnsTimeLineAdapter(this);
        timeLineAdapter.isInfo();
        verifiedHeaderView = new VerifiedUserHeaderView(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.my_recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(timeLineAdapter);
        mRecyclerView.setLoadingListener(this);
        verifiedHeaderView.setPresenter(presenter);
        verifiedHeaderView.setCallback(this);
        mRecyclerView.addHeaderView(verifiedHeaderView);
        findViewById(R.id.back_iv).setOnClickListener(this);
        verifiedNicknameTv = (TextView) findViewById(R.id.verified_nickname_tv);
        verifiedUidTv = (TextView) findViewById(R.id.verified_uid_tv);
        verifiedLayout = (RelativeLayout) findViewById(R.id.verified_rl);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        findViewById(R.id.more_iv).setOnClickListener(this);

		// Scroll events drive the floating top bar of the verified layout: scrollOffset adds up
		// every dy, and the top bar shows once the first visible row index passes 1, then
		// updateTopBarAlpha sets its fade.
		mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true, new RecyclerView
				.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				scrollOffset = scrollOffset + dy;
				if (linearLayoutManager.findFirstVisibleItemPosition() > 1) {
					verifiedTopLayout.setVisibility(View.VISIBLE);
				} else {
					verifiedTopLayout.setVisibility(View.GONE);
				}
				updateTopBarAlpha(scrollOffset);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		}));
	}

	private int scrollOffset = 0;
	/**
	 * Fades the top bar in over the first SHOW_TOP_BAR_DISTANCE pixels of scroll; back at offset
	 * 0, or with row 1 fully visible again, the running offset resets and the bar hides.
	 */
	private void updateTopBarAlpha(int offset) {
		if (offset == 0 || linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 1) {
			scrollOffset = 0;
			verifiedTopLayout.setVisibility(View.GONE);
			return;
		}

		if (offset <= HomeFragment.SHOW_TOP_BAR_DISTANCE) {
			verifiedTopLayout.setVisibility(View.VISIBLE);
			// Example: an offset of half the distance gives alpha 0.5; past the distance alpha
			// stays 1 up to fifteen times the distance, and beyond that the bar keeps whatever
			// state it last had.
			float per = (float) offset / HomeFragment.SHOW_TOP_BAR_DISTANCE;
			verifiedTopLayout.setAlpha(per);
		} else if (offset <= HomeFragment.SHOW_TOP_BAR_DISTANCE * 15) {
			verifiedTopLayout.setVisibility(View.VISIBLE);
			verifiedTopLayout.setAlpha(1.0f);
		}
	}

	// 获取个人信息数据成功
	@Override
	public void getMyInfoSuccess(MyPeopleNode node) {
		// Replaces the cached profile and redraws; for a verified profile the redraw also requests
		// the first timeline page again.
		myInfo = node;
		updateViewData();
	}

	@Override
	public void getMyInfoFail() {
		super.setComplete();
		// The no-network empty view appears only when there is no profile at all, so a failed
		// refresh keeps stale data on screen.
		if (myInfo == null) {
			emptyView.setNoNetEmptyView(true, diaryNodes);
		}
	}

	// 获取动态成功
	@Override
	public void getDiaryListSuccess(boolean isMore, ArrayList<SnsNode> nodes) {
		// The whole list is replaced by what the presenter returns, so the presenter is expected
		// to deliver the full accumulated list on load-more as well.
		diaryNodes = nodes;
		timeLineAdapter.setList(nodes);
		timeLineAdapter.notifyDataSetChanged();
		setComplete(isMore, true);
	}

	@Override
	public void getDiaryListFail(boolean isMore) {
		setComplete(isMore, false);
	}

	/**
	 * Ends the inherited refresh state, then lets the empty view decide from the list, the
	 * more-flag and hasData what to show, passing it 15.
	 */
	public void setComplete(boolean isMore, boolean hasData) {
		super.setComplete();
		emptyView.setEmptyView(isMore, diaryNodes, hasData, 15);
	}

	@Override
	public void onRefresh() {
		getProfileData();
	}

	@Override
	public void onLoadMore() {
		// The id of the last item's SnsListNode is the cursor for the next page; when that node is
		// null no request is made.
		ArrayList<SnsNode> snsNodes = diaryNodes;
		SnsNode snsNode = snsNodes.get(snsNodes.size() - 1);
		SnsListNode snsListNode = snsNode.getSnsListNode();
		if (snsListNode != null) {
			presenter.getDiaryList(false, snsListNode.getId(), myInfo.getUid());
		}
	}

	@Override
	public void setBackGroundCallback(int state, String backGroundUrl) {
		mRecyclerView.refreshHeader(state, backGroundUrl, R.drawable.verified_header_bg);
	}

	@Override
	public void headerBackGround() {
		MultiSelectorUtils.selectImage(this, new ImageSelector.Builder().editMode(1)
				.build());
	}

	@Override
	public void updateViewData() {
		enableWidget();
		if (myInfo == null) {
			uneableWidget();
		} else {
			if (myInfo.getVerified() == 1) { //首页 - 动态

				verifiedLayout.setVisibility(View.VISIBLE);
				userFrameLayout.setVisibility(View.GONE);
				verifiedHeaderView.updateHeader(myInfo);
				verifiedNicknameTv.setText(myInfo.getNickname());
				verifiedUidTv.setText(getString(R.string.user_uid, myInfo.getUid() + ""));
				// isMore false with cursor 0 asks for the first page; onLoadMore passes the last
				// item's id instead.
				presenter.getDiaryList(true, 0, myInfo.getUid()); //嘟嘟
			} else {
				verifiedLayout.setVisibility(View.GONE);
				userFrameLayout.setVisibility(View.VISIBLE);
				followTv.setText(myInfo.getMeFollowTimes() + ""); //关注数
				fansTv.setText(myInfo.getFollowMeTimes() + ""); // 粉丝数
				diaryTv.setText(myInfo.getDiaryTimes() + ""); // 嘟嘟数
				nicknameTv.setText(myInfo.getNickname());
				uidTv.setText(getString(R.string.user_uid, myInfo.getUid() + ""));
				signatureTv.setText(myInfo.getSignature()); //签名
				// The level badge and text change only for a level above 0, so a level of 0 leaves
				// whatever they showed before.
				if (myInfo.getLevel() > 0) {
					GradeExUtil.setGrade(SnsMyInfoActivity.this, levelLayout, myInfo.getLevel()); //等级
					levelTv.setText("Lv" + myInfo.getLevel());
				}
				showAbility(ribbonIcon, abilityIcon, avatarImage, myInfo, verifiedBadgeIcon); //能力
				showSign(signatureTv, myInfo.getSignature()); //宣言
				if (myInfo.getSnsTagListNode().getSnsTagNodes() != null) {//标签
					refreshTags();
				}
				// Sex value 2 hides the sex icon, the icon that starts the auth flow in onClick;
				// any other value shows it with the matching image.
				if (2 == myInfo.getSex()) {
					sexIcon.setVisibility(View.GONE);
				} else {
					sexIcon.setVisibility(View.VISIBLE);
					setSexImage(sexIcon, myInfo); //性别
				}
				// Badges are picked in order yearly VIP, VIP, sync VIP, none; only the yearly
				// badge widens the icon to 34dp with a 1dp top margin.
				if (myInfo.getIs_year_vip() == 1) { //VIP
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vipIcon.getLayoutParams();
					params.width = DensityUtils.dp2px(this, 34);
					params.topMargin = DensityUtils.dp2px(this, 1);
					vipIcon.setLayoutParams(params);
					vipIcon.setImageResource(R.drawable.timeline_svip_year_icon);
					speedIcon.setImageResource(R.drawable.vip_speed_icon);
				} else if (myInfo.getIs_vip() == 1) {
					speedIcon.setImageResource(R.drawable.vip_speed_icon);
					vipIcon.setImageResource(R.drawable.info_svip);
				} else if (myInfo.getIs_sync_vip() == 1) {
					vipIcon.setImageResource(R.drawable.info_vip);
					speedIcon.setImageResource(R.drawable.vip_speed_icon);
				} else {
					vipIcon.setImageResource(R.drawable.info_no_vip);
					speedIcon.setImageResource(R.drawable.no_vip_speed_icon);
				}
				GlideImageLoader.create(headerBgImage).loadImage(backgroundUrl, R.drawable.zone_default);
			}
		}
	}

	// 刷新所有标签
	private void refreshTags() {
		ArrayList<SnsTagNode> list = myInfo.getSnsTagListNode().getSnsTagNodes();
		if (list != null) {
			String[] stringArrays = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				String tag = list.get(i).getTagName();
				// matches needs the whole name to fit, so this accepts names of ASCII letters
				// only, including the empty name.
				if (tag.matches("^[a-zA-Z]*")) {
					stringArrays[i] = tag;
				} else if (tag.length() <= 2) {
					stringArrays[i] = tag;
				} else if (tag.length() >= 3 && tag.length() <= 5) {
					// Example: "1234" becomes "12\n34", and for six or more characters "1234567"
					// becomes "12\n345\n67".
					stringArrays[i] = tag.substring(0, 2) + "\n" + tag.substring(2, tag.length());
				} else if (tag.length() >= 6) {
					stringArrays[i] = tag.substring(0, 2) + "\n" + tag.substring(2, 5) + "\n" + tag.substring(5, tag
							.length());
				}
			}
			setTagTexts(stringArrays);
		}
	}

	// 设置标签
	private void setTagTexts(String[] tags) {
		for (int i = 0; i < tags.length; i++) {
			tagViews[i].setVisibility(View.VISIBLE);
			tagViews[i].setText(tags[i]);
		}
		// Example with 3 tags: j runs 5 then 4, hiding slots 4 and 3.
		for (int j = tagViews.length; j > tags.length; j--) {
			tagViews[j - 1].setVisibility(View.GONE);
		}
	}

	@Override
	public void uneableWidget() {
		editInfoIcon.setEnabled(false);
	}

	@Override
	public void enableWidget() {
		editInfoIcon.setEnabled(true);
	}

	@Override
	public void initRMethod() {
		isRequsting = true;
		isHeadFresh = true;
		loadingBar.setVisibility(View.VISIBLE);
		getProfileData();
	}

	/**
	 * With no cached profile nothing is requested, so the presenter is never asked for a profile
	 * here when myInfo is null.
	 */
	public void getProfileData() {
		if (myInfo != null) {
			presenter.getMyInfo();
		}
	}

	// 标签页适配器
	class SnsPagerAdapter extends FragmentPagerAdapter {
		public SnsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int i) {
		switch (i) {
			case 0:
				tabIndex = 0; // 嘟嘟
				highlightTabs(diaryTv, diaryCountTv, followTv, followCountTv, fansTv, fansCountTv);
				break;
			case 1:
				tabIndex = 1; // 关注
				highlightTabs(followTv, followCountTv, diaryTv, diaryCountTv, fansTv, fansCountTv);
				break;
			case 2:
				tabIndex = 2; // 粉丝
				highlightTabs(fansTv, fansCountTv, diaryTv, diaryCountTv, followTv, followCountTv);
				break;
		}
	}

	/**
	 * The first two views, the chosen tab's label and count, get new_color6; the other four get
	 * new_color4.
	 */
	private void highlightTabs(TextView tv1, TextView tv2, TextView tv3, TextView tv4, TextView tv5, TextView tv6) {
		tv1.setTextColor(getResources().getColor(R.color.new_color6));
		tv2.setTextColor(getResources().getColor(R.color.new_color6));
		tv3.setTextColor(getResources().getColor(R.color.new_color4));
		tv4.setTextColor(getResources().getColor(R.color.new_color4));
		tv5.setTextColor(getResources().getColor(R.color.new_color4));
		tv6.setTextColor(getResources().getColor(R.color.new_color4));
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back: // 返回
			case R.id.back_iv:
				finish();
				break;
			case R.id.vip_iv:
				PinkClickEvent.onEvent(this, "vip_my_info_to_vip");
				ActionUtil.stepToWhere(this, ActionUtil.getVipAction(this), "");
				break;
			case R.id.user_portrait: // 头像 - 点击
				ActionUtil.goActivityForResult("pinksns://user/my_info_edit", this);
				break;
			case R.id.more_iv:
			case R.id.edit_info: // 编辑资料
				ActionUtil.goActivityForResult("pinksns://user/my_info_edit", this);
				break;
			case R.id.user_headimage_bg: // 选择图片
				MultiSelectorUtils.selectImage(this, new ImageSelector.Builder().editMode(1)
						.build());
				break;
			case R.id.sns_tag_tv_1:
			case R.id.sns_tag_tv_2:
			case R.id.sns_tag_tv_3:
			case R.id.sns_tag_tv_4:
			case R.id.sns_tag_tv_5:
				openTagActivity((TextView) view);
				break;
			case R.id.identify_sex: // 女生身份验证
				// Guarded by isFastClick so quick repeat taps don't enqueue duplicate auth
				// requests; the answer returns as message 34003.
				if (!PhoneUtils.isFastClick()) {
					HttpClient.getInstance().enqueue(GirlApplyBuild.getFemaleAuth(MyPeopleNode.getPeopleNode().uid),
							girlApplyHandler);
				}
				break;
			case R.id.show_grade_lay:
			case R.id.user_level_txt:
			case R.id.show_user_level_img: // 点击等级图标进入等级页面
				ActionUtil.goActivity("pinksns://user/mygrade", this);
				break;
			case R.id.user_diary_layout: //嘟嘟
				// setCurrentItem also fires onPageSelected when the page actually changes, which
				// repeats the same highlight.
				tabIndex = 0;
				highlightTabs(diaryTv, diaryCountTv, followTv, followCountTv, fansTv, fansCountTv);
				viewPager.setCurrentItem(0);
				break;
			case R.id.user_follow_layout: //关注
				tabIndex = 1;
				highlightTabs(followTv, followCountTv, diaryTv, diaryCountTv, fansTv, fansCountTv);
				viewPager.setCurrentItem(1);
				break;
			case R.id.user_fans_layout: // 粉丝
				tabIndex = 2;
				highlightTabs(fansTv, fansCountTv, diaryTv, diaryCountTv, followTv, followCountTv);
				viewPager.setCurrentItem(2);
				break;
		}
	}

	/**
	 * Removes the line breaks added by refreshTags so the next screen gets the tag name as one
	 * word.
	 */
	private void openTagActivity(TextView view) {
		Intent intent = new Intent(this, SnsInterestedUserActivity.class);
		intent.putExtra("tag", view.getText().toString().replace("\n", ""));
		startActivity(intent);
	}

	private void initImagePath() {
		imagePath = SystemUtil.getImageFolder() + defaultBgName;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 5136: // 上传成功之后，得到图片url，上传失败的回调
				// Marking the pending action first lets universalHandler tell this background edit
				// apart; only the background argument is filled, the other fields pass null or -1.
				pendingAction = userInfoRequestId;
				uploadedImageUrl = (String) msg.obj;
				HttpClient.getInstance().enqueue(UserBuild.editUserInfo(myInfo.getUid(), null, null, null, -1, null,
						uploadedImageUrl, -1, -1, -1), universalHandler);
				break;
			case 34003: // 女生身份验证
				GirlApplyAuthNode girlApplyAuthNode = (GirlApplyAuthNode) msg.obj;
				// A profile with sex 1 always goes to the guide screen; otherwise the guide is
				// shown unless the auth status is "1", "2" or "4", in which case the auth node is
				// passed to the identify screen.
				if (1 == MyPeopleNode.getPeopleNode().getSex()) {// 跳转引导页
					startActivity(new Intent(SnsMyInfoActivity.this, GirlLittlePrimaryActivity.class));
				} else {
					if (!"1".equals(girlApplyAuthNode.getStatus()) && !"2".equals(girlApplyAuthNode.getStatus()) && !"4"
							.equals(girlApplyAuthNode.getStatus())) {// 判断是否有身份验证资料 跳转引导页
						startActivity(new Intent(SnsMyInfoActivity.this, GirlLittlePrimaryActivity.class));
					} else {
						Intent intent = new Intent(SnsMyInfoActivity.this, GirlIdentifyActivity.class);
						intent.putExtra("girlApplyAuthNode", girlApplyAuthNode);
						intent.putExtra("comeFrom", 0);
						startActivity(intent);
					}
				}
				break;
		}
		isRequsting = false;
		return super.handleMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (JCVideoPlayer.backPress()) {
				return false;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Redraws from the cached profile, requests it again, then notifies listeners 20020, 20015,
	 * 20106 and 20107 so other views reload too.
	 */
	private void reloadPageData() {
		updateViewData();
		initRMethod(); // 刷新
		ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20020));
		ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20015));
		ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20106));
		ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20107));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG, "onActivityResult resultCode="+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1002) {
			loadingBar.setVisibility(View.GONE);
			reloadPageData();
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 5148:
					// 获取返回的图片列表
					SelectedImages paths = (SelectedImages) data.getExtras().get("select_result");
					if (paths == null || paths.getCount() == 0) {
						return;
					}
					// Only the first picked path is used; the upload is tagged "background" and
					// reports back as message 5136.
					imagePath = paths.getGestureList().get(0);
					new UploadImageAsyncTask(handler, 5136).execute(imagePath, "background");
					break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void refresh(int type) {
		if (type == 20105) {
			loadingBar.setVisibility(View.GONE);
		} else if (type == 20026) {
			reloadPageData();
		}
	}

	@Override
	public void finishListener(int type) {
		if (type == 20110) {
			finish();
		}
	}

	@Override
	public void refresh(RefreshNode node) {
	}

	/**
	 * Sends a user who has never tapped the add-friend entry, has no tags and is on first use to
	 * the recommend screen; everyone else goes to the recommended-user channel.
	 */
	public void onClickMe(View view) {
		boolean hasClickRecommend = SPUtil.getBoolean(this, "has_click_addfriend");
		ArrayList<SnsTagNode> tagNodes = MyPeopleNode.getPeopleNode().getSnsTagListNode().getSnsTagNodes();
		boolean firstTime = SPUtil.getBoolean(this, "common", "first_time_use_new_version" + MyPeopleNode
				.getPeopleNode().getUid(), true);
		if (!hasClickRecommend && tagNodes.size() == 0 && firstTime) {
			ActionUtil.goRecommendActivity(this);
		} else {
			ActionUtil.goActivity("pinksns://channel/recommenduser", this);
		}
	}

	@Override
	public void updateSkin() {
		mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.personal_sign_lay, "rectangle_center_selector");
		mapSkin.put(R.id.sns_top_layout, "s3_top_banner3");
		mapSkin.put(R.id.my_profile_tab_lay, "sns_choozen_bg");
		mapSkin.put(R.id.verified_top_rl, "s3_top_banner3");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void onShowLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStartRefresh() {
		initRMethod();
		switch (tabIndex) {
			case 0: //刷新嘟嘟列表
				ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20106));
				break;
			case 1:
				ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20108));
				break;
			case 2:
				ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20109));
				break;
			default:
				break;
		}
	}
}
