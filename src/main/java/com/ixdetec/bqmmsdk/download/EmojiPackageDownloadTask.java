/*
 * Downloads every file of one emoji package into that package's cache folder: the keyboard icon,
 * each thumbnail and each animated image. startDownload sets the total to 2n+1 and submits one
 * ResultNotifyTask per file. Each reports to this task's EmojiPackageHandler, which counts
 * replies, saves the package once all have answered, and forwards 10 or 14 to the listener
 * handler. The package's emoji list must already be filled, either by the caller or by
 * PackageDetailCallback.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.download.ImageTaskManager;
import com.ixdetec.bqmmsdk.task.GifDecodeTask;
import com.ixdetec.bqmmsdk.task.ResultNotifyTask;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class EmojiPackageDownloadTask extends DownloadTask
        implements Serializable {
    /**
     * The handler that receives 10 or 14 when the package finishes. startDownload sets it, usually
     * to DownloadManager2's shared handler.
     */
    Handler listener;
    private Context context = BqmmManager.getInstance().getContext();
    /**
     * Every file request posts its reply here, and replies are counted on the main looper.
     */
    private Handler handler = new EmojiPackageHandler(this,
                                                     context.getMainLooper());

    public final void startDownload(Handler listener) {
        this.listener = listener;
        List<Emoji> emojis = getEmojiPackage().getEmojis();
        // Progress is reset because EmojiPackageHandler completes only when it reaches exactly the
        // total set below.
        setProgress(0);

        // the keyboard icon, then every thumbnail, then every animated image
        setTotal((emojis.size() << 1) + 1);
        ResultNotifyTask notifyTask;
        // With 2 emojis the total is 5. i = 0 is the icon, i = 1 and 2 are the thumbnails of
        // emojis 0 and 1 through i - 1, and i = 3 and 4 are their images through i - 1 - 2.
        for (int i = 0; i < (emojis.size() << 1) + 1; i++) {
            List<Runnable> callbacks = new ArrayList<Runnable>();
            Context myContext = BqmmManager.getInstance().getContext();
            String packageId = getEmojiPackage().getGuid();
            String cacheDir = "mmemoji_cache" + File.separator +
                    packageId;
            // All files of the package share one folder. It is recomputed on each pass but never
            // changes within a call.
            File cacheFiles = ConnectionUtil.getCacheDir(myContext, cacheDir);

            if (i == 0) {
                String path = getEmojiPackage().getChatIcon();
                // The icon uses a fixed key, so every package stores it under the same name inside
                // its own folder.
                notifyTask = new ResultNotifyTask(handler, path,
                                                  cacheFiles,
                                                  "title_keyboard_icon.png");
            } else if (i > 0 && i <= emojis.size()) {
                String path = (emojis.get(i - 1)).getThumbail();
                String thumbKey = (emojis.get(i - 1)).getGuid();
                String key = "THUMB_"
                                     + (emojis.get(i - 1)).getGuid()
                                     + ".png";
                notifyTask = new ResultNotifyTask(handler, path, cacheFiles,
                                                  key);
            } else {
                String path = (emojis.get(i - 1 - emojis.size()))
                                      .getMainImage();
                String guid = (emojis.get(i - 1
                                                          - emojis.size()))
                                      .getGuid();
                String key = "IMAGE_"
                                     + (emojis.get(i - 1
                                                               - emojis.size()))
                                               .getGuid() + ".gif";
                notifyTask = new ResultNotifyTask(handler, path, cacheFiles,
                                                  key);
                // Only animated images get a callback. The icon and thumbnail requests submit an
                // empty callback list.
                callbacks.add(
                        new GifDecodeTask(guid, getEmojiPackage().getGuid()));
            }
            notifyTask.setCallbacks(callbacks);

            ImageTaskManager.init();
            ImageTaskManager.submit(notifyTask);
        }
    }
}
