/*
 * Shows another user's profile screen and picks one of two layouts once that user's info arrives.
 * onCreate checks the login, then initView builds the views, three pager fragments, the timeline
 * list and two presenters, and initRMethod asks subscriptionPresenter for the user info.
 * getUserInfoSuccess either fills the ordinary header through updateViewData or, for a verified
 * user, loads a paged diary timeline into the recycler. Follow and unfollow requests go out
 * through HttpClient and come back to the two response handlers, which keep beenFollowed and the
 * follow button in step. herPeopleNode gates most click handling, snsNodes supplies the load-more
 * cursor, and currentTab decides which tab refresh event is fired.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.HomeFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.SnsFansFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.SnsFollowFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.SnsListDiaryFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.subscription.VerifiedUserHeaderView;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.VerifiedUserCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SubscriptionContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.UserInfoContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FollowBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HerUserInfoBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.HerUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MeFollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RemoveFollowResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.SubscriptionPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.UserInfoPresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SnsBackgroundManager;
import calnofen.xiaoxiaotu.com.advance.util.other.GradeExUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.StickyNavLayout;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTagTextView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * Implements many callback interfaces so that one instance can be handed to both presenters as
 * their view, to ListenerNode, StickyNavLayout and XRecyclerView as a listener, and to every
 * clickable view as its OnClickListener.
 */
