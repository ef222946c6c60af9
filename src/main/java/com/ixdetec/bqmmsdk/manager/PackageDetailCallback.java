/*
 * Handles the batch package detail response by converting the server packages into detailed local
 * packages. It posts a CacheUpdateTask to save them in the background and passes the same list to
 * the listener right away, without waiting for the save to finish. A failure is only logged, so
 * the listener is not called and no pending lists are staged by this request.
 */
package com.ixdetec.bqmmsdk.manager;

import android.content.Context;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.model.EmoticonPackage;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.valnezo.executor.BackgroundThreads;

import java.util.List;

final class PackageDetailCallback extends ErrorAwareCallback {

    private Context context;
    private EmojiPackageManager.PackageListCallback listener;
    private EmojiPackageManager manager;

    PackageDetailCallback(EmojiPackageManager manager, Context context, EmojiPackageManager.PackageListCallback listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object obj, long expireTime) {
        List<EmoticonPackage> emoticonPackages = (List<EmoticonPackage>) obj;
        List<EmojiPackage> packages = DensityUtil.toEmojiPackageDetails(context,
                emoticonPackages, Boolean.FALSE);
        BackgroundThreads.backgroundHandler.post(manager.new CacheUpdateTask(packages));
        listener.onPackagesLoaded(packages);
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        LogUtil2.logInfo("errorcode=" + errorCode + " " + errorMessage
                + " when getPackageDetail");
    }
}
