/*
 * Handles the reply to the recommended-category request that the fragment's initData starts. On
 * success it turns the category's packages into the fragment's allPackages and passes them to the
 * listener. It then records each package guid as recommended and starts a PackageIdLoader on a new
 * thread, whose result arrives at the fragment's handler. On failure it logs the code and message,
 * then reports to the listener as if every package were already downloaded.
 */
package com.ixdetec.bqmmsdk.emojipage;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.model.Category;
import com.valnezo.store.model.EmoticonPackage;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;

import java.util.List;

final class CategoryRequestCallback extends ApiCallback
{
    private RecommendPackageFragment fragment;

    CategoryRequestCallback(RecommendPackageFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onSuccess(Object o, long l)
    {
        // The cast expects the request's result object to be a Category; any other type throws
        // ClassCastException here.
        Category category = (Category) o;
        List<EmoticonPackage> emoticonPackages = category.getEmoticonPackages();
        fragment.allPackages = DensityUtil.toEmojiPackages(fragment.context, emoticonPackages);
        if (fragment.listener != null)
        {
            fragment.listener.onInitDataFinish(fragment.allPackages);
        }
        for (int i = 0; i < fragment.allPackages.size(); i++)
        {
            PreferenceHelper.getInstance().putRecommendPackage(fragment.allPackages.get(i).getGuid());
        }

        // allPackages must be set before this thread starts, because the handler later filters
        // allPackages against the guids the loader posts back.
        PackageIdLoader packageIdLoader = new PackageIdLoader(fragment);
        new Thread(packageIdLoader).start();
    }

    @Override
    public final void onFailure(int i, String s)
    {
        LogUtil2.logInfo("onError " + i + " " + s + " when getCategoryDetailofRecommend");
        if (fragment.listener != null)
        {
            fragment.listener.onPackageAllDownload();
        }
    }
}
