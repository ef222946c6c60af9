/*
 * Builds and drives an emoji keyboard panel: a view tree assembled in code, with a bottom tab bar
 * (store button, optional GIF search button, sliding tab strip) under a ViewPager whose pages show
 * emoji packages. The tab list is rebuilt from EmojiPackageManager when that manager notifies this
 * observer, but only while the window has focus. Otherwise the rebuild waits until focus returns,
 * and the selected tab is restored by a tag rather than by an index. A default package can be
 * fetched through two chained API calls and then downloaded, while a weakly held watcher on
 * DownloadStateNotifier toggles the store button and reports the outcome. initKeyboard registers
 * both observers, and detaching from the window unregisters them and stops further refreshes.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.executor.ResultCallback;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.ui.state.ImageState;
import com.valnezo.sdk.widget.mediacontrol.AssetBitmapDrawable;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.activity.DTStorePackageListActivity;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.model.Category;
import com.valnezo.store.model.Emoticon;
import com.valnezo.store.model.EmoticonPackage;
import com.valnezo.store.model.NewEmojiCount;
import com.valnezo.store.api.request.CategoryApi;
import com.valnezo.store.api.request.PackageApi;
import com.valnezo.store.api.request.PackageCheckApi;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.adapter.EmojiTabPagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.download.DownloadManager2;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.download.DownloadStateNotifier;
import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.download.StateObserver;
import com.ixdetec.bqmmsdk.ui.loadview.FailedLoadLayout;
import com.ixdetec.bqmmsdk.emojipage.BigEmojiFragment;
import com.ixdetec.bqmmsdk.emojipage.EmojiInputHelper;
import com.ixdetec.bqmmsdk.emojipage.PreloadDataListener;
import com.ixdetec.bqmmsdk.emojipage.EmojiPanel;
import com.ixdetec.bqmmsdk.emojipage.PagerSlidingTabStrip2;
import com.ixdetec.bqmmsdk.emojipage.PackageDownloadListener;
import com.ixdetec.bqmmsdk.emojipage.RecommendPackageFragment;
import com.ixdetec.bqmmsdk.emojipage.SmallEmojiFragment;
import com.ixdetec.bqmmsdk.emojipage.OnTopPageChangedListener;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui2.EmojiGifMovieView;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as a View and also as the listener for the pager adapter, the tab strip, preload callbacks
 * and package-manager changes, so all of these report into the same instance and its shared lists
 * and maps.
 */
public class DTStoreKeyboard extends RelativeLayout implements PackageDownloadListener, OnTopPageChangedListener, PreloadDataListener, Observer {

    /**
     * Filters download progress down to the default package. The keyboard is held through a
     * WeakReference so that registration with the singleton notifier does not keep the view alive;
     * once the view has been collected, updates are dropped.
     */
    static class BQMMKeyboardPackageDownWatcher extends StateObserver {
        WeakReference<DTStoreKeyboard> keyboardRef;
        BQMMKeyboardPackageDownWatcher(DTStoreKeyboard keyboard) {
            keyboardRef = new WeakReference<>(keyboard);
        }

