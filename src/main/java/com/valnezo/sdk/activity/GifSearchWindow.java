/*
 * Shows a bottom GIF panel over the activity's decor view and pages through trending and keyword
 * search results; a full-screen scrim behind the panel closes it on tap. The constructor builds
 * the views and requests trending page 1 and the tags. show attaches the popup, and dismiss
 * detaches it and hides the keyboard. Request callbacks update the shared fields gifs, page,
 * keyword, isHotList and reachedEnd, then post a task to the main looper that hands gifs to the
 * panel. WeakWindowCallback lifts the panel above the keyboard and drops it back down.
 */
package com.valnezo.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.valnezo.api.KeywordCallback;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.callback.GifListCallback;
import com.valnezo.sdk.callback.GifPanelListener;
import com.valnezo.sdk.util.KeyboardAwareListener;
import com.valnezo.sdk.widget.mediacontrol.SearchLayout;
import com.ixdetec.baseframe.model.GifResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * As a GifListCallback it receives only the first trending page, since later trending pages arrive
 * at SearchCallback; as a KeywordCallback it receives the tag list.
 */
public class GifSearchWindow implements KeywordCallback , GifListCallback {
    SearchLayout gifView;
    private RelativeLayout popup;
    /**
     * Held weakly, so show and dismiss skip the view work once the activity has been collected.
     */
    private final WeakReference<Activity> activityRef;
    private final Rect hitRect = new Rect();
    private final KeyboardAwareListener controller;


    public GifSearchWindow(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);

        // The panel is 360dp tall, converted to pixels, and starts pinned to the popup's bottom.
        int heightPx = DensityUtil.dpToPx(activity, 360.0F);

        popup = new RelativeLayout(activity);
        View scrimView = new View(activity);
        RelativeLayout.LayoutParams scrimParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        scrimView.setBackgroundColor(0x7fffffff);
        popup.addView(scrimView, scrimParams);

