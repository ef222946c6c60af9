/*
 * Shows an emoji package store: an expandable list of package categories with a swiping banner as
 * its header and a footer image, all built in code with ids kept in tag maps. initWidget builds
 * the widgets and calls loadData, which requests the "index" banner and the category list.
 * setupBanner fills the pager from packages, and refreshDownloadStates marks each package in the
 * shared categories list and builds or refreshes the adapter. DownloadStateObserver, attached only
 * between onResume and onPause, writes download progress into that model and redraws the visible
 * row's ProgressButton. A single-thread scheduler posts to bannerHandler every four seconds; a
 * drag or onStop stops it, and an idle pager or onRestart starts a new one.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.executor.ResultCallback;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.widget.mediacontrol.AssetBitmapDrawable;
import com.valnezo.store.api.request.AdBannerApi;
import com.valnezo.store.api.request.CategoryApi;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.adapter.PackageExpandableAdapter;
import com.ixdetec.bqmmsdk.bean.AdBannerInfoBean;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.download.DownloadStateNotifier;
import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.download.StateObserver;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui.TitleBarViews;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;
import com.ixdetec.bqmmsdk.ui.loadview.FailedLoadLayout;
import com.ixdetec.bqmmsdk.ui.loadview.LoadErrorView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DTStorePackageListActivity extends KJActivity
    implements OnChildClickListener, Observer
{

    ExpandableListView listView;
    PackageExpandableAdapter adapter;
    FailedLoadLayout failedLoadLayout;
    LoadErrorView emptyLayout;
    private View rootView;
    ViewPager bannerPager;
    RadioGroup pointsGroup;
    /**
     * One dot per banner image, with index i matching page image i; onPageSelected checks the dot
     * for the shown page.
     */
    RadioButton pointButtons[];
    /**
     * Runs AutoScrollTask; it is shut down on a drag and in onStop, and a new executor is built
     * each time rotation restarts, because a shut-down executor accepts no new tasks.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Set by onPageSelected to the image index (0 to size - 1) of the page on screen, not the raw
     * pager position.
     */
    int currentBannerIndex;
    boolean shouldRefresh;
    EmojiDao storeHelper;
    boolean initialized;
    /**
     * Parallel to bannerPackages and the pager images, so intro i belongs to page image i; read by
     * index in onPageSelected.
     */
    String bannerIntros[];
    List<EmojiPackage> bannerPackages;
    AdBannerInfoBean adBanner;
    TextView bannerText;
    ImageView bannerErrorImage;
    boolean firstResume = true;
    /**
     * Acts as an armed flag: when true, the next SCROLL_STATE_IDLE starts a fresh scheduler and
     * clears it; a drag sets it again, and setLoading sets it from the load result.
     */
    private boolean autoScrollEnabled = true;

    /**
     * Shared model: the adapter, findPackagePosition, the download observer and onChildClick all
     * index it by group and child, so its order must match the list rows.
     */
    List<PackageCategoryBean> categories = new ArrayList<PackageCategoryBean>();
    
    // 处理下载的状态变化
    private StateObserver downloadObserver = new DownloadStateObserver(this);

    /**
     * The value is in seconds; both the first delay and the period of scheduleAtFixedRate use
     * TimeUnit.SECONDS.
     */
    private static final int AUTO_ADV_SWITCH_INTERVAL = 4; //自动轮播间隔时间

    @Override
    public void update(Observable observable, final Object updatedObject) {
        // Any notification from an observed Observable starts a refresh thread; the updated object
        // is ignored.
        refreshPackages();
    }

    /**
     * 返回 "group@child" 形式的位置，找不到时返回 null
     */
    String findPackagePosition(String guid)
    {
        // Scans every category in order and returns the first match, so a duplicate guid resolves
        // to the earliest row; the fourth package of the second category gives "1@3", which
        // DownloadStateObserver splits on '@'.
        for (int i = 0; i < categories.size(); i++)
        {
            for (int k = 0; k < categories.get(i).getEmojiPackages().size(); k++)
            {
                if (categories.get(i).getEmojiPackages().get(k).getGuid().equals(guid))
                {
                    return i + "@" + k;
                }
            }
        }
        return null;
    }

    /**
     * 更新可见列表项中下载按钮的状态
     */
    void updateDownloadButton(int groupPosition, int childPosition, DownloadTask task,
            boolean downloading, float progress)
    {
        // Both bounds are flat list positions that count the banner header and the group rows, the
        // same numbering getFlatPosition returns, so the values compare directly.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        // Only a row on screen has a view to change; rows out of view are left alone, since the
        // caller has already written the new state into the package model.
        if (getFlatPosition(groupPosition, childPosition) != -1
                && getFlatPosition(groupPosition, childPosition) <= lastVisiblePosition
                && getFlatPosition(groupPosition, childPosition) >= firstVisiblePosition)
        {
            // Looks up the view whose id equals the flat position, then the child with id
            // 0x22000004 inside it, and acts only when that child is a ProgressButton.
            View view = listView.findViewById(getFlatPosition(groupPosition, childPosition)).findViewById(0x22000004);
            if (view != null && view instanceof ProgressButton)
            {
                ProgressButton button = (ProgressButton) view;
                if (downloading)
                {
                    button.setState(1);
                    // A stored progress of -1 marks a download with no bytes yet, so no percentage
                    // is drawn; otherwise a fraction of 0.375 shows as Math.round(37.5) = 38.
                    if (categories.get(groupPosition).getEmojiPackages().get(childPosition).getDownloadpro() != -1f)
                    {
                        button.setProgress(StringResources.ResourceKeys.downloading, Math.round(100f * progress));
                        button.setProgressStartColor(ResourceHelper.getColor("bqmm_download_button_progress_color", Color.WHITE));
                        button.setProgressEndColor(ResourceHelper.getColor("bqmm_download_button_progress_background_color", Color.WHITE));
                    }
                    // The button stays disabled for the whole download and after it is done; only
                    // the FAIL branch enables it again.
                    view.setEnabled(false);
                } else if (task.state.equals(DownloadTask.DownloadState.DONE))
                {
                    view.setEnabled(false);
                    button.setProgress(StringResources.ResourceKeys.downloadComplete, 0f);
                    button.setButtonText(StringResources.ResourceKeys.downloaded);
                    button.setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_downloaded", -4408132));
                    button.setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_downloaded", -4408132));
                    view.setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_downloaded", Color.WHITE));
                    button.setState(0);
                } else if (task.state.equals(DownloadTask.DownloadState.FAIL))
                {
                    // A failed download returns the button to its download look and enables it, so
                    // the package can be requested again.
                    button.setState(0);
                    view.setEnabled(true);
                    button.setButtonText(StringResources.ResourceKeys.download);
                    button.setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_download", -15022369));
                    button.setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_download", -4408132));
                    view.setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_download", Color.WHITE));
                }
            }
        }
    }

    /**
     * 根据已下载的表情包刷新各表情包的下载状态并更新列表
     */
    void refreshDownloadStates(List downloadedGuids)
    {
        // The resulting downstate, by priority: "1" when the guid is in downloadedGuids, else "2"
        // when it was already "2" or the preferences record "downloading", else "0". A package
        // already at "2" whose guid is also in the list ends at "1".
        for (int i = 0; i < categories.size(); i++)
        {
            PackageCategoryBean category = categories.get(i);
            for (int k = 0; k < category.getEmojiPackages().size(); k++)
            {
                EmojiPackage emojiPackage = category.getEmojiPackages().get(k);
                if (emojiPackage.getDownstate() == null || !emojiPackage.getDownstate().equals("2"))
                {
                    category.getEmojiPackages().get(k).setDownstate("0");
                }
                PreferenceHelper.getInstance();
                // The persisted state can mark a package "2" even after the reset above set it to
                // "0".
                String state = PreferenceHelper.getPackageDownState(emojiPackage.getGuid());
                if (state != null && state.equals("downloading"))
                {
                    emojiPackage.setDownstate("2");
                }
                // Checked last, so a downloaded package overrides both earlier states.
                if (downloadedGuids.contains(emojiPackage.getGuid()))
                {
                    emojiPackage.setDownstate("1");
                }
            }
        }
        // The first call creates the adapter, after initWidget has added the header and footer,
        // and expands every group so all packages show as rows; later calls only notify the
        // adapter that categories changed.
        if (adapter == null)
        {
            adapter = new PackageExpandableAdapter(this, categories);
            listView.setAdapter(adapter);
            for (int i = 0; i < categories.size(); i++)
            {
                listView.expandGroup(i);
            }
        } else
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 用表情包列表填充 banner
     */
    void setupBanner(List packages)
    {
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices skip the
        // check; on newer ones nothing is built once context is destroyed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !context.isDestroyed())
        {
            bannerPackages = packages;
            // The URL and intro arrays run parallel to packages, so page i, dot i and intro i
            // describe the same package.
            bannerIntros = new String[packages.size()];
            ArrayList<ImageView> images = new ArrayList<ImageView>();
            String[] bannerUrls = new String[packages.size()];
            for (int i = 0; i < packages.size(); i++)
            {
                bannerUrls[i] = ((EmojiPackage) packages.get(i)).getBanner();
                bannerIntros[i] = ((EmojiPackage) packages.get(i)).getIntro();
            }
            // Expects at least one package, because the intro at index 0 is shown at once.
            bannerText.setText(bannerIntros[0]);
            pointButtons = new RadioButton[packages.size()];
            for (int i = 0; i < packages.size(); i++)
            {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Loads banner URL i into image i, naming a placeholder resource for it.
                ImageLoader2.with(image).placeholder("bqmm_ui_image_bg").load((Object) bannerUrls[i]);
                images.add(image);
                RadioButton button = new RadioButton(context);
                button.setBackgroundDrawable(DrawableUtil.createOvalSelector());
                button.setButtonDrawable(DrawableUtil.createOvalSelector());
                int pointSize = EmojiResources.radioButtonSize;
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(pointSize, pointSize);
                params.leftMargin = Math.round(DensityUtil.dipToPx(10F));
                // The dots live in a RadioGroup, so checking one unchecks the rest; the first is
                // checked here to match page 0.
                pointsGroup.addView(button, params);
                if (i == 0)
                {
                    button.setChecked(true);
                }
                pointButtons[i] = button;
            }
            // The page listener is attached after setCurrentItem(0), so page 0 does not pass
            // through onPageSelected; its text and dot were set directly above.
            bannerPager.setAdapter(new BannerPagerAdapter(images));
            bannerPager.setCurrentItem(0);
            bindBannerClicks(images);
            bannerPager.setOnPageChangeListener(new BannerPageChangeListener(images));
            // The first switch is message 0 on bannerHandler after 4000 ms, equal to
            // AUTO_ADV_SWITCH_INTERVAL; a drag removes any pending message 0.
            bannerHandler.sendEmptyMessageDelayed(0, 4000L);
        }
    }

    /**
     * Counts one shop-page load event with EventReporter, either the success or the failure type.
     */
    void reportShopPageLoad(boolean success)
    {
        if (success)
        {
            EventReporter.count(EventReporter.EventType.loadShopPageSuccess.toString());
        } else
        {
            EventReporter.count(EventReporter.EventType.loadShopPageFail.toString());
        }
    }

    /**
     * Collects, in order, the guids of the packages EmojiPackageManager reports as showing;
     * refreshDownloadStates takes such a list to mark packages "1".
     */
    List getDownloadedGuids()
    {
        List<EmojiPackage> packages = EmojiPackageManager.getInstance().getShowingPackages();
        List guids = new ArrayList();
        for (int i = 0; i < packages.size(); i++)
        {
            guids.add(packages.get(i).getGuid());
        }
        return guids;
    }
    
    /**
     * Maps a group and child to the list's flat position, with every earlier group counted as
     * expanded; -1 comes back only if the adapter reports -1 children for an earlier group.
     */
    private int getFlatPosition(int groupPosition, int childPosition){
        int flatPosition = -1;
        // The start value 1 covers the target group's own row, and the increment below adds the
        // banner header.
        int count = 1;
        // 上面有1个header
        count++;
        
        // Every child of each earlier group is counted as a row, which matches the list only while
        // those groups stay expanded, as refreshDownloadStates leaves them.
        for(int i = 0; i < groupPosition; i++){
            // 上面有1个group
            count++;
            
            if(adapter.getChildrenCount(i) == -1){
                return flatPosition;
            }
            count += adapter.getChildrenCount(i);
        }
        
        // With group 0 holding 3 children, group 1 child 0 gives 2 + 1 + 3 + 0 = 6: header at 0,
        // group 0 at 1, its children at 2 to 4, group 1 at 5.
        flatPosition = count + childPosition;
        return flatPosition;
    }

    /**
     * 向banner中添加动更商店的点击事件响应
     *
     */
    final void bindBannerClicks(ArrayList<ImageView> organicImages)
    {

        // Each image gets its own BannerClickListener, built from the activity alone, without the
        // image or its index.
        for (int i = 0; i < organicImages.size(); i++)
        {
            ImageView image = organicImages.get(i);
            image.setOnClickListener(new BannerClickListener(this));
        }
    }


    /*
     *  为 Banner 中的 Image pager 提供 Adapter
     */
    final class BannerPagerAdapter extends PagerAdapter
    {

        private DTStorePackageListActivity activity;
        private ArrayList<ImageView> images;

        public BannerPagerAdapter(ArrayList<ImageView> images)
        {

            activity = DTStorePackageListActivity.this;
            this.images = images;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // The position wraps by the image count, so with 3 images page 7 shows image 1 and one
            // ImageView backs many pages.
            View view = images.get(position
                    % images.size());
            // A View can have only one parent, so the image is detached from wherever it sits
            // before the pager adds it.
            ViewParent vp = view.getParent();
            if (vp != null)
            {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;

        }

        @Override
        public final void destroyItem(ViewGroup container, int position,
                Object object)
        {

            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object)
        {

            // The pages are the ImageViews themselves, so an identity check matches a view to its
            // key.
            return view == object;
        }

        @Override
        public final int getCount()
        {
        	// One or two images page normally with that many pages; more than two report
        	// Integer.MAX_VALUE pages so the banner can keep moving forward, with instantiateItem
        	// wrapping by modulo; no images gives 0 pages.
        	int count = 0;
            if(images.size() == 1 || images.size() == 2){
                return images.size();
            }else if(images.size() > 2){
                return Integer.MAX_VALUE;
            }
            return count;
        }

        @Override
        public final Object instantiateItem(View container, int position)
        {
            // With one image there is nothing to rotate, so the auto-scroll scheduler is stopped
            // here.
            if(images.size() == 1){
                activity.scheduler.shutdown();
            }
            if(images != null && images.size() > 0){
                // Wraps the position, for example page 8 with 3 images to image 2.
                position %= images.size();
            }
            // Java's % keeps the sign of the dividend, so a negative position stays negative;
            // adding the size maps -1 with 3 images to 2.
            if (position < 0)
            {
                position = images.size() + position;
            }

            ImageView view = images.get(position);


            ViewParent vp = view.getParent();
            if (vp != null)
            {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public final Parcelable saveState()
        {

            // No adapter state is saved, so nothing is restored when the pager is recreated.
            return null;
        }
    }
// 切换 Banner 时， 页签对应
    final class BannerPageChangeListener implements OnPageChangeListener
    {

        private DTStorePackageListActivity activity;
        private ArrayList<ImageView> images;
        public BannerPageChangeListener(ArrayList<ImageView> images)
        {
            activity = DTStorePackageListActivity.this;
            this.images = images;
        }



        @Override
        public final void onPageScrollStateChanged(int state)
        {
            switch (state)
            {
                case ViewPager.SCROLL_STATE_IDLE: //根据viewpager的滑动情况启动及关闭定时滑动
                    if(autoScrollEnabled){
                        // Clearing the flag keeps later idle callbacks from rebuilding the
                        // scheduler until a drag arms it again.
                        autoScrollEnabled = false;
                        if (scheduler != null)
                        {
                            scheduler.shutdown();
                        }
                        // A new single-thread scheduler is built because the old one is shut down;
                        // it first fires after AUTO_ADV_SWITCH_INTERVAL seconds and then every
                        // interval.
                        scheduler = Executors.newSingleThreadScheduledExecutor();
                        scheduler.scheduleAtFixedRate(new DTStorePackageListActivity.AutoScrollTask(DTStorePackageListActivity.this), AUTO_ADV_SWITCH_INTERVAL, AUTO_ADV_SWITCH_INTERVAL,
                                TimeUnit.SECONDS);
                    }

                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // Arms a restart for the next idle state, stops the timer and drops pending
                    // message 0 from bannerHandler; AutoScrollTask's obtainMessage() also carries
                    // what 0, so both kinds are cleared.
                    autoScrollEnabled = true;
                    if (scheduler != null)
                    {
                        scheduler.shutdown();
                        bannerHandler.removeMessages(0);
                    }

                    break;
            }
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            
        }

        @Override
        public final void onPageSelected(int position)
        {
            // Pager positions run past the image count under the Integer.MAX_VALUE count, so they
            // are reduced: page 5 with 3 images gives index 2 for the text, the dot and
            // currentBannerIndex.
            int index = position % images.size();

            activity.bannerText.setText(activity.bannerIntros[index]);
            activity.pointButtons[index].setChecked(true);
            activity.currentBannerIndex = index;
  
        }
    }
    
    /**
     * Builds a vertical root holding the title bar, the failed-load layout and a RelativeLayout,
     * where the error view is added after the list and so is drawn over it.
     */
    @Override
    public final void setRootView()
    {
        // The view ids are stored by name in a map kept as the root view's tag. initWidget looks
        // views up by these names and does not rely on R ids.
        Map ids = new HashMap();
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setId(0x1f000001);
        ids.put("storeListViewRoot", 0x1f000001);
        android.widget.LinearLayout.LayoutParams rootParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setLayoutParams(rootParams);
        View titleView = TitleBarViews.createView(this);
        titleView.setId(0x1f000002);
        ids.put("storeListViewTitleView", 0x1f000002);
        rootLayout.addView(titleView);
        FailedLoadLayout failedLayout = new FailedLoadLayout(this);
        failedLayout.setId(0x1f000003);
        ids.put("storeListFailedlLoadLayout", 0x1f000003);
        failedLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The failed-load layout starts gone and is shown only when loading fails.
        failedLayout.setVisibility(View.GONE);
        rootLayout.addView(failedLayout);
        RelativeLayout contentLayout = new RelativeLayout(this);
        contentLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ExpandableListView expandableListView = new ExpandableListView(this);
        android.widget.RelativeLayout.LayoutParams listParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        expandableListView.setDivider(null);
        expandableListView.setVerticalScrollBarEnabled(false);
        expandableListView.setScrollingCacheEnabled(true);
        expandableListView.setGroupIndicator(null);
        expandableListView.setId(0x1f000004);
        ids.put("storeListExpandableListView", 0x1f000004);
        expandableListView.setLayoutParams(listParams);
        contentLayout.addView(expandableListView);
        LoadErrorView loadErrorView = new LoadErrorView(this);
        android.widget.RelativeLayout.LayoutParams emptyParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadErrorView.setId(0x1f000005);
        ids.put("storeListEmptyLayout", 0x1f000005);
        loadErrorView.setLayoutParams(emptyParams);
        contentLayout.addView(loadErrorView);
        rootLayout.addView(contentLayout);
        // The id map travels as the root's tag, and initWidget reads it back with getTag, so the
        // tag must stay this map.
        rootLayout.setTag(ids);

        rootView = rootLayout;
        setContentView(rootView);

    }
    
    @Override
    public final void initData()
    {
        super.initData();
    }

    /**
     * Reads rootView and its tag map, so setRootView must have run first. It wires the title-bar
     * and retry listeners, builds the banner header and footer, and starts loading. Header and
     * footer are added here before any adapter is set, which ListView requires before API 19; the
     * adapter is created later in refreshDownloadStates.
     */
    @Override
    public final void initWidget()
    {
        super.initWidget();

        Map rootIds = (Map)rootView.getTag();
        // The title bar keeps its own name-to-id map as its tag, read here to find the back, add
        // and text views.
        Map titleIds = (Map)findViewById((Integer)rootIds.get("storeListViewTitleView")).getTag();
        LinearLayout backButton = (LinearLayout)rootView.findViewById((Integer)titleIds.get("titleViewButtonBack"));
        backButton.setClickable(true);
        ImageView settingButton = (ImageView)rootView.findViewById((Integer)titleIds.get("titleViewImageViewAdd"));
        settingButton.setClickable(true);
        TextView titleText = (TextView)rootView.findViewById((Integer)titleIds.get("titleViewTextViewText"));
        listView = (ExpandableListView)rootView.findViewById((Integer)rootIds.get("storeListExpandableListView"));
        failedLoadLayout = (FailedLoadLayout)rootView.findViewById((Integer)rootIds.get("storeListFailedlLoadLayout"));
        emptyLayout = (LoadErrorView)rootView.findViewById((Integer)rootIds.get("storeListEmptyLayout"));
        backButton.setOnClickListener(new PackageListBackClickListener(this));
        settingButton.setOnClickListener(new PackageSettingClickListener(this));
        settingButton.setVisibility(View.VISIBLE);
        titleText.setText(StringResources.ResourceKeys.storeTitleText);
        failedLoadLayout.reloadButton.setOnClickListener(new PackageListRetryClickListener(this));
        listView.setDivider(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        listView.setSelector(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));


        Map bannerIds = new HashMap();
        RelativeLayout bannerLayout = new RelativeLayout(this);
        bannerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView errorImage = new ImageView(this);
        errorImage.setId(0x21000001);
        bannerIds.put("bannerImageViewError", 0x21000001);
        // The banner height is screen width / 1.8, so a 1080-pixel-wide screen gives a banner
        // about 600 pixels tall (the cast drops any fraction); the pager below uses the same
        // height.
        android.widget.RelativeLayout.LayoutParams errorImageParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(DensityUtil.getScreenWidth(this) / 1.8D));
        // The rule centres the error image in its parent, behind the pager.
        errorImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        errorImage.setLayoutParams(errorImageParams);
        errorImage.setBackgroundColor(-574833476);
        // Added before the pager, so the pager draws on top of it.
        bannerLayout.addView(errorImage);
        ViewPager pager = new ViewPager(this);
        android.widget.RelativeLayout.LayoutParams pagerParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(DensityUtil.getScreenWidth(this) / 1.8D));
        pager.setId(0x21000002);
        bannerIds.put("bannerViewPager", 0x21000002);
        pager.setLayoutParams(pagerParams);
        bannerLayout.addView(pager);
        LinearLayout overlayLayout = new LinearLayout(this);
        android.widget.RelativeLayout.LayoutParams overlayParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The rule lines up the bottom of the text and points strip with the bottom of the pager, so
        // it overlays the images.
        overlayParams.addRule(RelativeLayout.ALIGN_BOTTOM, pager.getId());
        overlayLayout.setOrientation(LinearLayout.VERTICAL);
        overlayLayout.setLayoutParams(overlayParams);
        TextView bannerTextView = new TextView(this);
        bannerTextView.setId(0x21000003);
        bannerIds.put("bannerTextViewText", 0x21000003);
        android.widget.LinearLayout.LayoutParams textParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerTextView.setGravity(Gravity.CENTER);
        bannerTextView.setTextColor(Color.WHITE);
        bannerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
        bannerTextView.setVisibility(View.GONE);
        bannerTextView.setLayoutParams(textParams);
        overlayLayout.addView(bannerTextView);
        RadioGroup pointsRadioGroup = new RadioGroup(this);
        pointsRadioGroup.setId(0x21000004);
        bannerIds.put("bannerRadioGroupPoints", 0x21000004);
        // This second call overrides the VERTICAL set above, so the strip lays out in a row; the
        // intro text starts GONE, leaving only the dots showing.
        overlayLayout.setOrientation(LinearLayout.HORIZONTAL);
        android.widget.LinearLayout.LayoutParams pointsParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(DensityUtil.dipToPx(10F)));
        pointsRadioGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        pointsRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        pointsRadioGroup.setLayoutParams(pointsParams);
        overlayLayout.addView(pointsRadioGroup);
        bannerLayout.addView(overlayLayout);
        bannerLayout.setTag(bannerIds);
        bannerIds = (Map)bannerLayout.getTag();
        // The banner becomes list position 0, the one header that getFlatPosition counts.
        listView.addHeaderView(bannerLayout);
        RelativeLayout footerLayout = new RelativeLayout(this);
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The footer image is 106 x 14 dp with 10 dp above and below, centred in its row.
        int footerWidth = Math.round(DensityUtil.dipToPx(106F));
        int footerHeight = Math.round(DensityUtil.dipToPx(14F));
        int footerMargin = Math.round(DensityUtil.dipToPx(10F));
        ImageView footerImage = new ImageView(this);
        footerImage.setImageDrawable(AssetBitmapDrawable.fromAssets(this, "dt_icon_shop_footer.png"));
        android.widget.RelativeLayout.LayoutParams footerImageParams = new android.widget.RelativeLayout.LayoutParams(footerWidth, footerHeight);
        footerImageParams.alignWithParent = true;
        footerImageParams.topMargin = footerMargin;
        footerImageParams.bottomMargin = footerMargin;
        footerImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        footerImage.setLayoutParams(footerImageParams);
        footerLayout.addView(footerImage);
        listView.addFooterView(footerLayout);
        
        // The banner widgets are found inside bannerLayout by the ids in its tag; setupBanner and
        // the page listener work through these fields.
        bannerErrorImage = (ImageView) bannerLayout.findViewById((Integer)bannerIds.get("bannerImageViewError"));
        bannerPager = (ViewPager) bannerLayout.findViewById((Integer)bannerIds.get("bannerViewPager"));
        pointsGroup = (RadioGroup) bannerLayout.findViewById((Integer)bannerIds.get("bannerRadioGroupPoints"));
        bannerText = (TextView) bannerLayout.findViewById((Integer)bannerIds.get("bannerTextViewText"));
        
        listView.setOnChildClickListener(this);

        // Loading starts last, after every view field used elsewhere in the activity has been
        // assigned.
        loadData();
    
    }

    final void loadData()
    {

        // Both requests go out one after the other without waiting, and their results arrive
        // independently through their callbacks.
        loadIndex();
        loadCategories();
    }

    private void loadIndex()
    {
        // Asks for the banner at the "index" position, with AdBannerCallback receiving the result.
        new AdBannerApi().getAdBanner("index", new AdBannerCallback(this));
    }

    private void loadCategories()
    {
        // The category callback gets CallbackOptions.UI, while the banner request passes no such
        // option.
        new CategoryApi().getCategories(new CategoryListCallback(this,
                ResultCallback.CallbackOptions.UI));
    }


    @Override
    public final void finishSetup()
    {
        super.finishSetup();
    }

    /**
     * Once the categories have loaded the banner may scroll on its own again; a failed load
     * keeps it still.
     */
    static void setLoading(DTStorePackageListActivity activity, boolean loaded)
    {
        // Takes effect at the next SCROLL_STATE_IDLE in BannerPageChangeListener, which starts a
        // scheduler only while the flag is true.
        activity.autoScrollEnabled = loaded;
    }

    /**
     * 
     * 刷新列表内数据
     * 
     * @return void
     */
    final void refreshPackages()
    {
        // Each call starts a separate thread running PackageListPoster; calls are not merged, so
        // several notifications start several threads.
        new Thread(new PackageListPoster(this)).start();
    }  

    /*
     * banner 自动轮播线程
     */
    static final class AutoScrollTask implements Runnable
    {

        /**
         * Held weakly, so a scheduler thread still running after the activity finishes does not
         * keep it in memory.
         */
        private WeakReference<DTStorePackageListActivity> activityRef;

        public AutoScrollTask(DTStorePackageListActivity activity)
        {
            activityRef = new WeakReference<DTStorePackageListActivity>(activity);
        }

        @Override
        public final void run()
        {
            // Runs on the scheduler thread and does no view work itself; it only sends an empty
            // message to bannerHandler, and sends nothing once the activity has been collected.
            if (activityRef.get() != null)
            {
                synchronized (activityRef.get().bannerPager)
                {
                    activityRef.get().bannerHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }

    /**
     * Receives message 0 from setupBanner and the empty messages from AutoScrollTask; a drag
     * removes pending ones.
     */
    Handler bannerHandler = new PackageListHandler(this);

    @Override
    protected void onRestart()
    {

        super.onRestart();
        // onStop shut the scheduler down, so a returning activity gets a new one with the same
        // 4-second delay and period.
        if (bannerHandler != null)
        {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new DTStorePackageListActivity.AutoScrollTask(this), AUTO_ADV_SWITCH_INTERVAL, AUTO_ADV_SWITCH_INTERVAL,
                    TimeUnit.SECONDS);
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();

        EmojiRemoteLoader.getInstance();
        // The download observer is attached only while resumed and detached in onPause, so no
        // download update reaches the list while it is paused.
        DownloadStateNotifier.getInstance().addObserver(downloadObserver);

        if(!firstResume){
            EventReporter.startPage(EventReporter.EventType.visitTimeOnShopPage.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        EmojiRemoteLoader.getInstance();
        DownloadStateNotifier.getInstance().deleteObserver(downloadObserver);

        // Ends the shop-page timing event on every pause.
        EventReporter.endPage(EventReporter.EventType.visitTimeOnShopPage.toString());
    }

    @Override
    protected void onDestroy()
    {

        // Removes this activity from EmojiPackageManager's observers, so its notifications no
        // longer run update and start refresh threads.
        EmojiPackageManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onStop()
    {

        // Ends banner rotation while the activity is hidden; onRestart starts a new scheduler.
        if (scheduler != null)
        {
            scheduler.shutdown();
        }
        super.onStop();
    }

    /*
     * 跳转到商品详情页面
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Opens the detail screen for the clicked child; group and child index the shared
        // categories list directly.
        Intent intent = new Intent(DTStorePackageListActivity.this, DTStorePackageDetailActivity.class);
        Bundle bundle = new Bundle();
        PackageCategoryBean pcb = categories.get(groupPosition);
        EmojiPackage dpi = pcb.getEmojiPackages().get(childPosition);
        
        // EmojiPackage must be Serializable for this cast; the detail screen gets it under the key
        // "EmojiPackages". Returning false reports the click as not handled.
        bundle.putSerializable("EmojiPackages", (Serializable) dpi);
        intent.putExtras(bundle);
        DTStorePackageListActivity.this.startActivity(intent);
        return false;
    }
    
    /*
     * 自动更新UI
     */
    static final class DownloadStateObserver extends StateObserver
    {

        /**
         * Held weakly, so the notifier's reference to this observer does not keep the activity
         * alive.
         */
        private WeakReference<DTStorePackageListActivity> activityRef = null;

        DownloadStateObserver(DTStorePackageListActivity activity)
        {
            activityRef = new WeakReference<DTStorePackageListActivity>(activity);
        }

        @Override
        public final void notifyUpdate(final DownloadTask dt)
        {
            // Updates are ignored until the adapter exists, and also for packages not found in
            // categories.
            if (activityRef != null && activityRef.get() != null)
            {
                DTStorePackageListActivity activity = activityRef.get();

                if (activity.adapter != null)
                {
                    String positionStr = activity.findPackagePosition(dt.getEmojiPackage().getGuid());
                    if(positionStr != null){
                        int groupPosition = Integer.valueOf(positionStr.split("@")[0]);
                        int childPosition = Integer.valueOf(positionStr.split("@")[1]);
                        if (dt.state.equals(DownloadTask.DownloadState.DOWNLOADING))
                        {
                            float progress = dt.getProgress();
                            float total = dt.getTotal();

                            // Fraction done: 300 of 1200 gives 0.25; zero progress becomes -1
                            // below so updateDownloadButton draws no percentage yet.
                            float progress_percent = progress / total;

                            if (dt.getProgress() == 0f)
                            {
                                progress_percent = -1f;
                            }
                            // The model is written before the button, because updateDownloadButton
                            // reads back the stored progress just computed.
                            activity.categories.get(groupPosition).getEmojiPackages().get(childPosition).setDownloadpro(progress_percent);
                            activity.categories.get(groupPosition).getEmojiPackages().get(childPosition).setDownstate("2");

                            activity.updateDownloadButton(groupPosition, childPosition, dt, true, progress_percent);
                        } else if (dt.state.equals(DownloadTask.DownloadState.DONE))
                        {
                            // Finished and failed downloads both reset progress to -1; the state
                            // string becomes "1" here and "0" on failure.
                            activity.categories.get(groupPosition).getEmojiPackages().get(childPosition).setDownstate("1");
                            activity.categories.get(groupPosition).getEmojiPackages().get(childPosition).setDownloadpro(-1f);
                            
                            activity.updateDownloadButton(groupPosition, childPosition, dt, false, -1f);
                        } else if (dt.state.equals(DownloadTask.DownloadState.FAIL))
                        {
                            activity.categories.get(groupPosition).getEmojiPackages().get(childPosition).setDownstate("0");
                            activity.categories.get(groupPosition).getEmojiPackages().get(childPosition).setDownloadpro(-1f);
                            
                            activity.updateDownloadButton(groupPosition, childPosition, dt, false, -1f);
                        }
                    }

                }
            }
        }
    }
}
