/*
 * Downloads the thumbnail and the animated image of each emoji in a list, and reports to a
 * listener handler once every request has answered. startDownload submits one ResultNotifyTask per
 * image to ImageTaskManager. Each task posts to this task's own EmojiTaskHandler, which counts
 * replies and sends the listener 11 or 13. Callers must set emojis and the package id before
 * starting: the list is read directly, and the id keys the listener in DownloadManager2.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.download.ImageTaskManager;
import com.ixdetec.bqmmsdk.task.EmojiPathTask;
import com.ixdetec.bqmmsdk.task.GifDecodeTask;
import com.ixdetec.bqmmsdk.task.ResultNotifyTask;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class EmojiDownloadTask {

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    private float progress;

    /**
     * The handler that receives the final 11 or 13 message. startDownload sets it.
     */
    Handler listener;

    private Context context = BqmmManager.getInstance().getContext();
    /**
     * Created on the main looper at construction, so reply counting runs on the main thread.
     */
    private Handler handler = new EmojiTaskHandler(this, context.getMainLooper());

    /**
     * Package-visible so EmojiTaskHandler can compare progress with twice its size.
     */
    List<Emoji> emojis;

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    private String packageId;

    public String getPackageId2() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public final void startDownload(Handler listener) {
        this.listener = listener;
        List<Emoji> emojiList = emojis;

        ResultNotifyTask notifyTask;
        // The handler finishes when progress equals 2 * size, so the count starts from zero. An
        // empty list submits nothing, and the listener then never gets a message.
        setProgress(0);
        // first pass downloads the thumbnails, second pass the animated images
        for (int i = 0; i < (emojiList.size() << 1); i++) {
            List<Runnable> callbacks = new ArrayList<Runnable>();

            // With 3 emojis, i runs from 0 to 5. Values 0 to 2 fetch the thumbnails of emojis 0 to
            // 2, and values 3 to 5 fetch the animated images of the same emojis through index i -
            // 3.
            if (i < emojiList.size()) {
                String key = "THUMB_"
                                     + (emojiList.get(i)).getGuid()
                                     + ".png";
                String path = (emojiList.get(i)).getThumbail();
                String mpackid = (emojiList.get(i))
                                         .getPackageId();
                File cacheDir;
                // The folder comes from each emoji's own package id, not from the task's
                // packageId, so one batch can write to several package folders.
                cacheDir = ConnectionUtil.getCacheDir(
                                                   BqmmManager.getInstance().getContext(),
                                                   getCachePath(mpackid));
                notifyTask = new ResultNotifyTask(handler, path, cacheDir,
                                                  key);
                // Thumbnails carry an EmojiPathTask with 1. Images carry a GifDecodeTask followed
                // by an EmojiPathTask with 2.
                callbacks.add(new EmojiPathTask(context, emojiList.get(i), 1));
            } else {
                String guid = (emojiList
                                       .get(i - emojiList.size())).getGuid();
                String key = "IMAGE_" + guid + ".gif";
                String path = (emojiList.get(i
                        - emojiList.size())).getMainImage();
                String mpackid = (emojiList
                                             .get(i - emojiList.size())).getPackageId();
                File cacheDir;
                cacheDir = ConnectionUtil.getCacheDir(
                                                   BqmmManager.getInstance().getContext(),
                                                   getCachePath(mpackid));
                notifyTask = new ResultNotifyTask(handler, path, cacheDir,
                                                  key);
                callbacks.add(new GifDecodeTask(guid, mpackid));
                callbacks.add(new EmojiPathTask(context, emojiList.get(i
                        - emojiList.size()), 2));
            }

            notifyTask.setCallbacks(callbacks);

            // init is called before every submit, once per image.
            ImageTaskManager.init();
            ImageTaskManager.submit(notifyTask);
        }
    }

    /**
     * For package id abc this yields mmemoji_cache/abc, because File.separator is / on Android.
     */
    private static String getCachePath(String packageId) {
        return "mmemoji_cache" + File.separator + packageId;
    }
}
