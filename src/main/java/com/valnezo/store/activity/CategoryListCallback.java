/*
 * Handles the result of the category list request for the package list screen by writing straight
 * into that activity's fields. On success each Category is converted to a package category bean
 * and the activity's list is replaced. The activity then starts observing the package manager,
 * refreshes its packages and switches its loading state. On failure the failed-load layout is
 * shown, loading is switched off and initialized is cleared.
 */
package com.valnezo.store.activity;

import android.app.Activity;
import android.view.View;

import com.valnezo.executor.ResultCallback;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.model.Category;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.ixdetec.bqmmsdk.event.EventReporter;

import java.util.ArrayList;
import java.util.List;

final class CategoryListCallback extends ErrorAwareCallback {
    private DTStorePackageListActivity activity;

    CategoryListCallback(DTStorePackageListActivity activity, ResultCallback.CallbackOptions callbackOptions) {
        super(callbackOptions);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object response, long requestId) {
        List<Category> categories = (List<Category>) response;
        this.activity.failedLoadLayout.setVisibility(View.GONE);
        // Cleared before the size check, so a null or empty response leaves an empty list, and
        // nothing below runs: loading state, initialized and observers keep their old values.
        this.activity.categories.clear();
        if (categories != null && categories.size() > 0) {
            Activity context = this.activity.context;
            List converted = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                converted.add(DensityUtil.toPackageCategoryBean(context, categories.get(i)));
            }
            // Replaces the list reference with the converted beans instead of filling the list
            // that was just cleared.
            this.activity.categories = converted;

            // The empty layout is hidden here only when an ad banner exists; otherwise it is left
            // as it is.
            if (this.activity.adBanner != null) {
                this.activity.emptyLayout.hide();
            }

            this.activity.initialized = true;
            EmojiPackageManager.getInstance().addObserver(this.activity);
            this.activity.refreshPackages();
            DTStorePackageListActivity.setLoading(this.activity, true);

            // 打点，表情商店
            if (this.activity.initialized && this.activity.shouldRefresh) {
                // initialized was set just above, so in practice the page timer starts whenever
                // shouldRefresh is set, and firstResume is then cleared.
                EventReporter.startPage(EventReporter.EventType.visitTimeOnShopPage
                        .toString());
                this.activity.firstResume = false;
            }
        }
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        this.activity.emptyLayout.hide();
        this.activity.failedLoadLayout.setVisibility(View.VISIBLE);
        DTStorePackageListActivity.setLoading(this.activity, false);
        // Reset so only a later successful load marks the screen as initialized again.
        this.activity.initialized = false;
        LogUtil2.logInfo("errorcode =" + errorCode + " "
                + errorMessage + " when getCategoryList");
    }
}
