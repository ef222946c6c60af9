/*
 * Hosts a shop screen: a SlidingTabLayout over a ViewPager of eight fragments. The first page is
 * an OptimumFragment; each of the other seven receives its center_mall_type, 1 to 7, through
 * arguments. onCreate binds views first, then builds titles and fragments before handing both to
 * ShopFragmentPagerAdapter, so the init calls must stay in that order. Tab selections are reported
 * to PinkCenterMallEvent, bus events refresh the VIP prompt or the day/night banner, and the back
 * button finishes the activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.ShopFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.fragment.MaterialCommonFragment;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.fragment.MaterialFragment;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.fragment.OptimumFragment;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.fragment.TableFragment;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.listener.OnTabSelectListener;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopData;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.CustomVipView;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.SlidingTabLayout;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class SnsSpecificDressActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Filled once in initFragments; setViewpagerCurrentItem checks its size before switching
     * pages.
     */
    private List<BaseFragment> fragments;
    /**
     * Built by CenterShopData from the center_mall_list string array.
     */
    private List<String> tabTitles;
    private ImageView backButton;
    private RelativeLayout indicatorContainer;
    private CustomVipView vipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sns_specific_dress);

        // Views come first because bindClickListeners and initViewPager use backButton, viewPager
        // and tabLayout.
        initViews();

        initTabTitles();

        initFragments();

        // Needs both tabTitles and fragments, so it follows their init methods.
        initViewPager();

        bindClickListeners();

        // Applies the banner background once at start; later switches arrive through call or
        // updateSkin.
        updateBackground();
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
    }

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);

        backButton = (ImageView) findViewById(R.id.meoney_show_back);

        indicatorContainer = (RelativeLayout) findViewById(R.id.indicator_container);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        vipView = (CustomVipView) findViewById(R.id.vipView);
        // Tags the VIP prompt with the "shop" source.
        vipView.setSourceStr("shop");
        // VIP users never see the prompt; call checks again after event 20117 or 20131.
        if (UserUtil.isVip()) vipView.setVisibility(View.GONE);
    }

    private void initTabTitles() {
        tabTitles = CenterShopData.getCenterShopTypeList(getResources().getStringArray(R.array.center_mall_list));
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        // The only page built without arguments.
        OptimumFragment optimumFragment = new OptimumFragment();
        MaterialCommonFragment materialCommonFragment = new MaterialCommonFragment();
        Bundle bundle = new Bundle();
        // Each category fragment learns what it lists from center_mall_type: 1 here, then 2 to 7
        // below, where 2 uses TableFragment and 6 uses MaterialFragment.
        bundle.putInt("center_mall_type", 1);
        materialCommonFragment.setArguments(bundle);

        TableFragment tableFragment = new TableFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("center_mall_type", 2);
        tableFragment.setArguments(bundle1);

        MaterialCommonFragment materialCommonFragment1 = new MaterialCommonFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("center_mall_type", 3);
        materialCommonFragment1.setArguments(bundle2);
        MaterialCommonFragment materialCommonFragment11 = new MaterialCommonFragment();
        Bundle bundle21 = new Bundle();
        bundle21.putInt("center_mall_type", 4);
        materialCommonFragment11.setArguments(bundle21);
        MaterialCommonFragment materialCommonFragment12 = new MaterialCommonFragment();
        Bundle bundle22 = new Bundle();
        bundle22.putInt("center_mall_type", 5);
        materialCommonFragment12.setArguments(bundle22);
        MaterialFragment materialFragment = new MaterialFragment();
        Bundle bundle23 = new Bundle();
        bundle23.putInt("center_mall_type", 6);
        materialFragment.setArguments(bundle23);
        MaterialCommonFragment materialCommonFragment13 = new MaterialCommonFragment();
        Bundle bundle24 = new Bundle();
        bundle24.putInt("center_mall_type", 7);
        materialCommonFragment13.setArguments(bundle24);

        // Add order is page order: index 0 is the optimum page and index n, for n from 1 to 7,
        // carries center_mall_type n.
        fragments.add(optimumFragment);
        fragments.add(materialCommonFragment);
        fragments.add(tableFragment);
        fragments.add(materialCommonFragment1);
        fragments.add(materialCommonFragment11);
        fragments.add(materialCommonFragment12);
        fragments.add(materialFragment);
        fragments.add(materialCommonFragment13);
    }

    private void initViewPager() {
        viewPager.setAdapter(new ShopFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        tabLayout.setViewPager(viewPager);
        // Reports the selected position to PinkCenterMallEvent; reselecting a tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                PinkCenterMallEvent.shopTopTabEvent(SnsSpecificDressActivity.this, position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Starts on the optimum page.
        viewPager.setCurrentItem(0);
    }

    /**
     * Switches page from outside; returns without change before the pager and fragments exist or
     * when position is greater than the fragment count.
     */
    public void setViewpagerCurrentItem(int position) {
        if (viewPager == null || fragments == null || fragments.size() < position) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {

        switch (rxBusEvent.getWhat()) {
            case 20117:
            case 20131:
                // Reloads the VIP prompt and hides it once the user is VIP; nothing here makes it
                // visible again.
                if (vipView != null) {
                    vipView.initData();
                    if (UserUtil.isVip())
                        vipView.setVisibility(View.GONE);
                }
                break;
            // 20122 reapplies the banner background.
            case 20122:
                updateBackground();
                break;

        }
    }

    /**
     * Replaces the base skin update with only the banner background swap.
     */
    @Override
    public void updateSkin() {
        updateBackground();
    }
    private void updateBackground(){
        // The null check makes this a no-op if it runs before initViews assigns the container.
        if (null != indicatorContainer) {
            if (PinkNightThemeTool.isNight(this)) {
                indicatorContainer.setBackgroundResource(R.drawable.s4_top_banner_night);
            } else {
                indicatorContainer.setBackgroundResource(R.drawable.s4_top_banner_day);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back image closes the activity.
            case R.id.meoney_show_back:
                finish();
                break;

        }
    }
}