        @Override
        public void notifyUpdate(final DownloadTask task) {
            DTStoreKeyboard keyboard=keyboardRef.get();
            // Only a task whose package guid equals that of the first package in the default
            // category bean is handled; every other download is ignored, and nothing happens
            // before queryCategoryDefault has stored that bean.
            if(keyboard!=null&&keyboard.mPackageCategoryBeanDefaultData!=null){
                if (task.getEmojiPackage().getGuid().equals(keyboard.mPackageCategoryBeanDefaultData.getEmojiPackages().get(0).getGuid())) {
                    LogUtil2.logInfo(task.state.name());
                    // While the default package downloads, the shop button is disabled; it is
                    // re-enabled on DONE or FAIL. On FAIL the keyboard is also
                    // rebuilt through refreshByNotify.
                    if (task.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
                        keyboard.mButtonShop.setEnabled(false);
                    } else if (task.state.equals(DownloadTask.DownloadState.DONE)) {
                        // Marks the cached default package as downloaded, so later reads of its
                        // state see the finished download.
                        keyboard.mPackageCategoryBeanDefaultData.getEmojiPackages().get(0).setDownstate("1");
                        keyboard.mButtonShop.setEnabled(true);
                        keyboard.isDownDefaultPackage = false;
                        EventReporter.count(EventReporter.EventType.initializeKeyboardSuccess.toString());
                    } else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
                        keyboard.mButtonShop.setEnabled(true);
                        keyboard.isDownDefaultPackage = false;
                        // The fail action flips the default package in the current list back to
                        // downloaded before the rebuild.
                        keyboard.refreshByNotify("keyboard_init_fail");
                        EventReporter.count(EventReporter.EventType.initializeKeyboardFail.toString());
                    }
                }
            }
        }
    }

    /**
     * Packages in tab order, as last built by assemblyPackageData: an optional recommend
     * placeholder with tab_type "0" first, then the synthetic unicode package when BqmmManager is
     * enabled, then the manager's showing packages.
     */
    private List<EmojiPackage> mListEmojiPackages;


    /**
     * Created by initKeyboard and null until then; while it is null, destory and
     * onDetachedFromWindow skip the unregister.
     */
    private BQMMKeyboardPackageDownWatcher watcher;

    private RelativeLayout mButtonShop;
    private ViewPager mViewPagerFaceCagetory;
    private PagerSlidingTabStrip2 mPagerSlidingTabStripFaceTabs;

    /**
     * Replaced with a fresh EmojiInputHelper by every assemblyKeyBoardView call, so a helper set
     * through setKeyBoardListener lasts only until the next rebuild.
     */
    private EmojiInputHelper mKeyBoardListener;

    Context mContext;

    private EmojiTabPagerAdapter mFaceCategroyAdapter;

    /**
     * Read by init during construction, so it decides once whether the search button is built;
     * initWidget looks up that button only under the same flag.
     */
    private boolean mIsShowSearchButton = true;

    /**
     * Recommended packages not yet downloaded; when this list is non-empty, assemblyPackageData
     * puts a placeholder recommend tab first.
     */
    private List<EmojiPackage> mListRecommendPackages;

    private View root;

    /**
     * Set when a rebuild is requested without window focus; onWindowFocusChanged runs the deferred
     * rebuild, and assemblyPackageData clears the flag.
     */
    private boolean isDataChanged;

    /**
     * Identifies the selected tab across rebuilds: "0" is the recommend tab, "1" a tab_type "1"
     * page, "3" a default package with no guid, and anything else is a package guid. It is set
     * only in update, so other rebuild paths reuse the last captured value.
     */
    private String checkTag;

    private EmojiDao dbService;
    /**
     * Emojis of the default package from the last successful package-detail request.
     */
    List<Emoji> mListEmojis = new ArrayList();

    /**
     * True from the start of a default-package download until its category request or package
     * request fails, or until the download finishes or fails; initDownloadDefaultPackage does
     * nothing while it is set.
     */
    boolean isDownDefaultPackage = false;

    /**
     * Badge for new packages near the store button; queryIsNewEmoji shows or hides it, and opening
     * the store hides it when the last response had a non-zero count.
     */
    ImageView mHadNewEmoji;

    /**
     * Filled by onInitFaceData, keyed by tab tag.
     */
    private Map<String, List<Emoji>> mPackageTabContent = new HashMap();

    /**
     * Filled by onInitPreloadData, keyed by tab tag.
     */
    private Map<String, List<Emoji>> mPreloadTabContent = new HashMap();


    private ImageState mIGifButtonClickListener;


    /**
     * Holds only 0 or 1: the first focus gain after an attach never runs a deferred rebuild, and
     * later focus gains may.
     */
    private int foucsTimes;

    private boolean hasWindowFocus = false;

    /**
     * Set on detach and cleared by initKeyboard; while it is set, refreshByNotify ignores every
     * action.
     */
    private boolean isActivityDestory;

    /**
     * Result of the "default" category request; only its first package is downloaded and watched.
     */
    PackageCategoryBean mPackageCategoryBeanDefaultData;

    /**
     * Lets onVisibilityChanged skip start-of-visit work for visibility changes that arrive while
     * the view is not attached.
     */
    private boolean attachedToWindow = false;

    /**
     * Last new-package response; null before it arrives or after a failed request, and the store
     * click handler checks it for null.
     */
    NewEmojiCount mNewEmojiTip;

    /**
     * Builds the view tree and wires it at once; the XML-inflation constructors leave the wiring
     * to onFinishInflate.
     */
    public DTStoreKeyboard(Context context, FragmentManager fragmentManager) {
        super(context);
        init(context, fragmentManager);
        initWidget();
    }

    /**
     * Requires the context to be a FragmentActivity, because its support FragmentManager backs the
     * pager adapter; any other context fails the cast.
     */
    public DTStoreKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        init(context, fragmentManager);
    }

    /**
     * Also casts the context to FragmentActivity; widgets are wired only if onFinishInflate runs
     * later.
     */
    public DTStoreKeyboard(Context context) {
        super(context);
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        init(context, fragmentManager);
    }

    /**
     * Same FragmentActivity requirement as the other inflation constructors.
     */
    public DTStoreKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        init(context, fragmentManager);
    }

    /**
     * Registers each emoji in BqmmManager's emoji map under its code without overwriting, so when
     * two packages share a code, the first one registered stays.
     */
    private void addItemToQuickEmojis(List<Emoji> list) {
        for (Emoji emoji : list) {
            if(BqmmManager.getInstance().getEmojiMap().get(emoji.getEmoCode()) == null){
                BqmmManager.getInstance().getEmojiMap().put(emoji.getEmoCode(), emoji);
            }
        }
    }


    /**
     * Runs when EmojiPackageManager notifies observers, after initKeyboard has registered this
     * view. The tag of the current page is captured before the rebuild so the same package can be
     * selected again even if its index moves. For example, a package at index 3 whose guid is the
     * tag moves to index 4 if a new package is inserted ahead of it, and
     * getCurrentCheckPositionByTag then returns 4.
     */
    @Override
    public void update(Observable o, Object arg) {
        int viewPagerItem = mViewPagerFaceCagetory.getCurrentItem();
        checkTag = getCheckTag(mListEmojiPackages, viewPagerItem);

        if (hasWindowFocus) {
            assemblyPackageData();
        } else {
            isDataChanged = true;
        }
    }

    /**
     * Builds the whole view hierarchy in code. Each child that initWidget needs gets a fixed id,
     * recorded in a name-to-id map that is stored as the root's tag, and initWidget finds the
     * views through that map. Sizes are converted from dp with DensityUtil and rounded to whole
     * pixels.
     */
    private void init(Context context, FragmentManager fragmentManager) {
        //init fragmentAdapter
        this.mContext = context;
        // The adapter is created with the given FragmentManager, so the page fragments belong to
        // that manager.
        mFaceCategroyAdapter = new EmojiTabPagerAdapter(fragmentManager, 1, mContext);
        boolean isShowSearchButton = mIsShowSearchButton;
        int keyboardRelativeLayoutBoxTabHeight = Math.round(DensityUtil.dpToPx(34));
        int keyboardButtonStoreWidth = Math.round(DensityUtil.dpToPx(50));
        int keyboardButtonStorePadding = Math.round(DensityUtil.dpToPx(28));


        int newEmojiWidth = Math.round(DensityUtil.dpToPx(24));

        int keyboardErrorLayoutId = 10000031;
        Map relativeLayoutTagMap = new HashMap();
        int keyboardRelativeLayoutBoxId = 335544327;
        // Root container that fills the parent; the tab bar, split lines, pager box and logo are
        // positioned inside it with RelativeLayout rules.
        RelativeLayout relativeLayout = new RelativeLayout(context); {
            relativeLayout.setId(keyboardRelativeLayoutBoxId);
            relativeLayoutTagMap.put("keyboardRelativeLayoutBox", keyboardRelativeLayoutBoxId);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView textViewTopSplitLine = new TextView(context); {
                RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                textViewTopSplitLine.setBackgroundColor(-1430471492);
                relativeLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, relativeLayout.getId());
                textViewTopSplitLine.setLayoutParams(relativeLayoutParam);
            }
            relativeLayout.addView(textViewTopSplitLine);
            // Bottom tab bar, 34dp tall and aligned to the parent bottom; the split line and the
            // logo are placed relative to it.
            RelativeLayout relativeLayoutBox_TabBox = new RelativeLayout(context); {
                int keyboardRelativeLayoutBoxTabId = 335544329;
                relativeLayoutBox_TabBox.setId(keyboardRelativeLayoutBoxTabId);
                relativeLayoutTagMap.put("keyboardRelativeLayoutBoxTab", keyboardRelativeLayoutBoxTabId);
                RelativeLayout.LayoutParams tabBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keyboardRelativeLayoutBoxTabHeight);
                tabBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeLayoutBox_TabBox.setLayoutParams(tabBoxParams);
                relativeLayoutBox_TabBox.setBackgroundColor(ResourceHelper.getColor2("bqmm_tab_background_color", 582794428));
                relativeLayout.addView(relativeLayoutBox_TabBox);
                // Store button at the left of the tab bar, 50dp wide with a 28dp icon centered in
                // it; initWidget attaches the click handler that opens the package list.
                RelativeLayout keyboardButtonStore = new RelativeLayout(context); {
                    int keyboardButtonStoreId = 335544321;
                    keyboardButtonStore.setId(keyboardButtonStoreId);
                    relativeLayoutTagMap.put("keyboardButtonStore", keyboardButtonStoreId);
                    RelativeLayout.LayoutParams storeButtonParams = new RelativeLayout.LayoutParams(keyboardButtonStoreWidth, keyboardRelativeLayoutBoxTabHeight);
                    storeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    keyboardButtonStore.setLayoutParams(storeButtonParams);
                    ImageView keyboardTabStoreIcon = new ImageView(context); {
                        RelativeLayout.LayoutParams storeIconParams = new RelativeLayout.LayoutParams(keyboardButtonStorePadding, keyboardButtonStorePadding);
                        storeIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        keyboardTabStoreIcon.setLayoutParams(storeIconParams);
                        keyboardTabStoreIcon.setBackgroundDrawable(AssetBitmapDrawable.fromAssets(context, "bqmm_keyboard_store_bg.png"));
                    }
                    keyboardButtonStore.addView(keyboardTabStoreIcon);
                } relativeLayoutBox_TabBox.addView(keyboardButtonStore);
                // Horizontal box holding a 1px split line and the tab strip; it sits right of the
                // search button when that button exists, otherwise right of the store button.
                LinearLayout linearLayoutTabBox = new LinearLayout(context); {
                    linearLayoutTabBox.setBackgroundColor(Color.TRANSPARENT);
                    linearLayoutTabBox.setOrientation(LinearLayout.HORIZONTAL);
                    RelativeLayout.LayoutParams tabStripBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (isShowSearchButton) {
                        int searchTabWidth = Math.round(DensityUtil.dpToPx(34));
                        int searchTabHeight = Math.round(DensityUtil.dpToPx(50));
                        int searchTabPadding = Math.round(DensityUtil.dpToPx(28));
                        // GIF search button, 50dp wide and as tall as the tab bar, placed right of
                        // the store button; initWidget makes a click open the store popup.
                        RelativeLayout searchTab = new RelativeLayout(context); {
                            int searchTabId = 335544328;
                            searchTab.setId(searchTabId);
                            relativeLayoutTagMap.put("SearchGifButton", searchTabId);
                            RelativeLayout.LayoutParams searchTabParams = new RelativeLayout.LayoutParams(searchTabHeight, searchTabWidth);
                            searchTabParams.addRule(RelativeLayout.RIGHT_OF, keyboardButtonStore.getId());
                            searchTab.setLayoutParams(searchTabParams);
                            ImageView searchTabImage = new ImageView(context); {
                                RelativeLayout.LayoutParams searchTabImageParams = new RelativeLayout.LayoutParams(searchTabPadding, searchTabPadding);
                                searchTabImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                searchTabImage.setLayoutParams(searchTabImageParams);
                                searchTabImage.setBackgroundDrawable(AssetBitmapDrawable.fromAssets(context, "bqmm_search_gif.png"));
                            }
                            searchTab.addView(searchTabImage);

                            TextView searchTabSplit = new TextView(context); {
                                int searchTabSplitId = 335544328;
                                searchTabSplit.setId(searchTabSplitId);
                                relativeLayoutTagMap.put("textViewBottomSplitLine", searchTabSplitId);
                                RelativeLayout.LayoutParams searchTabSplitParams = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
                                searchTabSplit.setBackgroundColor(-723724);
                                searchTabSplitParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, searchTab.getId());
                                searchTabSplit.setLayoutParams(searchTabSplitParams);
                            }
                            searchTab.addView(searchTabSplit);
                        } relativeLayoutBox_TabBox.addView(searchTab);
                        tabStripBoxParams.addRule(RelativeLayout.RIGHT_OF, searchTab.getId());
                    }else{
                        tabStripBoxParams.addRule(RelativeLayout.RIGHT_OF, keyboardButtonStore.getId());
                    }
                    linearLayoutTabBox.setLayoutParams(tabStripBoxParams);
                    TextView textViewBottomSplitLine = new TextView(context); {
                        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
                        textViewBottomSplitLine.setBackgroundColor(-723724);
                        relativeLayoutParam.addRule(ALIGN_PARENT_RIGHT);
                        textViewBottomSplitLine.setLayoutParams(relativeLayoutParam);
                    }
                    linearLayoutTabBox.addView(textViewBottomSplitLine);
                    // Tab strip with a transparent indicator and underline and with expanded tabs;
                    // initWidget registers this view as its top-page listener, and
                    // assemblyKeyBoardView binds it to the pager.
                    final PagerSlidingTabStrip2 pagerSlidingTabStrip=new PagerSlidingTabStrip2(context); {
                        int keyboardPagerSlidingTabStripId = 335544322;
                        pagerSlidingTabStrip.setId(keyboardPagerSlidingTabStripId);
                        relativeLayoutTagMap.put("pagerSlidingTabStrip", keyboardPagerSlidingTabStripId);
                        LinearLayout.LayoutParams tabStripParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, keyboardRelativeLayoutBoxTabHeight);
                        pagerSlidingTabStrip.setVisibility(View.VISIBLE);
                        pagerSlidingTabStrip.setBackgroundColor(Color.TRANSPARENT);
                        pagerSlidingTabStrip.setIndicatorColor(Color.TRANSPARENT);
                        pagerSlidingTabStrip.setExpandTabs(true);
                        pagerSlidingTabStrip.setTabPadding(Math.round(DensityUtil.dpToPx(10)));
                        pagerSlidingTabStrip.setUnderlineColor(Color.TRANSPARENT);
                        pagerSlidingTabStrip.setLayoutParams(tabStripParams);
                    }
                    linearLayoutTabBox.addView(pagerSlidingTabStrip);
                } relativeLayoutBox_TabBox.addView(linearLayoutTabBox);
                // 1px line sitting directly above the tab bar; the pager box uses it as its
                // anchor.
                TextView textViewBottomSplitLine = new TextView(context); {
                    int boltomSplitLineId = 335544328;
                    textViewBottomSplitLine.setId(boltomSplitLineId);
                    relativeLayoutTagMap.put("textViewBottomSplitLine", boltomSplitLineId);
                    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                    textViewBottomSplitLine.setBackgroundColor(-723724);
                    relativeLayoutParams.addRule(RelativeLayout.ABOVE, relativeLayoutBox_TabBox.getId());
                    textViewBottomSplitLine.setLayoutParams(relativeLayoutParams);
                }
                relativeLayout.addView(textViewBottomSplitLine);

                // New-package badge, 24dp square at the tab bar's left edge, hidden at first;
                // queryIsNewEmoji toggles it.
                ImageView imageViewEmojiNew = new ImageView(context); {
                    int keyboardImageViewEmojiNewId = 335544323;
                    imageViewEmojiNew.setId(keyboardImageViewEmojiNewId);
                    relativeLayoutTagMap.put("keyboardImageViewEmojiNew", keyboardImageViewEmojiNewId);
                    RelativeLayout.LayoutParams relativeLayoutParam1 = new RelativeLayout.LayoutParams(newEmojiWidth, newEmojiWidth);
                    relativeLayoutParam1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    relativeLayoutParam1.addRule(RelativeLayout.ALIGN_TOP);
                    imageViewEmojiNew.setLayoutParams(relativeLayoutParam1);
                    imageViewEmojiNew.bringToFront();
                    imageViewEmojiNew.setVisibility(GONE);
                    imageViewEmojiNew.setBackgroundDrawable(DrawableUtil.loadAsset("bqmm_newemojitip.png", context));
                }
                relativeLayoutBox_TabBox.addView(imageViewEmojiNew);
            }
            RelativeLayout relativeLayoutBox_viewPagerBox = new RelativeLayout(context);{
                relativeLayoutBox_viewPagerBox.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)); {
                    RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams) relativeLayoutBox_viewPagerBox.getLayoutParams();
                    // above the bottom split line
                    relativeLayoutParam.addRule(ABOVE, 335544328);
                    relativeLayoutBox_viewPagerBox.setLayoutParams(relativeLayoutParam);

                }
                relativeLayout.addView(relativeLayoutBox_viewPagerBox);
                // Pager for the package tabs; initWidget looks it up by its id, and the first
                // assemblyKeyBoardView gives it the adapter.
                ViewPager viewPager = new ViewPager(context);{
                    int keyboardParentViewPagerId = 335544324;
                    viewPager.setId(keyboardParentViewPagerId);
                    relativeLayoutTagMap.put("keyboardParentViewPager", keyboardParentViewPagerId);
                    RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    relativeLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                    viewPager.setLayoutParams(relativeLayoutParam);
                }
                relativeLayoutBox_viewPagerBox.addView(viewPager);
                // 46x12dp logo at the right edge just above the tab bar, inset by 4dp;
                // alignWithParent lets it fall back to the parent edge if the anchor is missing or
                // gone.
                ImageView keyboardLogo = new ImageView(context);{
                    keyboardLogo.setImageDrawable(AssetBitmapDrawable.fromAssets(context, "dt_icon_keyboard.png"));
                    int keyboardLb_width = Math.round(DensityUtil.dpToPx(46));
                    int keyboardLb_height = Math.round(DensityUtil.dpToPx(12));
                    int keyboardLb_margin = Math.round(DensityUtil.dpToPx(4));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(keyboardLb_width, keyboardLb_height);
                    layoutParams.alignWithParent=true;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ABOVE,335544329);
                    layoutParams.rightMargin=keyboardLb_margin;
                    layoutParams.bottomMargin=keyboardLb_margin;
                    keyboardLogo.setLayoutParams(layoutParams);
                }
                    relativeLayout.addView(keyboardLogo);
                // Progress view centered in the pager box.
                EmojiGifMovieView emojiGifMovieView = new EmojiGifMovieView(context);{
                    RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int keyboardGifMovieViewProgressId = 335544325;
                    emojiGifMovieView.setId(keyboardGifMovieViewProgressId);
                    relativeLayoutTagMap.put("keyboardGifMovieViewProgress", keyboardGifMovieViewProgressId);
                    relativeLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                    emojiGifMovieView.setLayoutParams(relativeLayoutParam);
                }
                relativeLayoutBox_viewPagerBox.addView(emojiGifMovieView);
                // Error layout covering the pager box, hidden at first.
                FailedLoadLayout keyboardErrorLayout = new FailedLoadLayout(context);{
                    keyboardErrorLayout.setId(keyboardErrorLayoutId);
                    relativeLayoutTagMap.put("keyboardErrorLayout", keyboardErrorLayoutId);
                    keyboardErrorLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    keyboardErrorLayout.setVisibility(View.GONE);
                }
                relativeLayoutBox_viewPagerBox.addView(keyboardErrorLayout);
            }
        }

        // The id map travels on the root's tag, and initWidget reads it back, so it must be set
        // before initWidget runs.
        relativeLayout.setTag(relativeLayoutTagMap);
        root = relativeLayout;
        dbService = EmojiDao.getInstance();
        addView(root);
    }

    /**
     * Sets the in-progress flag after the asynchronous category request has started, so
     * initDownloadDefaultPackage will not start a second download while this one runs.
     */
    private void downloadDefaultPackage() {
        queryCategoryDefault();
        isDownDefaultPackage = true;
    }

    /**
     * First step of the default-package download: fetches the category with code "default",
     * converts it to a PackageCategoryBean and requests the details of its first package.
     */
    private void queryCategoryDefault(){
        CategoryApi api = new CategoryApi();
        api.getCategoryByCode("default", new ApiCallback<Category>() {
            @Override
            public void onSuccess(Category t, long timeStamp) {
                mPackageCategoryBeanDefaultData = DensityUtil.toPackageCategoryBean(mContext, t);
                // Continues only when the conversion produced a bean; the guid of the first
                // package is what the watcher later compares download tasks against.
                if (mPackageCategoryBeanDefaultData != null) {
                    String packid = mPackageCategoryBeanDefaultData.getEmojiPackages().get(0).getGuid();
                    queryPackageDetailByID(packid);
                }
            }

            // A failure ends the attempt: the store button is re-enabled, the flag is cleared so
            // that a reload can retry, and the keyboard is rebuilt with the fail action.
            @Override
            public void onFailure(int code, String msg) {
                LogUtil2.logInfo("errorcode="+code + " " +msg +"when getCategoryDetailsByCode");
                mButtonShop.setEnabled(true);
                isDownDefaultPackage = false;
                refreshByNotify("keyboard_init_fail");
            }
        });
    }

     /**
      * Second step: fetches the package's emoticons, converts them to Emoji objects, attaches them
      * to the default package and starts its download through EmojiRemoteLoader; progress then
      * reaches the watcher registered by initKeyboard.
      */
     final void queryPackageDetailByID(String packid){
        PackageApi api = new PackageApi();
        api.getPackage(packid, new ApiCallback<EmoticonPackage>() {
            @Override
            public void onSuccess(EmoticonPackage t, long timeStamp) {
                List<Emoticon> emoticons = t.getEmoticons();
                mListEmojis = DensityUtil.toEmojis(emoticons);
                mPackageCategoryBeanDefaultData.getEmojiPackages().get(0).setEmojis(mListEmojis);
                EmojiPackage ep = mPackageCategoryBeanDefaultData.getEmojiPackages().get(0);
                ep.setEmojis(mListEmojis);
                EmojiRemoteLoader.getInstance().startPackageDownload(ep);
            }

            // Same recovery as for a failed category request.
            @Override
            public void onFailure(int code, String msg) {
                LogUtil2.logInfo("errorcode="+code + " " +msg + " when getPackageDetail");
                mButtonShop.setEnabled(true);
                isDownDefaultPackage = false;
                refreshByNotify("keyboard_init_fail");
            }
        });
    }


    /**
     * Registers the download watcher and this view as an EmojiPackageManager observer, and clears
     * the destroyed flag. Without this call neither update nor the default-package watcher is
     * reached. A detach unregisters both, so another call is needed to receive updates again.
     */
    public void initKeyboard() {
        watcher = new BQMMKeyboardPackageDownWatcher(this);
        EmojiRemoteLoader.getInstance();
        DownloadStateNotifier.getInstance().addObserver(watcher);
        EmojiPackageManager.getInstance().addObserver(this);
        isActivityDestory=false;
    }


    /**
     * Runs after XML inflation and completes the XML constructors, which only build the view tree.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initWidget();
    }

    public void setGifButtonClickListener(ImageState listener) {
        mIGifButtonClickListener = listener;
    }

    /**
     * Wires the built views: refreshes expired recommendations, resumes pending downloads, looks
     * up views by the ids stored in the root's tag, attaches click handlers, starts the
     * new-package check and builds the first tab list. init must have run first, because every
     * lookup goes through the root's tag.
     */
    private void initWidget() {
        EmojiPackageManager.getInstance().refreshRecommendIfExpired();
        DownloadManager2.getInstance().resumePending();
        Map relativeLayoutTagMap = (Map) root.getTag();
        mButtonShop = (RelativeLayout) root.findViewById((int) relativeLayoutTagMap.get("keyboardButtonStore"));
        //get faceCategroy
        mViewPagerFaceCagetory = (ViewPager) root.findViewById((int) relativeLayoutTagMap.get("keyboardParentViewPager"));
        mHadNewEmoji = (ImageView) root.findViewById((int) relativeLayoutTagMap.get("keyboardImageViewEmojiNew"));
        mPagerSlidingTabStripFaceTabs = (PagerSlidingTabStrip2) root.findViewById((int) relativeLayoutTagMap.get("pagerSlidingTabStrip"));
        mPagerSlidingTabStripFaceTabs.setOnTopPageChangedListener(this);

        // Wired only when the search button was built; the click reports the event and opens the
        // store popup, which needs mContext to be an Activity.
        if (mIsShowSearchButton) {
            ((RelativeLayout) root.findViewById((int) relativeLayoutTagMap.get("SearchGifButton"))).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.count(EventReporter.EventType.clickGIFButton.toString());
                    ValnezoStore.showValnezoPopup((Activity) mContext);
                }
            });
        }
        queryIsNewEmoji();
        assemblyPackageData();
        // Opening the store also acknowledges new packages: if the last response counted any, its
        // timestamp is stored, and queryIsNewEmoji then keeps the badge hidden until a different
        // timestamp arrives.
        mButtonShop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), DTStorePackageListActivity.class));
                if (mNewEmojiTip != null) {
                    if (mNewEmojiTip.getNewEmojiCount() != 0) {
                        PreferenceHelper.getInstance().setNewEmojiTimestamp(mNewEmojiTip.getTimestamp());
                        mHadNewEmoji.setVisibility(GONE);
                    }
                }
                // Reports the shop click with the badge visibility as it stands at this point, and
                // a tab click at index 0 for the store button.
                BQMMEventParam shopParam=new BQMMEventParam();
                BQMMEventParam tabParam=new BQMMEventParam();
                if (mHadNewEmoji.getVisibility() == VISIBLE){
                    shopParam.setIsNew("1");
                }else{
                    shopParam.setIsNew("0");
                }
                tabParam.setIndex(0);
                EventReporter.countWithParam(EventReporter.EventType.clickShopTab.toString(),shopParam);
                EventReporter.countWithParam(EventReporter.EventType.clickTabAt.toString(),tabParam);
            }
        });
    }


    /**
     * Always returns false.
     */
    public boolean getIsInSearchMode() {
        return false;
    }


    /**
     * Rebuilds the tab list from the manager and rebinds the pager, keeping the recommend
     * placeholder in step with the recommend list. For example, showing packages [A, B] with
     * BqmmManager enabled become [U, A, B], where U is the synthetic unicode package; with
     * recommendations pending, a placeholder R with tab_type "0" is inserted, giving [R, U, A, B].
     * Once no recommendations remain, a leading placeholder is removed.
     */
    private void assemblyPackageData() {
        isDataChanged = false;
        mListEmojiPackages = getIncludeDefalutEmojiPackage(EmojiPackageManager.getInstance().getShowingPackages());
        mListRecommendPackages = EmojiPackageManager.getInstance().getNotDownloadedRecommends();

        if (isNotEmpty(mListRecommendPackages)) {

            // Inserts the placeholder only when the list is empty or does not already start with
            // one, so repeated rebuilds never add a second one.
            if (mListEmojiPackages.size() == 0 || !"0".equals(mListEmojiPackages.get(0).getTab_type())) {
                EmojiPackage ep = new EmojiPackage();
                ep.setTab_type("0");
                mListEmojiPackages.add(0, ep);
            }
        } else if (isNotEmpty(mListEmojiPackages)) {

            if (mListEmojiPackages == null) {
                LogUtil2.logInfo("");
            }

            // Placeholders are inserted only at index 0, so that is the only index checked.
            if ("0".equals(mListEmojiPackages.get(0).getTab_type())) {
                mListEmojiPackages.remove(0);
            }
        }
        assemblyKeyBoardView();
    }

    //添加默认Emoji表情包
    private List<EmojiPackage> getIncludeDefalutEmojiPackage(List<EmojiPackage> list) {
        // When BqmmManager is enabled, any package whose isDefaultPackage is "0" is dropped and
        // replaced by a synthetic package with a fixed guid, the same flag, a downloaded state and
        // tab_type "2", inserted at index 0. The passed list is modified in place and returned;
        // when BqmmManager is disabled, the list is returned untouched.
        if(BqmmManager.getInstance().getEnabled()) {
            EmojiPackage ep = getDefaultPackageFromAll(list);
            if (ep != null) {
                list.remove(ep);
            }
            ep = new EmojiPackage();
            ep.setGuid("defatul_unicode_emoji");
            ep.setIsDefaultPackage("0");
            ep.setIshaddown(true);
            ep.setTab_type("2");
            // Every remaining package is forced to tab_type "2", and the emojis of emoji-type
            // packages that have a guid are merged into BqmmManager's emoji map.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setTab_type("2");
                if (list.get(i).getGuid() != null && list.get(i).is_emoji()) {
                    addItemToQuickEmojis(dbService.findEmojisByPackageId(list.get(i).getGuid()));
                }

            }
            list.add(0, ep);
        }
        return list;
    }

    /**
     * Pushes the current lists into the adapter. On the first call the adapter is attached with
     * one offscreen page. On later calls the adapter is notified and the tab matching checkTag is
     * selected again, or the current page is kept when no tab matches. The tab strip is rebound
     * each time so that it shows the new tab count.
     */
    private void assemblyKeyBoardView() {
        initOnKeyBoardListener();
        mFaceCategroyAdapter.setPackages(mListEmojiPackages);
        mFaceCategroyAdapter.setPageListener(this);
        mFaceCategroyAdapter.setEmojiListener(this);
        mFaceCategroyAdapter.setSubPackages(mListRecommendPackages);
        if (mViewPagerFaceCagetory.getAdapter() != null) {
            int index = getCurrentCheckPositionByTag(mListEmojiPackages, checkTag);
            // EmojiResources.selectedPosition gets the looked-up index even when that index is -1.
            EmojiResources.selectedPosition = index;
            mFaceCategroyAdapter.notifyDataSetChanged();
            if (index != -1) {
                mViewPagerFaceCagetory.setCurrentItem(index);
            }
        } else {
            mViewPagerFaceCagetory.setAdapter(mFaceCategroyAdapter);
            mViewPagerFaceCagetory.setOffscreenPageLimit(1);
        }

        mPagerSlidingTabStripFaceTabs.setViewPager(mViewPagerFaceCagetory);
        mPagerSlidingTabStripFaceTabs.setVisibility(VISIBLE);
    }

    /**
     * Inverse of getCheckTag: "0" maps straight to index 0, "1" to the first tab_type "1" package,
     * "3" to the first package whose isDefaultPackage is "0", and any other tag to the package
     * with that guid. Returns -1 for a null tag or when nothing matches.
     */
    private int getCurrentCheckPositionByTag(List<EmojiPackage> tmp, String tag) {
        if (tag == null) {
            return -1;
        }
        switch (tag) {
            case "0":
                return 0;
            case "1":
                for (int i = 0; i < tmp.size(); i++) {
                    if ("1".equals(tmp.get(i).getTab_type())) {
                        return i;
                    }
                }
                break;
            case "3":
                for (int i = 0; i < tmp.size(); i++) {
                    if ((tmp.get(i).getIsDefaultPackage() != null) && (tmp.get(i).getIsDefaultPackage().equals("0"))) {
                        return i;
                    }
                }
                break;
            default:
                for (int i = 0; i < tmp.size(); i++) {
                    if ((tmp.get(i).getGuid() != null) && tmp.get(i).getGuid().equals(tag)) {
                        return i;
                    }
                }
                break;
        }
        return -1;
    }

    /**
     * True only for a non-null list with at least one element.
     */
    private <T> boolean isNotEmpty(List<T> list) {
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Starts the default-package flow unless one is already running: disables the store button,
     * rebuilds with the init action, which marks the default package as not downloaded, and then
     * sends the requests.
     */
    private void initDownloadDefaultPackage() {
        if (!isDownDefaultPackage) {
            mButtonShop.setEnabled(false);
            refreshByNotify("keyboard_init");
            downloadDefaultPackage();
        }
    }

    /**
     * Asks the server for new packages and compares the returned timestamp with the one stored
     * when the store was last opened. A different timestamp shows the badge, an equal one hides
     * it, and a null timestamp leaves the badge as it is.
     */
    private void queryIsNewEmoji() {
        PackageCheckApi api = new PackageCheckApi();
        api.getNewPackages(new ApiCallback<NewEmojiCount>(ResultCallback.CallbackOptions.UI) {
            @Override
            public void onSuccess(NewEmojiCount t, long timeStamp) {
                mNewEmojiTip = t;
                String timeStamp2 = PreferenceHelper.getInstance().getNewEmojiTimestamp();
                if (mNewEmojiTip.getTimestamp() != null && ! mNewEmojiTip.getTimestamp().equals(timeStamp2)) {
                    mHadNewEmoji.setVisibility(VISIBLE);
                } else if(mNewEmojiTip.getTimestamp() != null && mNewEmojiTip.getTimestamp().equals(timeStamp2)){
                    mHadNewEmoji.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed check clears the stored response, so the store click skips the
                // acknowledgement.
                mNewEmojiTip = null;
                LogUtil2.logInfo("errorcode ="+code +" "+msg +" when getErrorCode");
            }
        });
    }

    /**
     * Returns the first package whose isDefaultPackage is "0", or null when there is none; the
     * list must not be null.
     */
    private EmojiPackage getDefaultPackageFromAll(List<EmojiPackage> list) {
        EmojiPackage defaultPackage = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsDefaultPackage() != null && list.get(i).getIsDefaultPackage().equals("0")) {
                defaultPackage = list.get(i);
                break;
            }
        }
        return defaultPackage;
    }

    /**
     * Builds the helper over BqmmManager's singleton.
     */
    private void initOnKeyBoardListener() {
        mKeyBoardListener = new EmojiInputHelper(BqmmManager.getInstance());
    }

    /**
     * Applies the action to the current list, then rebuilds at once if the window has focus, or
     * otherwise marks the data as changed for the next focus gain. After a detach, every call is
     * ignored until initKeyboard runs again.
     */
    public void refreshByNotify(String action) {
        if (!isActivityDestory) {
            modifyDataListByAction(action);
            if (hasWindowFocus) {
                assemblyPackageData();
            } else {
                isDataChanged = true;
            }
        }
    }

    /**
     * Derives the tag of the page at the given pager position. A position past the end is clamped
     * to the last tab, so position 5 in a 3-tab list reads index 2. The checks run in order, so a
     * recommend placeholder gives "0" before any other field is read, and a default-flagged
     * package that has a guid, such as the synthetic unicode package, is tagged by that guid. A
     * null or empty list gives an empty tag.
     */
    private String getCheckTag(List<EmojiPackage> tmp, int viewpagerPosition) {
        String tag = "";
        if (isNotEmpty(tmp)) {
            if (viewpagerPosition >= tmp.size()) {
                viewpagerPosition = tmp.size() - 1;
            }
            if ("0".equals(tmp.get(viewpagerPosition).getTab_type())) {
                tag = "0";
            }else if ("1".equals(tmp.get(viewpagerPosition).getTab_type())) {
                tag = "1";
            } else if (("0".equals(tmp.get(viewpagerPosition).getIsDefaultPackage())) && (tmp.get(viewpagerPosition).getGuid() == null)) {
                tag = "3";
            } else {
                tag = tmp.get(viewpagerPosition).getGuid();
            }

        }
        return tag;
    }

    /**
     * Sets the default package's downloaded flag before a rebuild: "keyboard_init" marks it not
     * downloaded and "keyboard_init_fail" marks it downloaded. With no list yet, the showing
     * packages are loaded instead and left as they are. Any other action does nothing, and a null
     * action throws.
     */
    private void modifyDataListByAction(String action) {
        if (action.equals("keyboard_init")) {
            if (mListEmojiPackages == null) {
                mListEmojiPackages = EmojiPackageManager.getInstance().getShowingPackages();
            } else {
                EmojiPackage defaultPackage = getDefaultPackageFromAll(mListEmojiPackages);
                if (defaultPackage != null) {
                    defaultPackage.setIshaddown(false);
                }

            }

        } else if (action.equals("keyboard_init_fail")) {
            if (mListEmojiPackages == null) {
                mListEmojiPackages = EmojiPackageManager.getInstance().getShowingPackages();
            } else {
                EmojiPackage defaultPackage = getDefaultPackageFromAll(mListEmojiPackages);
                if (defaultPackage != null) {
                    defaultPackage.setIshaddown(true);
                }

            }

        }
    }

    public void setKeyBoardListener(EmojiInputHelper listener) {
        mKeyBoardListener = listener;
    }

    public void showKeyboard() {
        if (getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (getVisibility() != GONE) {
            this.setVisibility(GONE);
        }
    }

    public boolean isKeyboardVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Unregisters only the download watcher; the package-manager observer is removed on detach.
     */
    public void destory() {
        if (watcher != null) {
            EmojiRemoteLoader.getInstance();
            DownloadStateNotifier.getInstance().deleteObserver(watcher);
        }
    }

    @Override
    public void onPackageAllDownload() {

    }

    /**
     * The parameter shadows the field of the same name; the list replaced here is the recommend
     * list.
     */
    @Override
    public void onInitDataFinish(List<EmojiPackage> mListEmojiPackages) {
        mListRecommendPackages = mListEmojiPackages;
    }

    /**
     * Stores a tab's emojis and hands the whole map to the adapter each time; a repeated tag
     * replaces the earlier list.
     */
    public void onInitFaceData(String tag, List<Emoji> list) {
        mPackageTabContent.put(tag, list);
        if (mFaceCategroyAdapter != null) {
            mFaceCategroyAdapter.setStickerMap(mPackageTabContent);
        }
    }

    /**
     * Positions the neighbours of the new top page for swiping: the tab to the left jumps to its
     * last inner page and the tab to the right to its first. For example, at position 2 of 5 tabs,
     * tab 1 goes to its last page and tab 3 to its first; at position 0 only tab 1 is touched, and
     * with a single tab nothing is.
     */
    @Override
    public void onTopPageChanged(int position, int tabCount) {
        if (mFaceCategroyAdapter != null) {
            if (position > 0 && position < (tabCount - 1)) {
                changeChildPageLeft((Fragment) mFaceCategroyAdapter.instantiateItem(mViewPagerFaceCagetory, position - 1));
                changeChildPageRight((Fragment) mFaceCategroyAdapter.instantiateItem(mViewPagerFaceCagetory, position + 1));
            } else if (position == 0 && tabCount > 1) {
                changeChildPageRight((Fragment) mFaceCategroyAdapter.instantiateItem(mViewPagerFaceCagetory, 1));
            } else if (position == tabCount - 1 && tabCount > 1) {
                changeChildPageLeft((Fragment) mFaceCategroyAdapter.instantiateItem(mViewPagerFaceCagetory, position - 1));
            }
        }
    }

    /**
     * Fragments of any other type are left alone.
     */
    private void changeChildPageLeft(Fragment page) {
        if (page instanceof RecommendPackageFragment) {
            ((RecommendPackageFragment) page).goToLastPage();
        } else if (page instanceof SmallEmojiFragment) {
            ((SmallEmojiFragment) page).goToLastPage();
        } else if (page instanceof BigEmojiFragment) {
            ((BigEmojiFragment) page).goToLastPage();
        } else if (page instanceof EmojiPanel) {
            ((EmojiPanel) page).goToLastPage();
        }
    }

    private void changeChildPageRight(Fragment page) {
        if (page instanceof RecommendPackageFragment) {
            ((RecommendPackageFragment) page).goToFirstPage();
        } else if (page instanceof SmallEmojiFragment) {
            ((SmallEmojiFragment) page).goToFirstPage();
        } else if (page instanceof BigEmojiFragment) {
            ((BigEmojiFragment) page).goToFirstPage();
        } else if (page instanceof EmojiPanel) {
            ((EmojiPanel) page).goToFirstPage();
        }
    }

    /**
     * Same pattern as onInitFaceData for preloaded emojis, which reach the adapter as its emoji
     * map.
     */
    @Override
    public void onInitPreloadData(String tag, List<Emoji> emojis) {
        mPreloadTabContent.put(tag, emojis);
        if (mFaceCategroyAdapter != null) {
            mFaceCategroyAdapter.setEmojiMap(mPreloadTabContent);
        }
    }

    /**
     * Entry point for retrying the default package; it does nothing while a download is already in
     * progress.
     */
    public void onReloadDefaultPackage() {
        initDownloadDefaultPackage();
    }

    /**
     * Resets the focus counter so that the first focus gain after attaching does not run a
     * deferred rebuild.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        foucsTimes = 0;
    }

    /**
     * Unregisters both observers and marks the view destroyed, so refreshByNotify ignores later
     * calls until initKeyboard registers again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        if (watcher != null) {
            EmojiRemoteLoader.getInstance();
            DownloadStateNotifier.getInstance().deleteObserver(watcher);
        }
        EmojiPackageManager.getInstance().deleteObserver(this);
        isActivityDestory = true;
    }

    /**
     * Runs a deferred rebuild only on a focus gain after the first one since the attach. For
     * example: attach, focus (no rebuild, counter becomes 1), blur, a manager update sets
     * isDataChanged, focus again, rebuild.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;
        if (hasWindowFocus) {
            if (foucsTimes > 0) {
                if (isDataChanged) {
                    assemblyPackageData();
                }
            }
            foucsTimes = 1;
        }
    }

    /**
     * Ends the keyboard visit timer when the whole window is gone, not only this view.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.GONE) {
            EventReporter.endPage(EventReporter.EventType.visitTimeOnKeyboard.toString());
        }

        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * When the view is shown while attached, this applies pending package changes and starts a
     * visit; when it is gone, the visit ends. INVISIBLE triggers neither branch.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            if (attachedToWindow) {
                EmojiPackageManager.getInstance().applyPending();
                EventReporter.startPage(EventReporter.EventType.visitTimeOnKeyboard.toString());
                EventReporter.count(EventReporter.EventType.openKeyboard.toString());
            }
        } else if (visibility == GONE) {
            EventReporter.endPage(EventReporter.EventType.visitTimeOnKeyboard.toString());
            EventReporter.count(EventReporter.EventType.closeKeyboard.toString());
        }

        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Returns whichever helper was installed later, by the last rebuild or by setKeyBoardListener;
     * null before the first rebuild.
     */
    public EmojiInputHelper getListener() {
        return mKeyBoardListener;
    }

}