        scrimView.setOnClickListener(new DismissClickListener(this));
        int screenSize[] = new int[2];
        DensityUtil.getScreenSize(activity, screenSize);
        gifView = new SearchLayout(activity);
        // The keyboard listener gets a weak wrapper, so it does not keep this window reachable.
        controller = new KeyboardAwareListener(activity, new WeakWindowCallback(this));
        gifView.listener = new SearchCallback();
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        popup.addView(gifView, panelParams);
        // Loading shows until trending page 1 arrives; the list is emptied first so that page
        // starts it.
        gifView.showLoading();
        gifs.clear();
        ValnezoSdk.requestTrending(1, LIMIT, this);
        ValnezoSdk.requestTags(this);
    }


    public final void show() {
        controller.register();
        Activity activity = this.activityRef.get();
        if ((activity != null) && (!activity.isFinishing())) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(popup);
            // Width and height are set to MATCH_PARENT after addView so the popup covers the whole
            // decor view.
            popup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            popup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ValnezoSdk.trackEvent("trigerGifSearchWindow", new JSONObject());
            return;
        }
    }


    public final void dismiss() {
        controller.unregister();
        Activity activity = this.activityRef.get();
        if (activity != null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.removeView(popup);
            ValnezoSdk.trackEvent("dismissGifSearchWindow", new JSONObject());
            // Uses the decor view's window token so the soft keyboard closes together with the
            // popup.
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                return;
            }
        }
    }

    /**
     * Latest keyword submitted through onSearch; KeywordSearchCallback compares against it to drop
     * stale responses.
     */
    String searchKeyword = null;
    /**
     * Starts true and is set false by the first onSearch; while it is true, keyword results are
     * ignored.
     */
    boolean searchIdle = true;
    /**
     * Keyword whose results are on screen, set on the main thread by KeywordResultTask; next-page
     * requests and reportGifSent use it.
     */
    String keyword = null;
    /**
     * True while trending is shown; KeywordResultTask sets it false when a search's first page is
     * displayed.
     */
    boolean isHotList = true;
    // Page size for gif requests
    static final int LIMIT = 30;
    /**
     * Last page loaded for the current list; onClose requests page + 1.
     */
    int page = 1;
    /**
     * Set when any page returns fewer than LIMIT items, after which isShowing returns false.
     */
    boolean reachedEnd = false;
    /**
     * Shared result list: callbacks fill it, then post a task that passes it to the panel.
     */
    ArrayList<GifResult> gifs = new ArrayList<GifResult>();

    @Override
    public void onGifsLoaded(ArrayList<GifResult> retImg) {
        // Dropped once a keyword search result has replaced the list.
        if (this.isHotList) {
            this.gifs.addAll(retImg);
            // Display runs on the main looper, whatever thread delivered the result.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShowGifsTask(this));
        }
    }

    @Override
    public void onFailed() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowFailTask(this));
    }

    @Override
    public void onLoaded(List<String> keywords) {
        gifView.setKeywords(keywords);
    }

    @Override
    public void onError(int errCode, String err) {
        Log.w("Valnezo", "Hot keyword fetch failed " + errCode + " " + err);
    }

    /**
     * Keyboard callbacks reach the window through a weak reference and return true when no layout
     * change was needed.
     */
    static final class WeakWindowCallback implements KeyboardAwareListener.KeyboardCallback {
        private final WeakReference<GifSearchWindow> windowRef;

        private WeakWindowCallback(GifSearchWindow window) {
            this.windowRef = new WeakReference(window);
        }

        // Moves the panel so that it sits right above the keyboard
        @Override
        public final boolean onKeyboardOpened(KeyboardAwareListener listener, int offset) {
            boolean isStable = true;
            GifSearchWindow window = this.windowRef.get();
            if (window == null) {
                return true;
            }
            window.gifView.showKeywords();
            Rect imageGroupRect = window.hitRect;
            window.popup.getHitRect(imageGroupRect);
            RelativeLayout.LayoutParams imageGroupParams = (RelativeLayout.LayoutParams) window.gifView.getLayoutParams();
            // Turns the offset into a top margin within the popup: offset 1500, popup top 100 and
            // panel height 400 give topMargin 1000.
            offset = offset - imageGroupRect.top - window.gifView.getPanelHeight();
            if (imageGroupParams.topMargin != offset) {
                // ALIGN_PARENT_BOTTOM is cleared first, since with both top and bottom rules the
                // panel would be stretched between the edges.
                imageGroupParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                imageGroupParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                imageGroupParams.topMargin = offset;
                window.gifView.setLayoutParams(imageGroupParams);
                isStable = false;
            }
            return isStable;
        }

        @Override
        public final boolean onKeyboardClosed() {
            boolean isStable = true;
            GifSearchWindow window = this.windowRef.get();
            if (window == null) {
                return true;
            }
            window.gifView.hideKeywords();
            RelativeLayout.LayoutParams imageGroupParams = (RelativeLayout.LayoutParams) window.gifView.getLayoutParams();
            if (imageGroupParams.topMargin != 0) {
                imageGroupParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                imageGroupParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                imageGroupParams.topMargin = 0;
                window.gifView.setLayoutParams(imageGroupParams);
                isStable = false;
            }
            return isStable;
        }
    }

    class SearchCallback implements GifListCallback, GifPanelListener {
        final GifSearchWindow window;

        SearchCallback(){
            this.window = GifSearchWindow.this;
        }

        @Override
        public final void onOpen() {
            this.window.dismiss();
        }
        @Override
        public final void onSearch(String keyword) {
            // A new search resets paging and the end flag before page 1 is requested; the old list
            // stays until results arrive.
            this.window.searchKeyword = keyword;
            this.window.searchIdle = false;
            window.page = 1;
            this.window.reachedEnd = false;
            KeywordSearchCallback loadCallback = new KeywordSearchCallback(this, keyword);
            window.gifView.showLoading();
            ValnezoSdk.requestGifs(keyword, this.window.page, LIMIT, true, loadCallback);
        }
        @Override
        public final void onImageSelected(GifResult image) {
            // Reports the list's current state: its source, keyword and last loaded page.
            ValnezoSdk.reportGifSent(this.window.isHotList, this.window.keyword, this.window.page, LIMIT, image);
            this.window.dismiss();
        }
        @Override
        public final boolean isShowing() {
            // True while more pages can load: false after reachedEnd, true for trending, otherwise
            // only once a search keyword exists.
            boolean isShowing = false;
            if (!this.window.reachedEnd) {
                if (!this.window.isHotList) {
                    isShowing = this.window.searchKeyword != null;
                } else {
                    isShowing = true;
                }
            }
            return isShowing;
        }

        @Override
        public final void onClose() {
            // Requests the page after page, for trending or for the displayed keyword; outside
            // trending with an empty keyword, nothing is requested.
            if ((this.window.isHotList) || (!TextUtils.isEmpty(this.window.keyword))) {
                if (this.window.isHotList) {
                    ValnezoSdk.requestTrending(this.window.page + 1, LIMIT, this);
                } else {
                    final String keyword = this.window.keyword;
                    // The keyword is captured so LoadMoreCallback can drop the page if another
                    // search's results replace this one.
                    ValnezoSdk.requestGifs(this.window.keyword, this.window.page + 1, LIMIT, true, new LoadMoreCallback(this, keyword));
                }
            }
        }

        @Override
        public void onGifsLoaded(ArrayList<GifResult> results) {
            if (this.window.isHotList) {
                // A short page, e.g. 18 of 30, ends paging; page advances before the list grows.
                if (results.size() < LIMIT) {
                    this.window.reachedEnd = true;
                }
                GifSearchWindow.this.page = GifSearchWindow.this.page + 1;
                GifSearchWindow.this.gifs.addAll(results);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new ShowMoreGifsTask(this));
            }
        }

        @Override
        public void onFailed() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShowSearchFailTask(this));
        }
    }

}
