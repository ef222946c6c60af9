/*
 * Hosts two comment fragments in a ViewPager driven by a PinkTopIndicator tab strip. onCreate
 * builds the pager in initView. It then calls readIntentExtras, which picks the starting page from
 * the action_type extra, zeroes the stored new-topic-comment count and reads launch_pre_activity.
 * Each resume enqueues a polling request, and bus events set or clear the badge on the first tab.
 * Back, from the toolbar or the key, goes through saveFinish, which may bring MainActivity forward
 * before finishing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.fragment.PinkGroupCommentMeFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.fragment.PinkGroupMyCommentFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PollingResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkTopIndicator;
import calnofen.xiaoxiaotu.com.advance.view.indicator.ViewPagerHelper;

public class PinkGroupCommentActivity extends BaseActivity implements View.OnClickListener, TabHost.OnTabChangeListener, PinkTopIndicator.PinkTopIndicatorCallBack{


    /**
     * Index of the page to show first; 0 unless the launching intent supplies action_type.
     */
    private int actionType = 0;

    /**
     * Pager pages in tab order; the list size also sets the offscreen page limit.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private ViewPager pager;
    private PinkTopIndicator topIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinkClickEvent.onEvent(this, "kCircleHomeReplyview");
        setContentView(R.layout.pink_group_comment_layout);
        // initView must run before readIntentExtras, which calls setCurrentItem on the pager that
        // initView creates.
        initView();
        readIntentExtras();
    }

    @Override
    public void initView() {
        fragments.add(new PinkGroupCommentMeFragment());
        fragments.add(new PinkGroupMyCommentFragment());

        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);

        topIndicator = (PinkTopIndicator) findViewById(R.id.pinkTopIndicator);
        pager = (ViewPager) findViewById(R.id.group_pager);

        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // recreate either fragment.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new PinkFragmentPagerAdapter(getSupportFragmentManager(),fragments));
        // actionType is still its default 0 here; the real start page is set again after the
        // extras are read.
        pager.setCurrentItem(actionType);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        topIndicator.setIndicator(getResources().getStringArray(R.array.pink_group_comment_item), pager);
        topIndicator.setCallBack(this);
        ViewPagerHelper.bind(topIndicator, pager);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            try {
                // A missing extras bundle or a missing key throws (a null bundle, or unboxing
                // null), and the catch falls back to page 0.
                actionType = (int) getIntent().getExtras().get("action_type");
            } catch (Exception e) {
                actionType = 0;
            }

            // Opening this screen counts as seeing the new topic comments, so the shared counter
            // is zeroed.
            if (PushNode.getPushNode().getNewTopicComment() > 0) {
                PushNode.getPushNode().setNewTopicComment(0);
            }
            try {
                // launchPreActivity is an inherited field; saveFinish reads it to decide whether
                // MainActivity is started again.
                launchPreActivity = (boolean) getIntent().getExtras().get("launch_pre_activity");
            } catch (Exception e) {
                launchPreActivity = false;
            }
            pager.setCurrentItem(actionType);
        }
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not only on create, so each return to this screen issues a fresh
        // polling request.
        HttpClient.getInstance().enqueue(CommonBuild.getPollingMessage(), new PollingResponseHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                saveFinish();
                break;
            case R.id.ivSearch:
                startActivity(new Intent(this, PinkGroupSearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * When launch_pre_activity was set, MainActivity is brought forward with CLEAR_TOP, carrying
     * action_type 1 and the same flag. finish() runs in either case.
     */
    public void saveFinish() {
        if (launchPreActivity) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("launch_pre_activity", true);
            intent.putExtra("action_type", 1);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Consumes back only; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            case 11001: {
                // Event 11001 carries a PushNode whose new-topic-comment count becomes the badge
                // on tab 0; a null object leaves the badge unchanged.
                PushNode pushNode = (PushNode) rxBusEvent.getObject();
                if (pushNode != null) {
                    topIndicator.setPushTextView(0, pushNode.getNewTopicComment());
                }
            }
            break;
            case 38431: {
                // Event 38431 clears the tab 0 badge.
                topIndicator.setPushTextView(0, 0);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void pinkTopIndicatorCallBack(int index) {
        // Only index 2 clears the tab 0 badge; any other index is ignored.
        if(index == 2) {
            topIndicator.setPushTextView(0,0);
        }
    }
}
