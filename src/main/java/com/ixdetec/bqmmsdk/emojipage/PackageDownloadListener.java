package com.ixdetec.bqmmsdk.emojipage;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.List;

/**
 * Callbacks fired when the initial package data is ready and when all packages have downloaded.
 */
public interface PackageDownloadListener {
    void onInitDataFinish(List<EmojiPackage> installedList);

    void onPackageAllDownload();
}
