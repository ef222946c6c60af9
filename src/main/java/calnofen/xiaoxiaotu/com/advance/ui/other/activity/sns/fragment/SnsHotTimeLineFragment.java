/*
 * Hosts two timeline pages, hottest and latest, in a ViewPager inside a ScrollableLayout, with two
 * tabs above them and a banner built from ad JSON stored in preferences. onCreateView builds the
 * view once: initView binds widgets and tab clicks, loadAd fills the banner, and initData attaches
 * the pager. A page listener keeps the scroll container, tab styling and behavior events matched
 * to the selected page. Tab clicks only move the pager, and page selection then restyles the tabs.
 * A day/night bus event refreshes the skin and restyles the tabs, and callbacks set on this
 * fragment are forwarded to both pages.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.MyFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.GiftAdMoveCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RefreshGiftAdCallBack;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.CustomViewPager;

@Deprecated
public class SnsHotTimeLineFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ViewPager viewPager;
    private ScrollableLayout scrollableLayout;
    private CustomViewPager bannerViewPager;

    private AdNode adNode;
    private TextView essenceTab, freshTab;
    private View essenceIndicator, freshIndicator;

    /**
     * Order fixes page indexes: 0 is hottest and 1 is latest. onPageSelected, onClick and
     * updateTabs all depend on this order.
     */
    private ArrayList<ScrollAbleFragment> fragments = new ArrayList<ScrollAbleFragment>();
    /**
     * Raw list that loadAd replaces with the ad's banner nodes when they are present.
     */
    private List bannerNodes = new ArrayList();

    /**
     * Both pages are created with the host, so the callback setters below work even before the
     * view exists.
     */
    private HottestTimelineFragment hottestFragment = new HottestTimelineFragment();
    private LatestTimelineFragment latestFragment = new LatestTimelineFragment();

    /**
     * Id registered on the banner pager in loadAd and removed in onDestroy. Both places must use
     * the same value.
     */
    private final int listenerId = 29502;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached, so setup, ad loading and adapter creation run only once per
        // instance. The cached view is then detached from any old parent before being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_hot_timeline_fragment, container, false);
            initView();
            loadAd();
            initData();
        }
        ViewGroup viewGroup = (ViewGroup)rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initView() {
        scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollableLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bannerViewPager = (CustomViewPager) rootView.findViewById(R.id.vpBanner);
        essenceTab = (TextView) rootView.findViewById(R.id.tvEssence);
        freshTab = (TextView) rootView.findViewById(R.id.tvFresh);
        essenceIndicator = rootView.findViewById(R.id.indicator);
        freshIndicator = rootView.findViewById(R.id.indicator1);
        rootView.findViewById(R.id.rlEssence).setOnClickListener(this);
        rootView.findViewById(R.id.rlFresh).setOnClickListener(this);
    }

    private void loadAd() {
        if (bannerViewPager != null) {
            bannerViewPager.setListener(listenerId);
        }
        // The banner becomes visible only when the stored JSON is non-empty and parses with a
        // non-null nested banner list. Otherwise its visibility is left as the layout set it.
        String sp_ad_json = SPUtil.getString(activity, "ad_json");
        if (!ActivityLib.isEmpty(sp_ad_json)) {
            try {
                JSONObject adObj = new JSONObject(sp_ad_json);
                adNode = new AdNode(adObj);
                if (adNode != null && adNode.getBannerNodes() != null &&
                        adNode.getBannerNodes().getBannerNodes() != null) {
                    bannerViewPager.setVisibility(View.VISIBLE);
                    bannerNodes = adNode.getBannerNodes().getBannerNodes();
                    bannerViewPager.showBanners(bannerNodes);
                }
            } catch (JSONException e) {
                // A parse failure hides the banner and logs the error.
                bannerViewPager.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the same callback on both pages, so either page reports through it.
     */
    public void setGiftAdMoveCallBack(GiftAdMoveCallBack giftAdMoveCallBack) {
        hottestFragment.setGiftAdMoveCallBack(giftAdMoveCallBack);
        latestFragment.setGiftAdMoveCallBack(giftAdMoveCallBack);
    }

    public void setRefreshAdCallBack(RefreshGiftAdCallBack refreshGiftAdCallBack) {
        hottestFragment.setRefreshAdCallBack(refreshGiftAdCallBack);
        latestFragment.setRefreshAdCallBack(refreshGiftAdCallBack);
    }

    @Override
    public void initData() {
        fragments.add(hottestFragment);
        fragments.add(latestFragment);

        // The current index is read before the adapter is set and applied again afterwards.
        int currentItem = viewPager.getCurrentItem();
        // The scroll container starts at the first fragment and follows the selected page when
        // the page changes.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
                fragments, null));
        viewPager.setCurrentItem(currentItem);
        // Logs the hot-tab event once at setup. The listener is added after the first page is
        // shown, so onPageSelected does not fire for it.
        UserBehaviorUtils.onEvent(this, getString(R.string.sns_hot_btn));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * This method will be invoked when the current page is scrolled
             **/
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * This method will be invoked when a new page becomes selected
             */
            @Override
            public void onPageSelected(int position) {
                // position indexes fragments directly, so only 0 and 1 are valid here.
                scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
                updateTabs(position);
                // Logs the hot event for page 0 and the new event for page 1.
                if (position == 0) {
                    UserBehaviorUtils.onEvent(SnsHotTimeLineFragment.this, getString(R.string.sns_hot_btn));
                } else if (position == 1) {
                    UserBehaviorUtils.onEvent(SnsHotTimeLineFragment.this, getString(R.string.sns_new_btn));
                }
            }

            /**
             * Called when the scroll state changes
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Position 0 highlights the essence tab. Any other value highlights the fresh tab. The
     * selected tab turns bold in new_color6 and shows its indicator, while the other turns normal
     * in new_color3, or its night variant in night mode.
     */
    private void updateTabs(int position) {
        if (position == 0) {
            essenceIndicator.setVisibility(View.VISIBLE);
            freshIndicator.setVisibility(View.INVISIBLE);

            freshTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            essenceTab.setTextColor(ContextCompat.getColor(activity,R.color.new_color6));
            if (skinResourceUtil.isNight()) {
                freshTab.setTextColor(ContextCompat.getColor(activity,R.color.new_color3_night));
            } else {
                freshTab.setTextColor(ContextCompat.getColor(activity,R.color.new_color3));
            }
            essenceTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            essenceIndicator.setVisibility(View.INVISIBLE);
            freshIndicator.setVisibility(View.VISIBLE);

            freshTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            essenceTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            freshTab.setTextColor(ContextCompat.getColor(activity,R.color.new_color6));
            if (skinResourceUtil.isNight()) {
                essenceTab.setTextColor(ContextCompat.getColor(activity,R.color.new_color3_night));
            } else {
                essenceTab.setTextColor(ContextCompat.getColor(activity,R.color.new_color3));
            }
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // Event 20122 refreshes the day/night skin, then restyles the tabs for the current
            // page so their colors match the new mode.
            case 20122:
                if (skinResourceUtil != null) {
                    skinResourceUtil.updateDayNight();
                }
                if (viewPager!=null) {
                    int position = viewPager.getCurrentItem();
                    updateTabs(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Moving the pager fires onPageSelected when the page changes, which updates the tabs and
        // scroll container.
        switch (v.getId()) {
            case R.id.rlEssence:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rlFresh:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the banner listener id that loadAd registered.
        if (bannerViewPager != null) {
            bannerViewPager.removeListener(listenerId);
        }
    }
}
