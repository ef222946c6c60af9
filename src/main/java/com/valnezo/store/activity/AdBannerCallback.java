/*
 * Handles the result of the shop page's banner request. On success it copies the returned Banner
 * into an AdBannerInfoBean, stores it on the package list activity, hides the failure and error
 * views and builds the banner from its emoji packages. Packages are refreshed right away only if
 * the activity is already initialized. On failure it shows the failure layout and clears
 * shouldRefresh.
 */
package com.valnezo.store.activity;

import android.view.View;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.model.Banner;
import com.ixdetec.bqmmsdk.bean.AdBannerInfoBean;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.event.EventReporter.EventType;

final class AdBannerCallback extends ApiCallback {
    // 反向持有DTStorePackageListActivity，注意内存泄漏
    private DTStorePackageListActivity activity;
    AdBannerCallback(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, long dataCnt) {
        Banner adBanner = (Banner) result;
        activity.failedLoadLayout.setVisibility(View.GONE);
        AdBannerInfoBean bannerInfo = new AdBannerInfoBean();
        bannerInfo.setGuid(adBanner.getGuid());
        bannerInfo.setBannerName(adBanner.getBannerName());
        bannerInfo.setCodeField(adBanner.getCode());
        bannerInfo.setCreatetime(adBanner.getCreateTime());
        bannerInfo.setUpdatetime(adBanner.getUpdateTime());
        bannerInfo.setActive(adBanner.getActive());
        bannerInfo.setEmojiPackages(DensityUtil.toEmojiPackages(activity.context, adBanner.getEmoticonPackages()));
        activity.adBanner = bannerInfo;
        // The empty layout is hidden here only when categories have already loaded; with no
        // categories yet it stays visible.
        if (activity.categories != null && activity.categories.size() > 0) {
            activity.emptyLayout.hide();
        }
        activity.bannerErrorImage.setVisibility(View.GONE);
        activity.setupBanner(activity.adBanner.getEmojiPackages());

        // shouldRefresh is set to true before the initialized check, so it stays true even when
        // the check below skips the refresh. When the activity is initialized, the shop-page time
        // event starts before the packages refresh.
        activity.shouldRefresh = true;
        if (activity.initialized) {
            EventReporter.startPage(EventType.visitTimeOnShopPage.toString());
            activity.refreshPackages();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // Unlike the success path, the empty layout is hidden whatever the categories hold, and
        // shouldRefresh is reset to false.
        activity.emptyLayout.hide();
        activity.failedLoadLayout.setVisibility(View.VISIBLE);
        activity.shouldRefresh = false;
    }
}
