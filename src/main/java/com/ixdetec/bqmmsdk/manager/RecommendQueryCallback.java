/*
 * Receives the result of the category query started by refreshRecommendIfExpired and posts a
 * RecommendTask with the categories and expire time to the background handler. It clears the
 * manager's requesting flag on both success and failure, so a later refresh can run.
 */
package com.ixdetec.bqmmsdk.manager;

import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.model.Category;
import com.ixdetec.baseframe.util.LogUtil2;
import com.valnezo.executor.BackgroundThreads;

import java.util.List;

final class RecommendQueryCallback extends ErrorAwareCallback {

    private EmojiPackageManager manager;

    RecommendQueryCallback(EmojiPackageManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(Object obj, long expireTime) {
        List<Category> list = (List<Category>) obj;
        // A null list posts nothing, so no new expire time is stored.
        if (list != null) {
            BackgroundThreads.backgroundHandler.post(manager.new RecommendTask(list, expireTime));
        }
        manager.requesting = Boolean.FALSE;
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        LogUtil2.logInfo("errorcode =" + errorCode + " " + errorMessage
                + " when queryRecommendAndrPreloadCategoryDetail");
        manager.requesting = Boolean.FALSE;
    }
}
