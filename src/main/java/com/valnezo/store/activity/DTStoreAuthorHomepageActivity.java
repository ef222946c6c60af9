/*
 * Shows one author's card and the emoji packages they published, and keeps each package's download
 * button in step with download events. onCreate builds the views in code, reads the author fields
 * from the intent and asks EmojiPackage.findByAuthor for the packages. Package states are applied
 * by applyDownloadStates when the handler gets a message with code 74502 carrying a guid list.
 * While resumed, DownloadStateObserver updates the matching package in category and patches its
 * visible row through updateDownloadButton. Both the observer and the handler hold the activity
 * weakly, and category is the model they all share.
 */
package com.valnezo.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.adapter.PackageExpandableAdapter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.download.DownloadStateNotifier;
import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.download.StateObserver;
import com.ixdetec.bqmmsdk.resourceutil.StringResources.ResourceKeys;
import com.ixdetec.bqmmsdk.ui.CardItemView;
import com.ixdetec.bqmmsdk.ui.TitleBarViews;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DTStoreAuthorHomepageActivity extends Activity implements Observer {
    private ExpandableListView packageList;
    /**
     * Single group holding the author's packages; a package's index in its list is the index used
     * by the observer, indexOfPackage and updateDownloadButton.
     */
    PackageCategoryBean category = new PackageCategoryBean();
    /**
     * Kept in a field so onPause removes the same instance that onResume added.
     */
    private StateObserver downloadObserver = new DownloadStateObserver(this);
    /**
     * Stays null until applyDownloadStates builds it; the download observer ignores events while
     * it is null, so no progress is drawn before package states have been applied.
     */
    private PackageExpandableAdapter adapter;
    AuthorHomeHandler handler = new AuthorHomeHandler(this);

    /**
     * Linear search for the first package whose guid equals packageId; returns its index in
     * category, or -1 when no package matches, which callers use to skip events for packages not
     * on this page.
     */
    static int indexOfPackage(DTStoreAuthorHomepageActivity activity, String packageId) {
        for (int i = 0; i < activity.category.getEmojiPackages().size(); i++) {
            if (activity.category.getEmojiPackages().get(i).getGuid().equals(packageId)) {
                return i;
            }
        }
        return -1;
    }

    // Updates the download button of the package row if that row is currently visible
    static void updateDownloadButton(DTStoreAuthorHomepageActivity activity, int groupHomepage, DownloadTask task,
            boolean downloading, float progress) {
        // Only a row inside the visible range is patched; the caller has already updated the
        // package model, so nothing else needs changing here.
        int first = activity.packageList.getFirstVisiblePosition();
        int last = activity.packageList.getLastVisiblePosition();

        // The row is looked up by the id package index plus two, and the same value is compared
        // with the visible positions; for example, index 3 is handled only when 5 lies between
        // first and last.
        if ((groupHomepage + 2 == -1) || (groupHomepage + 2 > last) || (groupHomepage + 2 < first)) {
            return;
        }

        View target = activity.packageList.findViewById(groupHomepage + 2).findViewById(0x22000004);

        // A missing view, or one that is not a ProgressButton, makes the call a no-op.
        if ((target == null) || (!(target instanceof ProgressButton))) {
            return;
        }
        // With downloading false, only the DONE and FAIL states change the button; any other state
        // leaves it untouched.
        if (downloading) {
            ((ProgressButton) target).setState(1);

            // downloadpro is stored by the caller before this runs. After an update with zero
            // progress it holds -1, so the state switches to 1 but no percentage is set. For
            // progress 0.25 the bar gets Math.round(25.0F) = 25.
            if (activity.category.getEmojiPackages().get(groupHomepage).getDownloadpro() != -1.0F) {
                ((ProgressButton) target).setProgress(ResourceKeys.downloading, Math.round(100.0F * progress));
                ((ProgressButton) target).setProgressStartColor(ResourceHelper.getColor("bqmm_download_button_progress_color", Color.WHITE));
                ((ProgressButton) target).setProgressEndColor(ResourceHelper.getColor("bqmm_download_button_progress_background_color", Color.WHITE));
            }

            // Kept disabled for the whole download; the DONE branch keeps it disabled and only the
            // FAIL branch enables it again.
            target.setEnabled(false);
        } else if (task.state.equals(DownloadTask.DownloadState.DONE)) {
            // A finished package keeps a disabled button with the downloaded text and colours,
            // each colour read from resources with a fallback.
            target.setEnabled(false);
            ((ProgressButton) target).setProgress(ResourceKeys.downloadComplete, 0.0F);
            ((ProgressButton) target).setText(ResourceKeys.downloaded);
            ((ProgressButton) target).setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_downloaded", -4408132));
            ((ProgressButton) target).setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_downloaded", -4408132));
            target.setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_downloaded", Color.WHITE));

            ((ProgressButton) target).setState(0);
        } else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
            ((ProgressButton) target).setState(0);
            // A failed download re-enables the button and restores the plain download text and
            // colours so the package can be tried again.
            target.setEnabled(true);
            ((ProgressButton) target).setText(ResourceKeys.download);
            ((ProgressButton) target).setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_download", -15022369));
            ((ProgressButton) target).setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_download", -4408132));
            target.setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_download", Color.WHITE));
        }
    }

    /**
     * Merges three sources into each package's downstate. Anything other than "2" is reset to "0",
     * and a saved "downloading" preference raises it to "2". A guid found in downloadPackages sets
     * "1", which wins over both; for example, a package marked "2" whose guid is in the list ends
     * as "1".
     */
    static void applyDownloadStates(DTStoreAuthorHomepageActivity activity, List downloadPackages) {
        for (int i = 0; i < activity.category.getEmojiPackages().size(); i++) {
            EmojiPackage emojiPackage = activity.category.getEmojiPackages().get(i);

            if ((emojiPackage.getDownstate() == null) || (!emojiPackage.getDownstate().equals("2"))) {
                activity.category.getEmojiPackages().get(i).setDownstate("0");
            }

            PreferenceHelper.getInstance();
            String str = PreferenceHelper.getPackageDownState(emojiPackage.getGuid());

            if ((str != null) && (str.equals("downloading"))) {
                emojiPackage.setDownstate("2");
            }

            if (downloadPackages.contains(emojiPackage.getGuid())) {
                emojiPackage.setDownstate("1");
            }
        }

        // The first call wraps category in a one-group list, installs the adapter and expands
        // group 0 so the packages show without a tap. Later calls only notify, since the adapter
        // was built over a list holding this same category object.
        if (activity.adapter == null) {
            List<PackageCategoryBean> list = new ArrayList<>(1);

            list.add(activity.category);

            activity.adapter = new PackageExpandableAdapter(activity, list);

            activity.packageList.setAdapter(activity.adapter);

            activity.packageList.expandGroup(0);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    static void loadDownloadedPackages(DTStoreAuthorHomepageActivity activity) {
        // Runs AuthorHomepageMessageTask on a new plain thread rather than on the UI thread.
        new Thread(new AuthorHomepageMessageTask(activity)).start();
    }

    static List getDownloadedGuids(DTStoreAuthorHomepageActivity activity) {
        // Collects the guid of every package the package manager reports as showing, in that
        // order.
        List<EmojiPackage> packages = EmojiPackageManager.getInstance().getShowingPackages();
        List guids = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            guids.add(packages.get(i).getGuid());
        }
        return guids;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires window features to be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        View titlebar = TitleBarViews.createView(this);
        rootLayout.addView(titlebar);

        this.packageList = new ExpandableListView(this);
        this.packageList.setDivider(null);
        this.packageList.setVerticalScrollBarEnabled(false);
        this.packageList.setScrollingCacheEnabled(true);
        this.packageList.setGroupIndicator(null);
        this.packageList.setBackgroundColor(Color.WHITE);
        CardItemView authorCard = new CardItemView(this);
        authorCard.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Added as a list header, so the author card scrolls with the packages and sits at list
        // position 0.
        this.packageList.addHeaderView(authorCard);
        rootLayout.addView(this.packageList);

        setContentView(rootLayout);

        // The title bar's tag is a map from view names to ids; the back button and the title text
        // are found through it.
        Map ids = (Map) titlebar.getTag();
        LinearLayout backButton = (LinearLayout) titlebar.findViewById((Integer) ids.get("titleViewButtonBack"));
        backButton.setClickable(true);
        backButton.setOnClickListener(new AuthorHomepageBackClickListener(this));

        TextView titleText = (TextView) titlebar.findViewById((Integer) ids.get("titleViewTextViewText"));
        titleText.setText("表情作者主页");
        Intent intent = getIntent();
        String guid = intent.getStringExtra("author_guid");
        String icon = intent.getStringExtra("author_icon");
        String name = intent.getStringExtra("author_name");
        String desc = intent.getStringExtra("author_description");
        ImageLoader2.with(authorCard.icon).load((Object) icon);
        authorCard.title.setText(name);
        // An empty or missing description hides the subtitle instead of leaving a blank line.
        if (!TextUtils.isEmpty(desc))
            authorCard.subtitle.setText(desc);
        else
            authorCard.subtitle.setVisibility(View.GONE);

        // Packages load through AuthorPackagesCallback; until their states are applied, the list
        // shows only the empty adapter set below.
        EmojiPackage.findByAuthor(guid, new AuthorPackagesCallback(this));

        this.category.setCategoryName("表情专辑");
        List<PackageCategoryBean> list = new ArrayList();
        // An empty adapter lets the header card display before packages arrive;
        // applyDownloadStates later installs a real one because the adapter field is still null.
        this.packageList.setAdapter(new PackageExpandableAdapter(this, list));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EmojiRemoteLoader.getInstance();
        // Registered only while resumed and removed in onPause, so download events that arrive
        // while paused are not drawn.
        DownloadStateNotifier.getInstance().addObserver(this.downloadObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EmojiRemoteLoader.getInstance();
        DownloadStateNotifier.getInstance().deleteObserver(this.downloadObserver);
    }

    @Override
    protected void onDestroy() {
        EmojiPackageManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Holds the activity weakly so a registered observer does not keep a finished activity alive.
     */
    static final class DownloadStateObserver extends StateObserver {
        private WeakReference<DTStoreAuthorHomepageActivity> activityRef;

        DownloadStateObserver(DTStoreAuthorHomepageActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public final void notifyUpdate(DownloadTask task) {
            // -1 marks unknown progress; it stays when the task reports zero progress, and
            // updateDownloadButton then skips drawing a percentage.
            float progress = -1.0F;
            if (this.activityRef != null) {
                DTStoreAuthorHomepageActivity activity = this.activityRef.get();
                if ((activity != null) && (activity.adapter != null)) {
                    // Events for packages not listed on this page give -1 and are ignored.
                    int groupHomepage = DTStoreAuthorHomepageActivity.indexOfPackage(activity, task.getEmojiPackage().getGuid());

                    if (groupHomepage != -1) {
                        if (task.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
                            float ratio = task.getProgress() / task.getTotal();

                            if (task.getProgress() != 0.0F) {
                                progress = ratio;
                            }

                            // The model is updated before the view so that updateDownloadButton
                            // reads the new downloadpro.
                            activity.category.getEmojiPackages().get(groupHomepage).setDownloadpro(progress);
                            activity.category.getEmojiPackages().get(groupHomepage).setDownstate("2");
                            DTStoreAuthorHomepageActivity.updateDownloadButton(activity, groupHomepage, task, true, progress);
                        } else if (task.state.equals(DownloadTask.DownloadState.DONE)) {
                            // A finished download is marked "1", the same value
                            // applyDownloadStates gives to guids in its list, and progress goes
                            // back to -1.
                            activity.category.getEmojiPackages().get(groupHomepage).setDownstate("1");
                            activity.category.getEmojiPackages().get(groupHomepage).setDownloadpro(-1.0F);
                            DTStoreAuthorHomepageActivity.updateDownloadButton(activity, groupHomepage, task, false, -1.0F);
                        } else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
                            // A failure returns the package to "0" and clears its progress.
                            activity.category.getEmojiPackages().get(groupHomepage).setDownstate("0");
                            activity.category.getEmojiPackages().get(groupHomepage).setDownloadpro(-1.0F);
                            DTStoreAuthorHomepageActivity.updateDownloadButton(activity, groupHomepage, task, false, -1.0F);
                        }
                    }
                }
            }
        }
    }

    static final class AuthorHomeHandler extends Handler {
        /**
         * Weak, so a message still queued does not keep a finished activity alive.
         */
        private WeakReference<DTStoreAuthorHomepageActivity> activityRef;

        AuthorHomeHandler(DTStoreAuthorHomepageActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // carries the guids of the downloaded packages
                case 74502: {
                    List downloadPackages = (List) msg.obj;
                    // The activity may be gone when the message arrives; the list is then dropped.
                    DTStoreAuthorHomepageActivity activity = this.activityRef.get();
                    if (activity != null) {
                        DTStoreAuthorHomepageActivity.applyDownloadStates(activity, downloadPackages);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
