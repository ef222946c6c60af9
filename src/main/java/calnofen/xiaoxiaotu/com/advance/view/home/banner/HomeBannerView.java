/*
 * Shows home banners in a ViewPager with one radio-button dot per banner and moves to the next
 * page every five seconds when there are two or more banners. A single-thread scheduler works out
 * the next index off the main thread, and a Handler then calls setCurrentItem on the thread that
 * created the view. setupBanners rebuilds the adapter and dots on each call, and onPageSelected
 * keeps currentPosition and the checked dot in step with the pager. The timer is stopped when the
 * list has fewer than two banners and when the view leaves the window.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.HomeBanner;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;

public class HomeBannerView extends LinearLayout implements ViewPager.OnPageChangeListener {
    private View rootView;
    private RelativeLayout bannersContainer;
    private ViewPager viewPager;
    private RadioGroup circlesGroup;

    private LayoutInflater inflater;
    private HomeBannerPagerAdapter pagerAdapter;
    private int currentPosition = 0;
    private List<HomeBanner> banners;
    private ScheduledExecutorService scheduler;
    private Runnable scrollTask;

    /**
     * Created while the view is being built, so setCurrentItem runs on that thread and not on the
     * scheduler's thread. It reads currentPosition, which the scroll task writes just before
     * sending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentPosition);
        }
    };

    public HomeBannerView(Context context) {
        super(context);
        init();
    }

    public HomeBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        initViews();
    }

    public void setHomeBanners(List<HomeBanner> homeBanners) {
        this.banners = homeBanners;
        setupBanners(this.banners);
        // The view is shown only when Util.listIsValid accepts the list and is GONE otherwise.
        setVisibility(Util.listIsValid(this.banners) ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.home_banner_view, this, true);
        bannersContainer = (RelativeLayout) rootView.findViewById(R.id.rlBannersContainer);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPagerBanners);
        circlesGroup = (RadioGroup) rootView.findViewById(R.id.llCircles);

        // The pager is the screen width less 30dp and its height is that width times the fixed
        // factor: a 1080px screen at density 3 gives 990px wide and round(211.2) = 211px tall.
        int screenWidth = ScreenUtils.getScreenWidthHeight(getContext())[0] - DisplayUtils.dip2px(getContext(), 30);
        int height = Math.round(screenWidth * 0.21333334F);
        XxtBitmapUtil.setViewLay(viewPager, height, screenWidth);
        XxtBitmapUtil.setViewWidth(circlesGroup, screenWidth);
    }

    private void setupBanners(List<HomeBanner> banners) {
        // Each call starts over at the first page, with a new adapter built for the given list.
        currentPosition = 0;

        pagerAdapter = new HomeBannerPagerAdapter(getContext(), banners);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Old dots are removed so repeated calls don't pile up dots.
        if (circlesGroup.getChildCount() > 0) {
            circlesGroup.removeAllViews();
        }

        // A single banner gets no dots, so onPageSelected finds no children and checks nothing.
        if (null != banners && banners.size() > 1) {
            int size = banners.size();
            int bannerCircleWidth = DisplayUtils.dip2px(getContext(), 16);
            for (int i = 0; i < size; i++) {
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_home_banner_circle, null);
                radioButton.setWidth(bannerCircleWidth);
                circlesGroup.addView(radioButton);
            }
        }

        if (banners != null && banners.size() > 1) {
            // The scheduler and scroll task are made only once. Later calls with two or more
            // banners keep the same timer, which reads the new adapter through the pagerAdapter
            // field.
            if (scheduler == null) {
                scheduler = getScheduledExecutorService();
                scrollTask = new Runnable() {
                    public void run() {
                        try {
                            if (null != getContext() && getContext() instanceof Activity) {
                                if (viewPager != null && pagerAdapter != null && pagerAdapter.getSize() > 0) {
                                    // Wraps to the first page: with 3 banners, (2 + 1) % 3 = 0.
                                    currentPosition = (viewPager.getCurrentItem() + 1) % pagerAdapter.getSize();
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The first move comes 5 seconds after start, then one every 5 seconds.
                scheduler.scheduleAtFixedRate(scrollTask, 5, 5, TimeUnit.SECONDS); //定时执行效果时间
            }
        } else {
            // Fewer than two banners, or a null list, stops any running timer so the pager stays
            // put.
            stopScrollBanner();
        }
        // Checks the first dot, since onPageSelected is not called for the initial page.
        onPageSelected(this.currentPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        int length = circlesGroup.getChildCount();
        if (length > 0) {
            // The modulo keeps the index inside the dot count, and the length check skips the
            // lookup when there are no dots.
            int index = position % length;
            RadioButton rb = (RadioButton) circlesGroup.getChildAt(index);
            rb.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Shuts down the timer so its thread no longer posts page moves for a detached view.
        stopScrollBanner();
    }


    public void stopScrollBanner() {
        if (scheduler != null) {
            boolean shutdown = scheduler.isShutdown();
            if (!shutdown) {
                scheduler.shutdown();
                // Setting the field to null lets the next setupBanners with two or more banners
                // create a new scheduler and task.
                scheduler = null;
            }
        }
    }


    /**
     * Lazily creates a single-thread scheduler, or returns the one that is already set.
     */
    public ScheduledExecutorService getScheduledExecutorService() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduler;
    }
}