public class SnsUserInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, VerifiedUserCallback, SubscriptionContract.IVerifiedView, UserInfoContract.IView, PinkImService.UidInterface, OnListener, RefreshListener, SkinManager.ISkinUpdate,
    XRecyclerView.LoadingListener {

    private ImageView userAbilityIv;
    private ImageView abilityRibbonIv;

    private ImageView vBadgeIv;
    private ImageView sexIv;
    private CustomTagTextView tagView1;
    private CustomTagTextView tagView2;
    private CustomTagTextView tagView3;
    private CustomTagTextView tagView4;
    private CustomTagTextView tagView5;
    private RelativeLayout diaryLayout;
    private RelativeLayout followLayout;
    private RelativeLayout fansLayout;
    private TextView diaryCountTv;
    private TextView followCountTv;
    private TextView fansCountTv;
    private TextView diaryLabelTv;
    private TextView followLabelTv;
    private TextView fansLabelTv;
    private ViewPager viewPager;
    private StickyNavLayout stickyNavLayout;
    private ImageView headBgIv;
    private List<Fragment> fragments;
    private SnsListDiaryFragment diaryFragment;
    private SnsFollowFragment followFragment;
    private SnsFansFragment fansFragment;
    private HerPeopleNode herPeopleNode;
    private ImageView vipIv;
    private ImageView speedIv;
    private FrameLayout infoBgLayout;
    private UserInfoPresenter userInfoPresenter;
    private SubscriptionPresenter subscriptionPresenter;
    private VerifiedUserHeaderView verifiedHeaderView;
    private SnsTimeLineAdapter timeLineAdapter;
    private RelativeLayout verifiedLayout;
    /**
     * The latest diary list delivered to getDiaryListSuccess; the list node id of its last element
     * is the cursor used by onLoadMore.
     */
    private ArrayList<SnsNode> snsNodes;
    private RelativeLayout verifiedTopLayout;
    private LinearLayoutManager layoutManager;
    private TextView verifiedNicknameTv;
    private TextView verifiedUidTv;
    private RelativeLayout gradeLayout;
    private TextView nicknameTv;
    private TextView uidTv;
    /**
     * Id of the user being shown, read from the "uid" intent extra; it is 0 when the extra is
     * absent, and getProfileData then sends no request. This is not what getUid() returns, which
     * is the signed-in user's id.
     */
    private int uid;
    /**
     * Whether the signed-in user follows the shown user; written by updateFollowButton and the
     * follow handlers, and read by followHer to choose between a follow and an unfollow request.
     */
    private boolean beenFollowed;
    private ImageView followedIv;
    private TextView followedTv;
    private ImageView maskHerIv;
    private RelativeLayout sendMsgLayout;
    private RelativeLayout followHerLayout;
    private RelativeLayout moreLayout;
    private ProgressBar loadingBar;
    private View bottomLayout;
    /**
     * Set in initViewData and used there to look up a locally stored background bitmap for uid.
     */
    private SnsBackgroundManager backgroundManager;
    /**
     * The follow handlers are built in initResponseHandler, which onCreate runs before
     * initRMethod, so they exist before any click can send a follow request.
     */
    private HerUserInfoResponseHandler herUserInfoHandler;
    private MeFollowResponseHandler meFollowHandler;
    private RemoveFollowResponseHandler removeFollowHandler;
    private ImageView portraitIv;
    private TextView levelTv;
    private LinearLayout levelLayout;
    private TextView signTv;
    /**
     * Holds the background URL of the last loaded profile; updateViewData sets it and loads it
     * into headBgIv.
     */
    private String backgroundUrl = "";
    private String placeholderText = "";
    private String backgroundFileName = "";
    /**
     * Log tag used by followHer's confirm dialog.
     */
    public String TAG = "SnsUserInfoActivity";
    /**
     * Loaded from preferences in initIntent and passed to both "more" menus.
     */
    private boolean isAdmin = false;
    /**
     * Selected profile tab: 0 diary, 1 follow, 2 fans. onClick and onPageSelected keep it in step
     * with the pager, and onStartRefresh reads it.
     */
    private int currentTab = 0;
    /**
     * The initializer copies the tagView fields while they are still null, so every slot starts
     * out null; initView then stores the found views straight into the array by index, and all
     * later tag code works through the array only.
     */
    private CustomTagTextView[] tagViews = {tagView1, tagView2, tagView3, tagView4, tagView5};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a logged-in user with a token gets the screen; otherwise the login screen is opened
        // and this activity is closed without inflating the layout, so no view field is ever set.
        if (FApplication.mApplication.checkLoginAndToken()) {
            setContentView(R.layout.sns_user_info);
            // initView has to run before initRMethod, because initRMethod uses loadingBar and
            // subscriptionPresenter, which are created there.
            initView();
            initIntent();
            initResponseHandler();
            initRMethod();
            updateSkin();
        } else {
            ActionUtil.goLogin("", this);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both codes are registered again on every resume and are handled in refresh(int).
        ListenerNode.getListenerNode().registerListener(20105, this);
        ListenerNode.getListenerNode().registerListener(20027, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerNode.getListenerNode().unRegisterListener(20027);
        ListenerNode.getListenerNode().unRegisterListener(20111);
    }

    @Override
    public void initView() {
        // Registers for finish code 20111; finishListener closes the activity when that code
        // arrives.
        ListenerNode.getListenerNode().registerFinishListener(20111, this);
        // Read before the fragments and presenters are built, since each of them is given this id.
        uid = getIntent().getIntExtra("uid", 0);
        infoBgLayout = ((FrameLayout) findViewById(R.id.sns_my_info_bg));
        diaryLabelTv = (TextView) findViewById(R.id.user_diary_diandi);
        followLabelTv = (TextView) findViewById(R.id.user_follow_guanzhu);
        fansLabelTv = (TextView) findViewById(R.id.user_fans_fensi);
        followCountTv = (TextView) findViewById(R.id.user_follow_tv);
        fansCountTv = (TextView) findViewById(R.id.user_fans_tv);
        diaryCountTv = (TextView) findViewById(R.id.user_diary_tv);
        diaryLayout = (RelativeLayout) findViewById(R.id.user_diary_layout);
        diaryLayout.setOnClickListener(this);
        followLayout = (RelativeLayout) findViewById(R.id.user_follow_layout);
        followLayout.setOnClickListener(this);
        fansLayout = (RelativeLayout) findViewById(R.id.user_fans_layout);
        fansLayout.setOnClickListener(this);
        portraitIv = (ImageView) findViewById(R.id.user_portrait);
        portraitIv.setOnClickListener(this);
        vBadgeIv = (ImageView) findViewById(R.id.user_portrait_V);
        levelTv = (TextView) findViewById(R.id.user_level_txt);
        levelLayout = (LinearLayout) findViewById(R.id.show_user_level_img);
        signTv = (TextView) findViewById(R.id.personal_sign_txt);
        userAbilityIv = (ImageView) findViewById(R.id.user_ability);
        abilityRibbonIv = (ImageView) findViewById(R.id.my_ability_ribbon);
        sexIv = (ImageView) findViewById(R.id.identify_sex);
        gradeLayout = ((RelativeLayout) findViewById(R.id.show_grade_lay));
        gradeLayout.setOnClickListener(this);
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
        tagViews[4].setBackgroundColor(getResources().getColor(R.color.user_tag_color5));
        fragments = new ArrayList<>();
        diaryFragment = new SnsListDiaryFragment();
        Bundle diaryBundle = new Bundle();
        diaryBundle.putInt("uid", uid);
        diaryFragment.setArguments(diaryBundle);
        followFragment = new SnsFollowFragment();
        Bundle followBundle = new Bundle();
        // The follow and fans fragments get the id under "action_parm", while the diary fragment
        // gets it under "uid".
        followBundle.putInt("action_parm", uid);
        followFragment.setArguments(followBundle);
        fansFragment = new SnsFansFragment();
        Bundle fansBundle = new Bundle();
        fansBundle.putInt("action_parm", uid);
        fansFragment.setArguments(fansBundle);
        // The order of insertion fixes the pager positions, 0 diary, 1 follow, 2 fans, which match
        // the currentTab values and the cases in onClick and onPageSelected.
        fragments.add(diaryFragment);
        fragments.add(followFragment);
        fragments.add(fansFragment);
        findViewById(R.id.btn_back).setOnClickListener(this);
        maskHerIv = ((ImageView) findViewById(R.id.sns_mask_her));
        maskHerIv.setOnClickListener(this);
        nicknameTv = ((TextView) findViewById(R.id.user_nickname));
        uidTv = ((TextView) findViewById(R.id.user_uid));
        followedTv = ((TextView) findViewById(R.id.snsherinfo_followed_tv));
        followedIv = ((ImageView) findViewById(R.id.sns_her_followed));
        sendMsgLayout = ((RelativeLayout) findViewById(R.id.snsherinfo_sendmsg_lay));
        sendMsgLayout.setOnClickListener(this);
        followHerLayout = ((RelativeLayout) findViewById(R.id.snsherinfo_followed_lay));
        followHerLayout.setOnClickListener(this);
        moreLayout = ((RelativeLayout) findViewById(R.id.sns_her_more_lay));
        moreLayout.setOnClickListener(this);
        loadingBar = ((ProgressBar) findViewById(R.id.sns_loading));
        bottomLayout = findViewById(R.id.sns_userinfo_bottom_lay);

        // The bottom bar gets its height from XxtBitmapUtil.getBottomWH before it is handed to
        // StickyNavLayout.
        XxtBitmapUtil.setViewHeight(bottomLayout, XxtBitmapUtil.getBottomWH(this));
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickyNavLayout);
        stickyNavLayout.setBottomLay(bottomLayout);
        stickyNavLayout.setParam(1);
        stickyNavLayout.setRefreshListener(this);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // The limit equals the fragment count, 3, so after the pages are created none of the three
        // is destroyed when it leaves the screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(this);
        headBgIv = ((ImageView) findViewById(R.id.user_headimage_bg));
        headBgIv.setOnClickListener(this);
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        vipIv = ((ImageView) findViewById(R.id.vip_iv));
        vipIv.setOnClickListener(this);
        speedIv = ((ImageView) findViewById(R.id.speed_iv));


        verifiedTopLayout = (RelativeLayout) findViewById(R.id.verified_top_rl);


        // Both presenters get this activity as context and view, plus the shown user's id.
        subscriptionPresenter = new SubscriptionPresenter(this, this, uid);
        userInfoPresenter = new UserInfoPresenter(this, this, uid);

        timeLineAdapter = new SnsTimeLineAdapter(this);
        timeLineAdapter.isInfo();
        verifiedHeaderView = new VerifiedUserHeaderView(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.my_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(timeLineAdapter);
        mRecyclerView.setLoadingListener(this);

        verifiedHeaderView.setPresenter(subscriptionPresenter);
        verifiedHeaderView.setCallback(this);
        // The verified header becomes the first header of the timeline list, above the diary items
        // that getDiaryListSuccess supplies.
        mRecyclerView.addHeaderView(verifiedHeaderView);
        findViewById(R.id.back_iv).setOnClickListener(this);
        verifiedNicknameTv = ((TextView) findViewById(R.id.verified_nickname_tv));
        verifiedUidTv = ((TextView) findViewById(R.id.verified_uid_tv));
        verifiedLayout = ((RelativeLayout) findViewById(R.id.verified_rl));
        emptyView = ((EmptyRemindView) findViewById(R.id.emptyView));

        findViewById(R.id.more_iv).setOnClickListener(this);


        // scrollOffset adds up dy across scroll events. When the first visible position goes past
        // 1 the compact top bar is shown, and then updateTopBarAlpha may change its visibility and
        // alpha again from the summed offset.
        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = scrollOffset + dy;
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstPosition > 1) {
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

    /**
     * Running total of vertical scroll since the last reset; updateTopBarAlpha sets it back to 0
     * when the offset is zero or when position 1 is the first completely visible item.
     */
    private int scrollOffset = 0;

    /**
     * Let D be HomeFragment.SHOW_TOP_BAR_DISTANCE. An offset up to D sets the alpha from offset /
     * D, and an offset up to 15 D shows the bar at full alpha. Past that neither branch runs: with
     * D at 200, an offset of 5000 is above 3000, so the bar keeps whatever onScrolled set.
     */
    private void updateTopBarAlpha(int bannerOffset) {
        if (bannerOffset != 0 && layoutManager.findFirstCompletelyVisibleItemPosition() != 1) {
            if (bannerOffset <= HomeFragment.SHOW_TOP_BAR_DISTANCE) {
                verifiedTopLayout.setVisibility(View.VISIBLE);
                float alpha = bannerOffset / HomeFragment.SHOW_TOP_BAR_DISTANCE;
                verifiedTopLayout.setAlpha(alpha);
            } else if (bannerOffset <= HomeFragment.SHOW_TOP_BAR_DISTANCE * 15) {
                verifiedTopLayout.setVisibility(View.VISIBLE);
                verifiedTopLayout.setAlpha(1.0F);
            }
        } else {
            scrollOffset = 0;
            verifiedTopLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViewData() {
        // Uses a background bitmap stored for this uid when one exists, and falls back to the
        // zone_default drawable when the lookup returns null.
        backgroundManager = SnsBackgroundManager.getSnsBackgroundManager(this, uid);
        backgroundFileName = SystemUtil.getBackgroundFileName(SystemUtil.getBackgroundFolder(uid));
        final Bitmap bmBg = backgroundManager.getBackground(backgroundFileName);

        if (null != bmBg) {
            headBgIv.setImageBitmap(bmBg);
        } else {
            headBgIv.setImageBitmap(XxtBitmapUtil.readBitMap(this, R.drawable.zone_default));

        }
    }

    @Override
    public void initIntent() {
        // Preference file "showguide", key "is_admin", false when the key is missing.
        isAdmin = SPUtil.getBoolean(this, "showguide", "is_admin", false);
    }

    @Override
    public void setBackGroundCallback(int currentOffset, String imgUrl) {
        mRecyclerView.refreshHeader(currentOffset, imgUrl, R.drawable.verified_header_bg);
    }

    @Override
    public void headerBackGround() {

    }

    @Override
    public void onRefresh() {
        getProfileData();

    }

    @Override
    public void onLoadMore() {
        // Nothing is requested until a non-empty diary page has arrived. snsNodes is only set by
        // getDiaryListSuccess.
        if (snsNodes == null || snsNodes.isEmpty()) {
            setComplete();
            return;
        }
        // The cursor is the id of the last node's list node. If that node has no list node, no
        // request goes out.
        SnsListNode snsListNode = snsNodes.get(snsNodes.size() - 1).getSnsListNode();
        if (snsListNode != null) {
            int cursor = snsListNode.getId();
            // false marks this as a load-more request rather than a refresh.
            subscriptionPresenter.getDiaryList(false, cursor, uid);
        }

    }

    @Override
    public void getUserInfoSuccess(HerPeopleNode node) {
        this.herPeopleNode = node;
        if (node.getVerified() == 1) {
            verifiedLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            infoBgLayout.setVisibility(View.GONE);
            verifiedHeaderView.updateHeader(node);
            verifiedNicknameTv.setText(node.getNickname());
            verifiedUidTv.setText(getString(R.string.user_uid, node.getUid() + ""));
            subscriptionPresenter.getDiaryList(true, 0, uid);
        } else {
            verifiedLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            infoBgLayout.setVisibility(View.VISIBLE);
            updateViewData();
        }
    }

    @Override
    public void getUserInfoFail() {
        setComplete();
        if (herPeopleNode == null) {
            emptyView.setNoNetEmptyView(true, snsNodes);
        }


    }

    @Override
    public void followSuccess() {

    }

    @Override
    public void removeFollowSuccess() {

    }

    @Override
    public void getDiaryListSuccess(boolean isRefresh, ArrayList<SnsNode> snsNodes) {
        // Both the stored reference and the adapter are pointed at the delivered list, for refresh
        // and load-more alike. setComplete then updates the empty view from it.
        this.snsNodes = snsNodes;
        timeLineAdapter.setList(snsNodes);
        timeLineAdapter.notifyDataSetChanged();
        setComplete(isRefresh, true);

    }

    @Override
    public void getDiaryListFail(boolean isRefresh) {
        setComplete(isRefresh, false);
    }

    @Override
    public void pullHerBlackSuccess() {

    }


    /**
     * Runs the base completion, then lets the empty view decide from the refresh flag, the current
     * list, the success status and the value 15 what to show.
     */
    public void setComplete(boolean isRefresh, boolean status) {
        super.setComplete();
        emptyView.setEmptyView(isRefresh, snsNodes, status, 15);
    }


    @Override
    public int getUid() {
        return MyPeopleNode.getPeopleNode().getUid();
    }

    @Override
    public void updateViewData() {
        // The action widgets are enabled first and disabled again when no user info is present, so
        // they work only while data is shown.
        enableWidget();

        if (herPeopleNode == null) {
            // 没有获取到herPeopleNode
            uneableWidget();

        } else {
            followCountTv.setText(herPeopleNode.getMeFollowTimes() + "");
            fansCountTv.setText(herPeopleNode.getFollowMeTimes() + "");
            diaryCountTv.setText(herPeopleNode.getDiaryTimes() + "");
            nicknameTv.setText(herPeopleNode.getNickname());
            uidTv.setText(getString(R.string.user_uid, herPeopleNode.getUid() + ""));
            signTv.setText(herPeopleNode.getSignature());
            // Level text and grade are written only for a level above 0; a level of 0 leaves
            // whatever was shown before.
            if (herPeopleNode.getLevel() > 0) {
                GradeExUtil.setGrade(this, levelLayout, herPeopleNode.getLevel());
                levelTv.setText("Lv" + herPeopleNode.getLevel());
            }
            showAbility(abilityRibbonIv, userAbilityIv, portraitIv, herPeopleNode, vBadgeIv);
            showSign(signTv, herPeopleNode.getSignature());
            // bindTags repeats this null check itself.
            if (herPeopleNode.getSnsTagListNode().getSnsTagNodes() != null) {
                bindTags();
            }
            // A sex value of 2 hides the icon; any other value shows it and lets setSexImage
            // choose the image.
            if (2 == herPeopleNode.getSex()) {
                sexIv.setVisibility(View.GONE);
            } else {
                sexIv.setVisibility(View.VISIBLE);
                setSexImage(sexIv, herPeopleNode);
            }

            // The mask icon is visible only while the shown user is followed.
            if (herPeopleNode.isBeenFollow()) {
                maskHerIv.setVisibility(View.VISIBLE);
            } else {
                maskHerIv.setVisibility(View.GONE);
            }
            int is_vip = herPeopleNode.getIs_vip();
            int is_year_vip = herPeopleNode.getIs_year_vip();

            // An is_vip of 0 shows the non-VIP icons. A value of 1 shows the VIP icons, and the
            // year icon replaces the VIP image when is_year_vip is 1. Any other value leaves both
            // images as they were.
            if (is_vip == 0) {
                vipIv.setImageResource(R.drawable.info_no_svip);
                speedIv.setImageResource(R.drawable.no_vip_speed_icon);
            } else if (1 == is_vip) {
                speedIv.setImageResource(R.drawable.vip_speed_icon);
                vipIv.setImageResource(R.drawable.info_svip);
                if (is_year_vip == 1) {
                    vipIv.setImageResource(R.drawable.timeline_svip_year_icon);
                }
            }
            updateFollowButton(herPeopleNode.isBeenFollow());
            backgroundUrl = herPeopleNode.getBackground();
            // The server background is loaded over headBgIv, with zone_default as the placeholder.
            GlideImageLoader.create(headBgIv).loadImage(backgroundUrl, R.drawable.zone_default);
        }
    }

    /**
     * Breaks each tag name into at most three lines with (char) 10. A name made only of ASCII
     * letters, the empty name included, is kept whole, and so is any name of up to 2 chars. A name
     * of 3 to 5 chars is split after the 2nd char, and a longer one after the 2nd and 5th, so
     * "12345678" becomes "12", "345", "678".
     */
    private void bindTags() {
        ArrayList<SnsTagNode> snsTagNodes = herPeopleNode.getSnsTagListNode().getSnsTagNodes();
        if (snsTagNodes != null) {
            String[] texts = new String[snsTagNodes.size()];
            for (int i = 0; i < snsTagNodes.size(); i++) {
                String text = snsTagNodes.get(i).getTagName();
                if (text.matches("^[a-zA-Z]*")) {
                    texts[i] = text;
                } else if (text.length() <= 2) {
                    texts[i] = text;
                } else if (text.length() >= 3 && text.length() <= 5) {
                    texts[i] = (text.substring(0, 2) + (char) 10 + text.substring(2, text.length()));
                } else if (text.length() >= 6) {
                    texts[i] = (text.substring(0, 2) + (char) 10 + text.substring(2, 5) + (char) 10 + text.substring(5, text.length()));
                }
            }
            setTagTexts(texts);

        }
    }

    /**
     * Shows the first n views with the texts and hides the rest counting down from the end. With 3
     * texts, views 0 to 2 are filled, and then j = 5 and j = 4 hide views 4 and 3. The number of
     * texts must not exceed the 5 views.
     */
    private void setTagTexts(String[] tagTexts) {
        for (int i = 0; i < tagTexts.length; i++) {
            tagViews[i].setVisibility(View.VISIBLE);
            tagViews[i].setText(tagTexts[i]);
        }
        for (int j = tagViews.length; j > tagTexts.length; j--) {
            tagViews[j - 1].setVisibility(View.GONE);
        }
    }


    @Override
    public void enableWidget() {
        maskHerIv.setEnabled(true);
        sendMsgLayout.setEnabled(true);
        followHerLayout.setEnabled(true);
        moreLayout.setEnabled(true);

    }

    @Override
    public void uneableWidget() {
        maskHerIv.setEnabled(false);
        sendMsgLayout.setEnabled(false);
        followHerLayout.setEnabled(false);
        moreLayout.setEnabled(false);
    }

    private void updateFollowButton(boolean bHasFollowed) {
        // Keeps beenFollowed, the button label and the button icon in step; true shows the
        // unfollow state.
        beenFollowed = bHasFollowed;
        if (bHasFollowed) {
            followedTv.setText(getString(R.string.sq_ui_unfollow));
            followedIv.setImageResource(R.drawable.sns_removefollow_selector);


        } else {
            followedTv.setText(getString(R.string.sq_ui_followher));
            followedIv.setImageResource(R.drawable.sns_dofollow_selector);
        }
    }

    @Override
    public void initRMethod() {
        isRequsting = true;
        isHeadFresh = true;
        loadingBar.setVisibility(View.VISIBLE);
        getProfileData();
    }

    @Override
    public void initResponseHandler() {
        // The response object is cast to boolean. On true it sets needRefresh so that
        // finishWithRefresh will fire 20020, clears the blacklist flag, shows the mask icon and
        // posts bus event 5255. On false it puts the button back in the follow state.
        meFollowHandler = new MeFollowResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse mHttpResponse) {
                super.onSuccess(mHttpResponse);
                boolean isSuccess = (boolean) mHttpResponse.getObject();
                if (isSuccess) {
                    needRefresh = true;
                    beenFollowed = true;
                    herPeopleNode.setBeenBlack(false);
                    updateFollowButton(true);
                    maskHerIv.setVisibility(View.VISIBLE);
                    RxBus.getDefault().send(new RxBusEvent(5255));

                } else {
                    updateFollowButton(false);
                }

            }
        };
        // On true it posts bus event 5269, sets needRefresh, puts the button in the follow state
        // and enqueues a new user info request with a null handler, so no result of that request
        // comes back to this screen. On false nothing changes.
        removeFollowHandler = new RemoveFollowResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse mHttpResponse) {
                super.onSuccess(mHttpResponse);
                boolean isSuccess = (boolean) mHttpResponse.getObject();
                if (isSuccess) {
                    RxBus.getDefault().send(new RxBusEvent(5269));
                    needRefresh = true;
                    beenFollowed = false;
                    updateFollowButton(false);
                    HttpClient.getInstance().enqueue(HerUserInfoBuild.getHerUserInfo(MyPeopleNode.getPeopleNode().getUid(), uid), null);
                    maskHerIv.setVisibility(View.GONE);
                }

            }
        };
    }

    public void getProfileData() {
        // The request is sent only when both the signed-in id and the shown id are non-zero.
        if (0 != MyPeopleNode.getPeopleNode().getUid() && 0 != uid) {
            subscriptionPresenter.getUserInfo(uid);
        }
    }

    /**
     * The first two views get new_color6 and the other four new_color4; callers pass the selected
     * tab's count and label first.
     */
    private void highlightTab(TextView countTv, TextView labelTv2, TextView countTv2, TextView labelTv3, TextView countTv3, TextView labelTv4) {
        countTv.setTextColor(getResources().getColor(R.color.new_color6));
        labelTv2.setTextColor(getResources().getColor(R.color.new_color6));
        countTv2.setTextColor(getResources().getColor(R.color.new_color4));
        labelTv3.setTextColor(getResources().getColor(R.color.new_color4));
        countTv3.setTextColor(getResources().getColor(R.color.new_color4));
        labelTv4.setTextColor(getResources().getColor(R.color.new_color4));
    }

    @Override
    public void onClick(View v) {
        // btn_back works at any time. Every other id is handled only once herPeopleNode has
        // loaded, so those clicks do nothing before the user info arrives.
        switch (v.getId()) {
            case R.id.btn_back:
                finishWithRefresh();
                break;
            default:
                break;
        }
        if (herPeopleNode != null) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finishWithRefresh();
                    break;
                case R.id.vip_iv:
                    PinkClickEvent.onEvent(SnsUserInfoActivity.this, getResources().getString(R.string.user_info_vip_btn));
                    ActionUtil.stepToWhere(this, ActionUtil.getVipAction(this), "");
                    break;
                case R.id.user_portrait:
                    // Opens the in-app route with the shown user's uid as the query parameter.
                    ActionUtil.goActivity("pinksns://user/user_info_edit?uid=" + herPeopleNode.getUid(),
                        SnsUserInfoActivity.this);
                    break;
                case R.id.more_iv:
                    subscriptionPresenter.verifiedMore(isAdmin);
                    break;
                case R.id.sns_tag_tv_1:
                    openInterestedUsers(tagViews[0]);
                    break;
                case R.id.sns_tag_tv_2:
                    openInterestedUsers(tagViews[1]);
                    break;
                case R.id.sns_tag_tv_3:
                    openInterestedUsers(tagViews[2]);
                    break;
                case R.id.sns_tag_tv_4:
                    openInterestedUsers(tagViews[3]);
                    break;
                case R.id.sns_tag_tv_5:
                    openInterestedUsers(tagViews[4]);
                    break;
                case R.id.show_grade_lay:
                    PinkClickEvent.onEvent(SnsUserInfoActivity.this, getResources().getString(R.string.user_info_level_btn));
                    break;
                case R.id.user_diary_layout:
                    // A tab click sets currentTab, recolors the tabs, logs the click event and
                    // moves the pager; when the page really changes, ViewPager also calls
                    // onPageSelected, which sets the same state again.
                    currentTab = 0;
                    highlightTab(diaryCountTv, diaryLabelTv, followCountTv, followLabelTv, fansCountTv, fansLabelTv);
                    PinkClickEvent.onEvent(SnsUserInfoActivity.this, getResources().getString(R.string.user_info_count_diary_btn));
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.user_follow_layout:
                    currentTab = 1;
                    highlightTab(followCountTv, followLabelTv, diaryCountTv, diaryLabelTv, fansCountTv, fansLabelTv);
                    PinkClickEvent.onEvent(SnsUserInfoActivity.this, getResources().getString(R.string.user_info_count_follow_btn));
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.user_fans_layout:
                    currentTab = 2;
                    highlightTab(fansCountTv, fansLabelTv, diaryCountTv, diaryLabelTv, followCountTv, followLabelTv);
                    PinkClickEvent.onEvent(SnsUserInfoActivity.this, getResources().getString(R.string.user_info_count_fans_btn));
                    viewPager.setCurrentItem(2);
                    break;

                case R.id.sns_mask_her:
                    Intent intent2 = new Intent();
                    intent2.setClass(this, SnsMarkSetActivity.class);
                    // Passes the whole user node as an intent extra, which needs its class to be
                    // Serializable or Parcelable.
                    intent2.putExtra("herPeopleNode", herPeopleNode);
                    startActivity(intent2);
                    break;
                case R.id.snsherinfo_sendmsg_lay:
                    // A message session is opened only when UserUtil allows messaging this uid.
                    if (UserUtil.canSendMessage(this, uid)) {
                        subscriptionPresenter.enterNewMessageSession();
                    }
                    break;
                case R.id.snsherinfo_followed_lay:

                    followHer();
                    break;
                case R.id.sns_her_more_lay:
                    userInfoPresenter.clickMore(herPeopleNode, isAdmin, beenFollowed);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Takes out the newlines that bindTags added, so the next screen gets the tag name without the
     * line breaks.
     */
    private void openInterestedUsers(TextView textView) {
        Intent intent = new Intent(this, SnsInterestedUserActivity.class);
        intent.putExtra("tag", textView.getText().toString().replace("\n", ""));
        startActivity(intent);
    }


    /**
     * When the shown user is blacklisted and not yet followed, a confirm dialog comes first; when
     * already followed, the unfollow request is sent at once in either case. Before any follow
     * request, a user without the "has_click_follows" flag and with 0 follows is sent to the
     * recommended-friends screen instead, and no request goes out.
     */
    public void followHer() {

        if (herPeopleNode.isBeenBlack()) { // 已将其拉黑


            if (!beenFollowed) { //没有关注
                NewCustomDialog.showDialog(this, R.string.sq_ui_follow, R.string.sq_msg_follow_ask, NewCustomDialog.DIALOG_TYPE.NORMAL, new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        LogUtil.d(TAG, "bHasFollowed" + beenFollowed);
                        boolean hasClickFollows = SPUtil.getBoolean(SnsUserInfoActivity.this, "has_click_follows");
                        int followTimes = MyPeopleNode.getPeopleNode().getMeFollowTimes();
                        // 未点击过关注好友且关注人数为0
                        if (!hasClickFollows && followTimes == 0) {
                            ActionUtil.goRecommendFriends(SnsUserInfoActivity.this);
                        } else {
                            HttpClient.getInstance().enqueue(FollowBuild.meFollow(MyPeopleNode.getPeopleNode().getUid(), uid), meFollowHandler);
                        }

                    }

                    @Override
                    public void onNegativeListener() {

                    }
                });
            } else if (beenFollowed) {
                HttpClient.getInstance().enqueue(FollowBuild.removeMeFollow(MyPeopleNode.getPeopleNode().getUid(), uid), removeFollowHandler);

            }
        } else { // 没有拉黑
            if (!beenFollowed) {
                boolean hasClickFollows = SPUtil.getBoolean(this, "has_click_follows");

                int followTimes = MyPeopleNode.getPeopleNode().getMeFollowTimes();
                // 未点击过关注好友且关注人数为0
                if (!hasClickFollows && followTimes == 0) {
                    ActionUtil.goRecommendFriends(SnsUserInfoActivity.this);
                } else {
                    HttpClient.getInstance().enqueue(FollowBuild.meFollow(MyPeopleNode.getPeopleNode().getUid(), uid), meFollowHandler);
                }
            } else {
                HttpClient.getInstance().enqueue(FollowBuild.removeMeFollow(MyPeopleNode.getPeopleNode().getUid(), uid), removeFollowHandler);

            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (JCVideoPlayer.backPress()) {
                return false;
            } else {
                finishWithRefresh();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 20020 is fired only when a follow or unfollow succeeded on this screen, since only the two
     * handlers set needRefresh.
     */
    private void finishWithRefresh() {
        if (needRefresh) {
            ListenerNode.getListenerNode().refreshListener(20020);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void dialogClickOk() {
        finish();
    }

    @Override
    public void refresh(int type) {
        if (type == 20105) {
            loadingBar.setVisibility(View.GONE);
        } else if (type == 20027) {
            ListenerNode.getListenerNode().refreshListener(20106);
            ListenerNode.getListenerNode().refreshListener(20107);
            loadingBar.setVisibility(View.GONE);
            initRMethod();
        }
    }

    @Override
    public void finishListener(int finishType) {
        if (finishType == 20111) {
            finish();
        }
    }

    @Override
    public void refresh(RefreshNode refresh) {

    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_top_layout, "s3_top_banner3");
        mapSkin.put(R.id.my_profile_tab_lay, "sns_choozen_bg");
        mapSkin.put(verifiedTopLayout, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);

    }


    @Override
    public void onShowLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartRefresh() {
        initRMethod();
        switch (currentTab) {
            case 0:
                ListenerNode.getListenerNode().refreshListener(20106);
                break;
            case 1:
                ListenerNode.getListenerNode().refreshListener(20108);
                break;
            case 2:
                ListenerNode.getListenerNode().refreshListener(20109);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                currentTab = 0;
                highlightTab(diaryCountTv, diaryLabelTv, followCountTv, followLabelTv, fansCountTv, fansLabelTv);
                break;
            case 1:
                currentTab = 1;
                highlightTab(followCountTv, followLabelTv, diaryCountTv, diaryLabelTv, fansCountTv, fansLabelTv);
                break;
            case 2:
                currentTab = 2;
                highlightTab(fansCountTv, fansLabelTv, diaryCountTv, diaryLabelTv, followCountTv, followLabelTv);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all video playback when the screen is left.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 20142:
                herPeopleNode.setBeenFollow(true);
                herPeopleNode.setFollowMeTimes(herPeopleNode.getFollowMeTimes() + 1);
                verifiedHeaderView.updateFollow(herPeopleNode);
                break;
            case 20143:
                herPeopleNode.setBeenFollow(false);
                herPeopleNode.setFollowMeTimes(herPeopleNode.getFollowMeTimes() - 1);
                verifiedHeaderView.updateFollow(herPeopleNode);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the fragments list by position; its count is the list size, 3 as built in initView.
     */
    class ProfilePagerAdapter extends FragmentPagerAdapter {

        public ProfilePagerAdapter(FragmentManager fm) {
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

}
