/*
 * Hosts two swipeable pages under a tab indicator: one for sending to the user's own topics and
 * one for favorite topics. initView builds the fragment list and hands it to the pager adapter. It
 * then binds the indicator to the pager with titles from R.array.title_shares_topic, so the title
 * order must match the fragment order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group.SnsMyFavoriteTopicFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.fragment.SnsSendToMyTopicFragment;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkTopIndicator;
import calnofen.xiaoxiaotu.com.advance.view.indicator.ViewPagerHelper;

public class SnsSendTopicFragmentActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    private PinkTopIndicator indicator;
    /**
     * Raw list kept in page order: index 0 is the own-topic page and index 1 is the favorites
     * page.
     */
    private ArrayList fragments = new ArrayList();
    private String logTag = "SnsSharesFragmentActivity";
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sns_shares_layout);
        initView();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        indicator = (PinkTopIndicator) findViewById(R.id.indicator);
        fragments.add(new SnsSendToMyTopicFragment());
        fragments.add(new SnsMyFavoriteTopicFragment());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A limit equal to the page count (2) keeps both fragments alive while the other page is
        // shown, so neither is rebuilt on swipe.
        pager.setOffscreenPageLimit(fragments.size());
        PinkFragmentPagerAdapter adapter = new PinkFragmentPagerAdapter(
                this.getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        // Opens on the own-topic page.
        pager.setCurrentItem(0);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        String[] titleNames = getResources().getStringArray(R.array.title_shares_topic);
        indicator.setIndicator(titleNames, pager);
        ViewPagerHelper.bind(indicator, pager);
        backButton = (ImageView) findViewById(R.id.snslist_shares_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.snslist_shares_back:
                this.finish();
                break;
        }
    }

    @Override
    public void updateSkin() {
        // Uses ids from sns_shares_layout. Unlike SnsSharesToFragmentActivity, it does not reskin
        // indicator_container.
        mapSkin.put(R.id.sns_share_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.snslist_shares_toplayout, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
