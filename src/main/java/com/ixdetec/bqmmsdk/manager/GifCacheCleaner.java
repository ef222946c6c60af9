package com.ixdetec.bqmmsdk.manager;

import com.ixdetec.baseframe.util.FileUtils2;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Removes cached GIF files from app storage for web GIF rows that EmojiDao has just deleted.
 */
final class GifCacheCleaner implements Runnable {

    private BqmmManager manager;
    private boolean fromMain;

    GifCacheCleaner(BqmmManager bqmmManager, boolean z) {
        this.manager = bqmmManager;
        this.fromMain = z;
    }

    @Override
    public final void run() {
        List<WebGifInfo> webGifInfoList;
        // When fromMain is true every row is taken and deleted; otherwise only the oldest rows
        // beyond the 100 kept are.
        if (this.fromMain) {
            webGifInfoList = EmojiDao.getInstance().loadAllWebGifs();
        } else {
            webGifInfoList = EmojiDao.getInstance().trimWebGifs();
        }
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        for (int i = 0; i < webGifInfoList.size(); i++) {
            WebGifInfo webGifInfo = webGifInfoList.get(i);
            // Rows from any other package are not recorded in preferences here, but their files
            // are still deleted in the loop below.
            if (webGifInfo.getPackageGuid().equals("websticker_main_package")) {
                arrayList.add(webGifInfo.getGifGuid());
            } else if (webGifInfo.getPackageGuid().equals(
                "websticker_thumb_package")) {
                arrayList2.add(webGifInfo.getGifGuid());
            }
        }
        // Writing is skipped for an empty list, so an earlier stored list for that package is not
        // overwritten.
        if (arrayList.size() > 0) {
            PreferenceHelper.getInstance().putGifList(
                "websticker_main_package", arrayList);
        }
        if (arrayList2.size() > 0) {
            PreferenceHelper.getInstance().putGifList(
                "websticker_thumb_package", arrayList2);
        }
        for (int i2 = 0; i2 < webGifInfoList.size(); i2++) {
            WebGifInfo webGifInfo2 = webGifInfoList.get(i2);
            String packageGuid = webGifInfo2.getPackageGuid();
            // No dot comes before "gif"; a guid "abc" gives "IMAGE_abcgif".
            String imageName = "IMAGE_" +
                webGifInfo2.getGifGuid() + "gif";
            FileUtils2.deleteFromFilesDir(
                this.manager.appContext, "mmemoji_cache" +
                    File.separator + packageGuid + File.separator + imageName);
            // One PNG is removed per decoded frame: guid "abc" with 3 frames removes abc0.png,
            // abc1.png and abc2.png under bqmm_gif/<package>.
            for (int i3 = 0; i3 < webGifInfo2.getGifFrameCount(); i3++) {
                FileUtils2.deleteFromFilesDir(
                    this.manager.appContext, "bqmm_gif" +
                        File.separator + packageGuid + File.separator +
                        webGifInfo2.getGifGuid() + i3 + ".png");
            }
        }
    }

}
