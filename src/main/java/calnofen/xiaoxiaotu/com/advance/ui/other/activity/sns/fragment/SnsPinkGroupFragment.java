/*
 * Hosts a tabbed group page: a banner built from ad JSON saved in preferences, then a pager whose
 * tabs are fetched from the server. On first view creation it reads arguments, finds the views,
 * fills the banner and requests the category list; that request's success callback calls
 * buildTabs, which makes one child page per category behind a fixed "我的" page. The
 * ScrollableLayout's helper is pointed at whichever child page is showing, so page changes must
 * keep that in step. The banner listener registered under listenerKey while building the banner is
 * removed in onDestroy.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.group.fragment.SnsPinkGroupChildFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.tab.PagerSlidingTabStrip;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.MyFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.GiftAdMoveCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.CustomViewPager;

public class SnsPinkGroupFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    private View rootView;
    private ViewPager viewPager;
    private ScrollableLayout scrollableLayout;
    private CustomViewPager bannerPager;
    private PagerSlidingTabStrip tabStrip;
    private String[] titles;
    /**
     * Categories from the last successful response; the list starts empty and is replaced only by
     * a non-empty result.
     */
    private List<GroupCategoryBean> categories;
    /**
     * Tab order: index 0 is the "我的" page and index i (i ≥ 1) is categories.get(i - 1), so
     * buildTabs and onPageSelected can map a pager position straight to its page.
     */
    private ArrayList<ScrollAbleFragment> fragments = new ArrayList<ScrollAbleFragment>();
    private AdNode adNode;
    /**
     * Tab index to open on the first tab build; buildTabs sets it back to 0 once used.
     */
    private int actionType = 0;

    /**
     * Key handed to both setListener and removeListener on bannerPager; the two calls must use the
     * same value so the registration is undone.
     */
    private final int listenerKey = 29501;
    private GiftAdMoveCallBack giftAdMoveCallBack;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs setup only when no view is cached; order matters because initView finds bannerPager
        // and viewPager, which loadAdBanner and the later buildTabs callback then use.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sns_pink_group_fragment,
                    container, false);
            initIntent();
            initView();
            loadAdBanner();
            initData();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会抛出addView has a parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initIntent() {
        super.initIntent();
        Bundle bundle = getArguments();
        // action_type picks the tab opened on the first tab build; 0 or an absent key opens the
        // first category, index 1.
        if (bundle != null && bundle.containsKey("action_type")) {
            actionType = bundle.getInt("action_type", 0);
        }
    }

    public void setGiftAdMoveCallBack(GiftAdMoveCallBack giftAdMoveCallBack) {
        this.giftAdMoveCallBack = giftAdMoveCallBack;
    }

    public void initView() {
        categories = new ArrayList<GroupCategoryBean>();
        scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.scrollableLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bannerPager = (CustomViewPager) rootView.findViewById(R.id.vpBanner);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tab_pager);
    }

    /**
     * Registers the banner listener, then parses the saved "ad_json". A non-empty group_banner
     * list shows the banner; an empty list or a JSON error hides it; an empty stored string leaves
     * the layout's own visibility.
     */
    private void loadAdBanner() {
        if (bannerPager != null) {
            bannerPager.setListener(listenerKey);
        }
        String ad_json = SPUtil.getString(activity, "ad_json");
        if (!ActivityLib.isEmpty(ad_json)) {
            try {
                JSONObject object = new JSONObject(ad_json);
                adNode = new AdNode(object);
                if (adNode != null && adNode.getGroup_banner() != null
                        && adNode.getGroup_banner().size() > 0) {
                    bannerPager.setVisibility(View.VISIBLE);
                    bannerPager.showBanners(adNode.getGroup_banner());
                } else {
                    bannerPager.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                bannerPager.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    public void initData() {
        // Asynchronous: tabs appear only once this callback runs, and a null, empty or failed
        // response leaves the pager as it was (no tabs on first load).
        HttpClient.getInstance().enqueue(GroupBuild.getCategoryList(), new BaseResponseHandler<GroupCategoryBeans>(activity, GroupCategoryBeans.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                GroupCategoryBeans baseNode = (GroupCategoryBeans) response.getObject();
                if (baseNode != null && baseNode.getCats() != null
                        && baseNode.getCats().size() > 0) {
                    categories = baseNode.getCats();
                    buildTabs();
                }
            }

            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
            }
        });

    }

    /**
     * Rebuilds every child page and the adapter from categories. With 3 categories, tab becomes
     * ["我的", c1, c2, c3], fragments has 4 pages and titles has length 4, copied from tab.
     */
    private void buildTabs() {
        ArrayList<String> tab = new ArrayList<>();
        fragments = new ArrayList<ScrollAbleFragment>();
        tab.add("我的");
        SnsPinkGroupChildFragment topicFragment = new SnsPinkGroupChildFragment();
        topicFragment.setGiftAdMoveCallBack(giftAdMoveCallBack);
        Bundle bundle = new Bundle();
        // Flag that marks the fixed first page, as opposed to the category pages, which get a
        // "cid" instead.
        bundle.putBoolean("object", true);
        topicFragment.setArguments(bundle);
        fragments.add(topicFragment);
        for (GroupCategoryBean categoryBean : categories) {
            tab.add(categoryBean.getCname());
            SnsPinkGroupChildFragment childFragment = new SnsPinkGroupChildFragment();
            childFragment.setGiftAdMoveCallBack(giftAdMoveCallBack);
            Bundle bundle1 = new Bundle();
            bundle1.putInt("cid", categoryBean.getCid());
            childFragment.setArguments(bundle1);
            fragments.add(childFragment);
        }
        titles = new String[tab.size()];
        for (int i = 0; i < tab.size(); i++) {
            titles[i] = tab.get(i);
        }
        if (viewPager != null) {
            // The first build opens index 1, the first category. actionType is consumed once
            // and reset to 0, so a later rebuild keeps the user's current page instead of
            // jumping back.
            int currentItem = 1;
            if (actionType > 0) {
                currentItem = actionType;
                actionType = 0;
            } else if (viewPager.getAdapter() != null) {
                currentItem = viewPager.getCurrentItem();
            }

            viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments, tab));

            // fragments.get(1) exists because buildTabs runs only after a non-empty category list,
            // so there are at least two pages.
            scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(1));
            tabStrip.setViewPager(viewPager);
            if (skinResourceUtil.isNight()) {
                tabStrip.setTextColorResource(R.color.new_color3_night);
            } else {
                tabStrip.setTextColorResource(R.color.new_color3);
            }
            tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // Keeps the scroll container in step with the visible page so the header
                    // collapse follows the list the user is looking at.
                    scrollableLayout.getHelper().setCurrentScrollableContainer(
                            fragments.get(position));

                }
            });
            // The pager ends on the currentItem worked out above.
            viewPager.setCurrentItem(currentItem);
            // Re-read from the pager, not from currentItem, because setCurrentItem may clamp an
            // index past the last tab.
            scrollableLayout.getHelper().setCurrentScrollableContainer(
                    fragments.get(viewPager.getCurrentItem()));
        }
    }

    /**
     * Opens index 1, the first category page.
     */
    public void switchToOfficial() {
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Event 20122 re-reads the day/night mode and re-tints the tab text to match.
        switch (event.getWhat()) {
            case 20122:
                // 改变背景
                skinResourceUtil.updateDayNight();
                if (skinResourceUtil.isNight()) {
                    tabStrip.setTextColorResource(R.color.new_color3_night);
                } else {
                    tabStrip.setTextColorResource(R.color.new_color3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the setListener made in loadAdBanner, using the same key.
        if (bannerPager != null) {
            bannerPager.removeListener(listenerKey);
        }
    }

}
