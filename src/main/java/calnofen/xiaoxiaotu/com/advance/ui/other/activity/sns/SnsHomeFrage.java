/*
 * Hosts a two-page social home screen: a ViewPager with a hot-timeline fragment and a group
 * fragment, a top indicator that follows the paging, a search button and a progress tip label.
 * initView builds the pages and wires the indicator, the ScrollableLayout and a listener
 * registered under id 20011. updateSkin then applies the skin, and both need rootView to be
 * inflated first. The child pages report gift-ad movement and refresh requests back here, and
 * these are forwarded to the base class. Bus events pass progress data to ProgressTipShowUtils
 * with the tip label, re-skin the view, or jump to the group page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupSearchActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.HottestTimelineFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.SnsPinkGroupFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.MyFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.GiftAdMoveCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RefreshGiftAdCallBack;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.indicator.PinkHomeTopIndicator;

/**
 * sns首页碎片类
 * **/
@SuppressWarnings("deprecation")
public class SnsHomeFrage extends BaseFragment implements View.OnClickListener, GiftAdMoveCallBack, RefreshGiftAdCallBack, OnListener, SkinManager.ISkinUpdate {

    /**
     * Stored in onAttach and used for click-event logging, login checks and the progress tip; it
     * is null until the fragment is attached.
     */
    private Activity hostActivity;
    private View rootView;
    private TextView progressTipView;
    private PinkHomeTopIndicator topIndicator;
    /**
     * Pages of the ViewPager in display order: index 0 is the hot timeline and index 1 is the
     * group fragment; the list is filled in initView.
     */
    private ArrayList<ScrollAbleFragment> fragments;
    /**
     * Created together with the fragment rather than in initView, so the same instance serves as
     * page 0.
     */
    private HottestTimelineFragment hottestTimelineFragment = new HottestTimelineFragment();
    private ScrollableLayout scrollableLayout;
    private ViewPager viewPager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PinkClickEvent.onEvent(hostActivity, "sns_diary_time_line");
        // The inflated view is cached across view recreations, so initView and updateSkin run only
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_plaza_frage_main,
                    container, false);
            initView();
            updateSkin();
        }
        // A cached view may still be attached to the container of an earlier onCreateView, and
        // Android throws when a view that has a parent is added again, so it is detached first.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setCurrentPage(int page) {
        this.viewPager.setCurrentItem(page);
    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        SnsPinkGroupFragment snsPinkGroupFragment = new SnsPinkGroupFragment();
        snsPinkGroupFragment.setGiftAdMoveCallBack(this);
        hottestTimelineFragment.setGiftAdMoveCallBack(this);
        hottestTimelineFragment.setRefreshAdCallBack(this);
        fragments.add(hottestTimelineFragment);
        fragments.add(snsPinkGroupFragment);

        RelativeLayout sns_plaza_search_btn = (RelativeLayout) rootView.findViewById(R.id.sns_discover_search_btn);
        sns_plaza_search_btn.setOnClickListener(this);

        scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollableLayout);
        // Registering here lets other code switch pages; see refresh(RefreshNode).
        ListenerNode.getListenerNode().registerListener(20011, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager nests the pages inside this fragment.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, null));

        progressTipView = (TextView) rootView.findViewById(R.id.sns_video_send_progress_tv);

        topIndicator = (PinkHomeTopIndicator) rootView.findViewById(R.id.pinkHomeTopIndicator);
        // Binds the tab labels from the pink_sns_item array to the pager.
        topIndicator.setIndicator(getResources().getStringArray(R.array.pink_sns_item), viewPager);

        // Page 0 starts as the scroll container of the ScrollableLayout, matching the initial item
        // set next.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                topIndicator.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // With two pages, only page 0 passes this check; selecting the last page leaves
                // the previous scroll container in place.
                if (position != fragments.size() - 1) {
                    scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragments.get(position));
                }

                topIndicator.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                topIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_discover_search_btn:
                // The search screen opens only when needLogin reports that no login is required.
                if (!ActionUtil.needLogin(hostActivity)) {
                    Intent intent = new Intent(mActivity, PinkGroupSearchActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(rootView.findViewById(R.id.indicator_bg),
                "s3_top_banner3");
        mapSkin.put(rootView.findViewById(R.id.sns_plaza_frage_main_lay),
                "s2_tile_big_bg_efc");
        mapSkin.put(rootView.findViewById(R.id.sns_discover_search_btn),
                "pink_search_day_bg");
    }

    @Override
    public void updateSkin() {
        // initSkin must fill mapSkin with the views and their skin keys before changeSkin can
        // apply them.
        initSkin();
        skinResourceUtil.updateDayNight();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void refresh(int ui_node_id) {

    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // All three codes take the same path to the progress tip label.
            case 5247:
                ProgressTipShowUtils.parseRxBusEventForProgressTip(hostActivity, progressTipView, rxBusEvent);
                break;
            case 5248:
                ProgressTipShowUtils.parseRxBusEventForProgressTip(hostActivity, progressTipView, rxBusEvent);
                break;
            case 5249:
                ProgressTipShowUtils.parseRxBusEventForProgressTip(hostActivity, progressTipView, rxBusEvent);
                break;
            case 20122:
                updateSkin();
                break;
            case 20157:
                // Switches to page 1, the group fragment, and then asks it to show its official
                // content.
                viewPager.setCurrentItem(1);

                //加载官方精华+
                if (fragments != null && fragments.size() >= 1) {
                    SnsPinkGroupFragment group = (SnsPinkGroupFragment) fragments.get(1);
                    group.switchToOfficial();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finishListener(int ui_node_id) {

    }

    @Override
    public void refresh(RefreshNode node) {
        // Only nodes whose what is 20011 are handled, and the payload is a page index: with two
        // pages, 1 selects the group page while 2 or -1 is ignored.
        if (node.getWhat() == 20011) {
            int flag = (Integer) node.getObj();
            if (flag >= 0 && flag < fragments.size()) {
                setCurrentPage(flag);
            }
        }
    }

    /**
     * Called by the child pages through GiftAdMoveCallBack and handed on to the base class's
     * gift-ad handling.
     */
    @Override
    public void moveIn() {
        giftAdMoveIn();
    }

    @Override
    public void moveOut() {
        giftAdMoveOut();
    }

    @Override
    public void refreshGiftAd() {
        addGiftAd();
    }

}
