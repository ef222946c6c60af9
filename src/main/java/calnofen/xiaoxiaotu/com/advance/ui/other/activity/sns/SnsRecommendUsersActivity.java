/*
 * Hosts the recommended-users screen: a ViewPager with three tabs whose pages come from
 * SectionsPagerAdapter, a search entry, invite buttons that share through ShareUtil, and back or
 * skip exits. onCreate reads the launch action_type, builds the views and then applies the skin,
 * in that order. initViews reads actionType to choose between the back and skip buttons, and
 * updateSkin looks up views that setContentView has just created. onActivityResult forwards every
 * result to UMShareAPI so share flows started from the invite buttons can receive their outcome.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.helper.SectionsPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendFollowUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.umeng.utils.ShareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.tabpagerindicator.TabPageIndicator;

public class SnsRecommendUsersActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, SkinManager.ISkinUpdate {
    private int startPage;
    private ArrayList<RecommendFollowUserNode> recommendUsers;
    private RelativeLayout inviteQqLayout;
    private RelativeLayout inviteWeixinLayout;
    private RelativeLayout inviteWeiboLayout;
    private ShareUtil shareUtil;
    private ImageView backButton;
    /**
     * Launch mode read from the "action_type" extra; 1 swaps the back button for the skip button,
     * and any other value keeps the layout's defaults.
     */
    private int actionType = 0;

    private String logTag = "SnsRecommendUsersActivity";
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    /**
     * Tab type codes handed to SectionsPagerAdapter, one per tab, so the pager shows three pages.
     */
    private int[] tabTitleTypes = new int[]{11, 12, 13};
    private SectionsPagerAdapter pagerAdapter;
    private ImageView skipButton;
    private RelativeLayout searchLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_recommend_users);
        readActionType();
        initViews();
        updateSkin();
    }

    /**
     * 更换皮肤后自动更新
     */
    @Override
    public void updateSkin() {
        // Each view, or a view id in the search entry, is paired with a skin resource name, and
        // changeSkin applies the whole map at once.
        mapSkin.put(findViewById(R.id.sns_recommend_user_lay), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.sns_recommend_user_toplayout), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.indicator_container), "sns_choozen_bg");
        mapSkin.put(R.id.sns_rec_search_btn, "pink_search_day_bg");
        skinResourceUtil.changeSkin(mapSkin);
    }

    private void readActionType() {
        try {
            // A missing extras bundle throws here and falls back to 0; a bundle without the key
            // also yields 0 from getInt.
            actionType = getIntent().getExtras().getInt("action_type");
        } catch (Exception e) {
            actionType = 0;
        }

        // ShareUtil is built with the handler inherited from BaseActivity.
        shareUtil = new ShareUtil(this, handler);
    }

    private void initViews() {
        // The same empty Bundle is passed to the adapter whichever title set is chosen.
        Bundle bundle = new Bundle();
        SnsTagListNode snsTagListNode = MyPeopleNode.getPeopleNode().getSnsTagListNode();
        // The title array follows the same test the fragment uses for its tag state:
        // sns_rec_title1 when the user has at least one tag, sns_rec_title when the tag list is
        // empty or missing.
        if (snsTagListNode != null && snsTagListNode.getSnsTagNodes() != null) {
            if (snsTagListNode.getSnsTagNodes().size() <= 0) {
                pagerAdapter = new SectionsPagerAdapter(tabTitleTypes, getResources().getStringArray(R.array.sns_rec_title), getSupportFragmentManager(), bundle);
            } else {
                pagerAdapter = new SectionsPagerAdapter(tabTitleTypes, getResources().getStringArray(R.array.sns_rec_title1), getSupportFragmentManager(), bundle);
            }
        } else {
            pagerAdapter = new SectionsPagerAdapter(tabTitleTypes, getResources().getStringArray(R.array.sns_rec_title), getSupportFragmentManager(), bundle);
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The indicator is bound after the pager has its adapter, and it opens on tab index
        // startPage.
        tabIndicator.setViewPager(viewPager, startPage);

        //跳过事件监听
        skipButton = (ImageView) findViewById(R.id.sns_recommend_skip);
        skipButton.setOnClickListener(this);
        //返回事件监听
        backButton = (ImageView) findViewById(R.id.snsrecommend_users_btn_back);
        backButton.setOnClickListener(this);
        // Only actionType 1 changes visibility; otherwise the layout's own visibility for both
        // buttons stands.
        if (actionType == 1) {
            backButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);
        }
        //邀请QQ好友事件监听
        inviteQqLayout = (RelativeLayout) findViewById(R.id.sns_invite_qq_friend_layout);
        inviteQqLayout.setOnClickListener(this);

        //邀请微信好友事件监听
        inviteWeixinLayout = (RelativeLayout) findViewById(R.id.sns_invite_weixin_friend_layout);
        inviteWeixinLayout.setOnClickListener(this);

        //邀请新浪微博好友事件监听
        inviteWeiboLayout = (RelativeLayout) findViewById(R.id.sns_invite_sinaweibo_friend_layout);
        inviteWeiboLayout.setOnClickListener(this);

        //搜索
        searchLayout = (RelativeLayout) findViewById(R.id.sns_rec_search_btn);
        searchLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_recommend_skip:

                // Skip opens MainActivity with action_type 2 and finishes this screen so back does
                // not return to it.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("action_type", 2);
                startActivity(intent);
                finish();
                break;
            case R.id.sns_rec_search_btn:
                ActionUtil.goActivity("pinksns://" + "channel/search", this);
                break;
            case R.id.snsrecommend_users_btn_back:
                closePage();
                break;
            case R.id.sns_invite_qq_friend_layout:
                // isFastClick filters repeated taps so that one tap gives one share. The three
                // invite cases differ only in target and in which text fields are filled; the
                // WEIXIN_CIRCLE case also sets a title and extra content.
                if (!PhoneUtils.isFastClick()) {
                    ShareNode shareNode = new ShareNode();
                    shareNode.setType("other");
                    shareNode.setContent(getString(R.string.sns_invite_friend_txt));
                    shareNode.setTargetUrl(getString(R.string.ff_guan_wang));
                    shareNode.setImageUrl("http://img.sharehost.example/7B/27/47/Image/E9EC33BB-1757-5E3B-88EA-534DF7BFBD0E.jpg");
                    shareUtil.share(SHARE_MEDIA.QQ, shareNode);
                }
                break;
            case R.id.sns_invite_weixin_friend_layout:
                if (!PhoneUtils.isFastClick()) {
                    LogUtil.d(logTag, "邀请微信好友");
                    ShareNode shareNode = new ShareNode();
                    shareNode.setType("other");
                    shareNode.setTitle(getString(R.string.sns_invite_friend_txt));
                    shareNode.setContent(getString(R.string.sns_invite_friend_txt));
                    shareNode.setExContent(getString(R.string.sns_invite_friend_txt));
                    shareNode.setImageUrl("http://img.sharehost.example/7B/27/47/Image/E9EC33BB-1757-5E3B-88EA-534DF7BFBD0E.jpg");
                    shareNode.setTargetUrl(getString(R.string.ff_guan_wang));
                    shareUtil.share(SHARE_MEDIA.WEIXIN_CIRCLE, shareNode);
                }
                break;
            case R.id.sns_invite_sinaweibo_friend_layout:
                if (!PhoneUtils.isFastClick()) {
                    ShareNode shareNode = new ShareNode();
                    shareNode.setType("other");
                    shareNode.setContent(getString(R.string.sns_invite_friend_txt));
                    shareNode.setImageUrl("http://img.sharehost.example/7B/27/47/Image/E9EC33BB-1757-5E3B-88EA-534DF7BFBD0E.jpg");
                    shareNode.setTargetUrl(getString(R.string.ff_guan_wang));
                    shareUtil.share(SHARE_MEDIA.SINA, shareNode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Single exit path shared by the on-screen back button and the hardware back key.
     */
    private void closePage() {
        finish();
    }

    /**
     * Back closes the page. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions here are zero-based, unlike the fragment's list: position 0 opens
        // recommendUsers index 0.
        if (recommendUsers != null) {
            if (position < recommendUsers.size()) {
                RecommendFollowUserNode recommendFollowUserNode = recommendUsers.get(position);
                openUserPage(recommendFollowUserNode);
            }
        }
    }

    private void openUserPage(RecommendFollowUserNode recommendFollowUserNode) {
        // Same routing as the fragment: one's own uid opens my_info, and other uids open user/info
        // with the uid appended.
        if (MyPeopleNode.getPeopleNode().getUid() == recommendFollowUserNode.getUid()) {
            ActionUtil.goActivity("pinksns://" + "user/my_info", this);
        } else {
            ActionUtil.goActivity("pinksns://" + "user/info?uid=" + recommendFollowUserNode.getUid(), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the default handling, so the share SDK sees every result, including ones
        // this activity does not handle itself.
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
    }
}
