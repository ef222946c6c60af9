/*
 * Runs on a thread started by BqmmManager and removes cached web GIF files. It takes rows from
 * EmojiDao: all rows when fromMain is set, otherwise only those trimmed beyond the newest 100; the
 * DAO has already deleted those rows. The GIF guids are recorded in PreferenceHelper under the
 * main or thumb package key, and each GIF's image file and per-frame PNGs are then deleted from
 * the app's files directory.
 */
package com.ixdetec.bqmmsdk.manager;

import com.ixdetec.baseframe.util.FileUtils2;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class GifCacheCleaner implements Runnable {

    private BqmmManager manager;
    private boolean fromMain;

    GifCacheCleaner(BqmmManager bqmmManager, boolean fromMain) {
        this.manager = bqmmManager;
        this.fromMain = fromMain;
    }

    @Override
    public final void run() {
        List<WebGifInfo> webGifInfoList;
        // Both DAO calls delete the rows they return, so the files removed below no longer have
        // database entries.
        if (this.fromMain) {
            webGifInfoList = EmojiDao.getInstance().loadAllWebGifs();
        } else {
            webGifInfoList = EmojiDao.getInstance().trimWebGifs();
        }
        List mainGifGuids = new ArrayList();
        List thumbGifGuids = new ArrayList();
        for (int i = 0; i < webGifInfoList.size(); i++) {
            WebGifInfo webGifInfo = webGifInfoList.get(i);
            // GIFs from other package guids are not recorded in preferences, but their files are
            // still deleted in the loop below.
            if (webGifInfo.getPackageGuid().equals("websticker_main_package")) {
                mainGifGuids.add(webGifInfo.getGifGuid());
            } else if (webGifInfo.getPackageGuid().equals(
                "websticker_thumb_package")) {
                thumbGifGuids.add(webGifInfo.getGifGuid());
            }
        }
        // Preferences are written only when a list is non-empty, so an empty run leaves the stored
        // lists unchanged.
        if (mainGifGuids.size() > 0) {
            PreferenceHelper.getInstance().putGifList(
                "websticker_main_package", mainGifGuids);
        }
        if (thumbGifGuids.size() > 0) {
            PreferenceHelper.getInstance().putGifList(
                "websticker_thumb_package", thumbGifGuids);
        }
        for (int i = 0; i < webGifInfoList.size(); i++) {
            WebGifInfo webGifInfo = webGifInfoList.get(i);
            String packageGuid = webGifInfo.getPackageGuid();
            // For guid "abc" in package P, this deletes mmemoji_cache/P/IMAGE_abcgif; no dot is
            // inserted before "gif".
            String imageName = "IMAGE_" +
                webGifInfo.getGifGuid() + "gif";
            FileUtils2.deleteFromFilesDir(
                this.manager.appContext, "mmemoji_cache" +
                    File.separator + packageGuid + File.separator + imageName);
            // One PNG per frame index: a frame count of 3 for guid "abc" deletes abc0.png,
            // abc1.png and abc2.png under bqmm_gif/P. A count of zero deletes none.
            for (int frame = 0; frame < webGifInfo.getGifFrameCount(); frame++) {
                FileUtils2.deleteFromFilesDir(
                    this.manager.appContext, "bqmm_gif" +
                        File.separator + packageGuid + File.separator +
                        webGifInfo.getGifGuid() + frame + ".png");
            }
        }
    }

}
