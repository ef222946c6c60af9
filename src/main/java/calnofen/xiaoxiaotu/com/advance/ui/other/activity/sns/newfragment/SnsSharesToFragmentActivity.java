/*
 * Lets the user choose where to share a topic, with a group page and a fans page in a tabbed
 * pager. The ShareNode and shareToFlag come from the starting intent. They are packed, together
 * with a fixed action_parm of 0 and shareFlag of 2, into one Bundle that both fragments receive as
 * arguments. It reuses sns_shares_layout, so it overwrites the layout's title with the share
 * string and skins the same ids plus the indicator background.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.fragment.SnsShareToMyFansFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.fragment.SnsShareToMyGroupFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkTopIndicator;
import calnofen.xiaoxiaotu.com.advance.view.indicator.ViewPagerHelper;

public class SnsSharesToFragmentActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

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
        ArrayList<Fragment> fragments = new ArrayList<>();
        Bundle bundle = new Bundle();
        // May be null if the caller sent no shareTopicNode extra; it is passed on unchanged.
        ShareNode shareTopicNode = (ShareNode) this.getIntent().getSerializableExtra("shareTopicNode");
        // Defaults to 1 when the extra is missing, so a caller that sets nothing still gives both
        // fragments a shareToFlag of 1.
        int shareToFlag = this.getIntent().getIntExtra("shareToFlag", 1);
        bundle.putInt("action_parm", 0);
        bundle.putInt("shareFlag", 2);
        bundle.putInt("shareToFlag", shareToFlag);
        bundle.putSerializable("shareTopicNode", shareTopicNode);
        SnsShareToMyGroupFragment snsShareToMyGroupFragment = new SnsShareToMyGroupFragment();
        // The same Bundle instance is set on both fragments, so each one reads identical
        // arguments.
        snsShareToMyGroupFragment.setArguments(bundle);
        SnsShareToMyFansFragment snsShareToMyFansFragment = new SnsShareToMyFansFragment();
        snsShareToMyFansFragment.setArguments(bundle);
        fragments.add(snsShareToMyGroupFragment);
        // Page order here must match the titles in R.array.title_sharesto: group first, then fans.
        fragments.add(snsShareToMyFansFragment);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // With two pages, this limit keeps both fragments in memory across swipes.
        pager.setOffscreenPageLimit(fragments.size());
        PinkFragmentPagerAdapter adapter = new PinkFragmentPagerAdapter(
                this.getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        PinkTopIndicator indicator = (PinkTopIndicator) findViewById(R.id.indicator);
        String[] titleNames1 = getResources().getStringArray(
                R.array.title_sharesto);
        indicator.setIndicator(titleNames1, pager);
        ViewPagerHelper.bind(indicator, pager);
        ImageView backButton = (ImageView) findViewById(R.id.snslist_shares_back);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.snslist_shares_title);
        // Replaces the title text from the shared layout with the share label.
        titleText.setText(R.string.sq_details_share);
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
        mapSkin.put(R.id.sns_share_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.snslist_shares_toplayout, "s3_top_banner3");
        // indicator_container is skinned here as well as the two layout ids.
        mapSkin.put(R.id.indicator_container, "sns_choozen_bg");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
