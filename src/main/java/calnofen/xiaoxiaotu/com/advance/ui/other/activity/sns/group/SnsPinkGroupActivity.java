/*
 * Hosts the group section as three swipeable fragment pages under a top indicator, and picks the
 * starting page from the launching intent. initViews builds the pager while actionType is still 0.
 * handleIntent then reads the action_type and launch_pre_activity extras and moves the pager, so
 * the order of calls in onCreate matters. The top-right button opens a menu leading to other topic
 * screens. Back, from the button or the key, goes through saveFinish, which can return to
 * MainActivity. A count on indicator index 2 is set from push events and cleared when that page is
 * selected.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PollingResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnTabAactivityResultListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkTopIndicator;
import calnofen.xiaoxiaotu.com.advance.view.indicator.ViewPagerHelper;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

public class SnsPinkGroupActivity extends BaseActivity implements View.OnClickListener,
        TabHost.OnTabChangeListener, OnListener, PinkTopIndicator.PinkTopIndicatorCallBack {

    private ImageView backButton;
    /**
     * Used only to look up the current embedded activity for forwarded results and to dispatch
     * resume when the tab changes.
     */
    private LocalActivityManager localActivityManager;
    /**
     * Index of the starting pager page, 0 unless the launching intent carries action_type.
     */
    private int actionType = 0;
    private ViewPager pager;
    private PinkTopIndicator topIndicator;
    /**
     * The order of this list fixes the page indices: 0 recommended topics, 1 my groups, 2
     * mentions. Index 2 is the page whose indicator count is updated below.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_group_frage);
        initViews(savedInstanceState);
        handleIntent();
    }

    private void initViews(Bundle savedInstanceState) {

        fragments.add(new SnsRecommendTopicsFragment());//推荐主题
        fragments.add(new SnsMyGroupFragment());//My小组
        fragments.add(new SnsGroupCommentMeFragment());//@我的

        backButton = (ImageView) findViewById(R.id.sns_btn_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.sns_btn_right).setOnClickListener(this);

        localActivityManager = new LocalActivityManager(this, true);
        // Passes the saved state to the local activity manager right after the manager is built.
        localActivityManager.dispatchCreate(savedInstanceState);

        topIndicator = (PinkTopIndicator) findViewById(R.id.pinkTopIndicator);
        pager = (ViewPager) findViewById(R.id.group_pager);
        pager.setAdapter(new PinkFragmentPagerAdapter(
                getSupportFragmentManager(), fragments));
        // actionType is still 0 here because handleIntent runs after initViews; the page from the
        // intent is applied at the end of handleIntent.
        pager.setCurrentItem(actionType);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The string array supplies the indicator titles, one per fragment in the list above.
        topIndicator.setIndicator(getResources().getStringArray(R.array.pink_group_item), pager);
        topIndicator.setCallBack(this);
        ViewPagerHelper.bind(topIndicator, pager);
    }

    private void handleIntent() {
        if (getIntent() != null) {
            try {
                // If the extras bundle is null or the key is missing, this line throws: get
                // returns null and unboxing fails. The catch then falls back to page 0.
                actionType = (Integer) getIntent().getExtras().get("action_type");
            } catch (Exception e) {
                actionType = 0;
            }

            //清空小组主题提醒
            PushNode pushNode = PushNode.getPushNode();
            // Opening this screen resets the pending new-topic-comment count held in PushNode.
            if (pushNode.getNewTopicComment() > 0) {
                PushNode.getPushNode().setNewTopicComment(0);
            }

            try {
                // launchPreActivity is inherited from BaseActivity. It decides in saveFinish
                // whether MainActivity is started on the way out.
                launchPreActivity = (Boolean) getIntent().getExtras().get("launch_pre_activity");
            } catch (Exception e) {
                launchPreActivity = false;
            }
            pager.setCurrentItem(actionType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A polling request is sent on every resume, not only on first start.
        HttpClient.getInstance().enqueue(CommonBuild.getPollingMessage(), new PollingResponseHandler(this));
    }

    public void onClick(View v) {

        switch (v.getId()) {
            //返回
            case R.id.sns_btn_back:
                saveFinish();
                break;
            case R.id.sns_btn_right:
                FFAlertDialog ffAlertDialog = new FFAlertDialog(this);
                ffAlertDialog.showAlert(getString(R.string.group_frage_alertdialog),
                        getResources().getStringArray(R.array.sns_my_comments_like_topic_item), null, new OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                // Menu items arrive numbered from 1; any other value does nothing.
                                switch (whichButton) {
                                    case 1:
                                        startActivity(new Intent(SnsPinkGroupActivity.this, SnsTopicListActivity.class));
                                        break;
                                    case 2:
                                        // This screen is reached through an implicit action string
                                        // rather than a class reference.
                                        startActivity(new Intent("android.intent.action.SNSMYTOPICCOMMENTSACTIVITY"));
                                        break;
                                    case 3:
                                        //我收藏的主题
                                        String url = "pinksns://user/favorite_frage?uid=" + MyPeopleNode.getPeopleNode().getUid() + "&currentPos=1";
                                        ActionUtil.goActivity(url, SnsPinkGroupActivity.this);
                                        break;
                                }
                            }
                        });
                break;

        }

    }

    public void saveFinish() {
        // Example: when opened with launch_pre_activity true, leaving starts MainActivity with
        // CLEAR_TOP, launch_pre_activity true and action_type 1, then finishes. Otherwise it only
        // finishes.
        if (launchPreActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("launch_pre_activity", true);
            intent.putExtra("action_type", 1);
            startActivity(intent);
        }
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveFinish();
            return true;
        }
        // Only back is consumed here; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Only result codes 1004, 1005, 1007 and 1008 are forwarded, and they go to the local
        // manager's current activity, not to the pager fragments.
        switch (resultCode) {
            case 1004:
            case 1005:
            case 1007:
            case 1008:
                try {
                    // Any exception here is swallowed and the result is dropped. This covers a
                    // missing current activity and one that does not implement
                    // OnTabAactivityResultListener.
                    OnTabAactivityResultListener onTabAactivityResultListener = ((OnTabAactivityResultListener) localActivityManager
                            .getCurrentActivity());
                    onTabAactivityResultListener.onTabActivityResult(requestCode,
                            resultCode, imageReturnIntent);
                } catch (Exception e) {
                }
                break;
        }
    }


    @Override
    public void call(RxBusEvent event) {
        // Only event 11001 is handled. Its object is taken as a PushNode, and its
        // new-topic-comment count is shown at indicator index 2.
        switch (event.getWhat()) {
            case 11001:
                PushNode pushNode = (PushNode) event.getObject();
                if (pushNode != null) {
                    topIndicator.setPushTextView(2, pushNode.getNewTopicComment());
                }
                return;
        }

    }

    @Override
    public void onTabChanged(String tabId) {
        // Each tab change resumes the local activity manager's activities.
        localActivityManager.dispatchResume();
    }


    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void refresh(int requestCode) {


    }

    @Override
    public void finishListener(int requestCode) {
        // Only request code 24009 closes the activity; other codes are ignored.
        if (requestCode == 24009) {
            finish();
        }
    }

    @Override
    public void refresh(RefreshNode refreshNode) {

    }

    @Override
    public void pinkTopIndicatorCallBack(int position) {
        // Selecting page 2 resets its indicator count to 0.
        if (position == 2) {
            topIndicator.setPushTextView(2, 0);
        }
    }
}
