/*
 * Hosts four group chat pages in a ViewPager under a PinkTopIndicator tab strip, starting on the
 * page named by the "currentTab" extra. parseIntent must run before setupTabs, because it sets
 * currentTab and launchPreActivity, which setupTabs and finish read. The "more" button opens a
 * dialog whose two options go to group search or group creation. When launchPreActivity is true,
 * closing this screen with the back button or the back key also brings MainActivity forward with
 * action_type 2. Results with code 1002 are forwarded to the current activity of a
 * LocalActivityManager.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnTabAactivityResultListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkTopIndicator;
import calnofen.xiaoxiaotu.com.advance.view.indicator.ViewPagerHelper;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;

/**
 * 小组聊天(tab)布局
 */
public class PinkGroupChatActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "PinkGroupChatActivity";
    private LocalActivityManager localActivityManager;
    private int currentTab;

    /**
     * A page's index in this list is its tab index for currentTab, so the default of 1 selects
     * SnsRecGroupChatFragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_groupchat_frage);
        parseIntent();
        setupTabs(savedInstanceState);
        initIntent();
        updateSkin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the ListenerNode entry under code 20016 when the activity is destroyed.
        ListenerNode.getListenerNode().unRegisterListener(
                20016);

    }

    private void parseIntent() {
        // getExtras() is null when the intent carries no extras, and casting a missing
        // "launch_pre_activity" value to boolean also throws; either case lands in the catch and
        // leaves launchPreActivity false.
        try {
            launchPreActivity = (boolean) getIntent().getExtras().get(
                    "launch_pre_activity");

            // 判断当前tab
            currentTab = getIntent().getIntExtra(
                    "currentTab", 1);
            LogUtil.d(TAG, "current-=" + currentTab);
        } catch (Exception e) {
            launchPreActivity = false;
        }
        // currentTab is read again outside the try, so it still gets its default of 1 when the
        // block above threw before its own read.
        currentTab = getIntent().getIntExtra("currentTab", 1);
    }

    private void setupTabs(Bundle savedInstanceState) {
        fragments.add(new SnsAllGroupChatActivity());
        fragments.add(new SnsRecGroupChatFragment());
        fragments.add(new SnsGroupChatOfficialFragment());
        fragments.add(new SnsMyGroupChatActivity());

        findViewById(R.id.ff_group_back).setOnClickListener(this);
        findViewById(R.id.group_chat_more).setOnClickListener(this);
        // The manager is created in single mode and given the saved state; onActivityResult later
        // asks it for its current activity.
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);

        PinkTopIndicator topIndicator = (PinkTopIndicator) findViewById(R.id.pinkTopIndicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The limit equals the page count of 4, so every page stays alive off screen instead of
        // being rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new PinkFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // The pager and the indicator are both set to currentTab before ViewPagerHelper.bind links
        // them, so they start on the same page.
        viewPager.setCurrentItem(currentTab);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        topIndicator.setIndicator(getResources().getStringArray(R.array.pink_group_chat_item), viewPager);
        topIndicator.setCurrentItem(currentTab);
        ViewPagerHelper.bind(topIndicator, viewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ff_group_back:
                finish();
                break;
            case R.id.group_chat_more:
                // 我要搜索 我要创建
                FFAlertDialog dialog = new FFAlertDialog(this);
                dialog.showAlert(
                        getString(R.string.group_frage_alertdialog),
                        getResources().getStringArray(R.array.sns_groupchat_frage_item), null,
                        new OnAlertSelectId() {
                            @Override
                            public void onClick(int whichButton) {
                                // Only values 1 and 2 act; each logs a click event with its button
                                // label before navigating.
                                switch (whichButton) {
                                    case 1:// 我要搜索
                                        PinkClickEvent.onEvent(PinkGroupChatActivity.this,PinkGroupChatActivity.this.getResources().getString(R.string.groupchat_more_search_btn));
                                        ActionUtil.goActivityAction(
                                                "android.intent.action.SNSGROUPCHATSEARCHACTIVITY",
                                                PinkGroupChatActivity.this);
                                        break;
                                    case 2:// 我要建群
                                        PinkClickEvent.onEvent(PinkGroupChatActivity.this,PinkGroupChatActivity.this.getResources().getString(R.string.groupchat_more_create_btn));
                                        ActionUtil.goActivity("pinksns://groupchat/create", PinkGroupChatActivity.this);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // MainActivity is started before super.finish with CLEAR_TOP, which removes the activities
        // above it in the task, and it receives action_type 2.
        if (launchPreActivity) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("action_type", 2);
            startActivity(i);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Back is routed to this class's finish so the MainActivity relaunch runs; the method
            // returns false for every key and never calls the superclass handler.
            case KeyEvent.KEYCODE_BACK:
                this.finish();

                break;
        }

        return false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        LogUtil.d(TAG, "resultCode = " + resultCode);
        // The switch is on resultCode, not requestCode, and only 1002 is handled.
        switch (resultCode) {
            case 1002:
                LogUtil.d(TAG, "REFRESH_VIEW");
                try {
                    // When there is no current activity, or it does not implement
                    // OnTabAactivityResultListener, the exception is caught and the result is
                    // dropped.
                    Activity currentActivity = localActivityManager
                            .getCurrentActivity();
                    OnTabAactivityResultListener mOnTabAactivityResultListener = (OnTabAactivityResultListener) currentActivity;
                    mOnTabAactivityResultListener.onTabActivityResult(
                            requestCode, resultCode, data);
                } catch (Exception e) {
                }
                break;
        }
    }
}
