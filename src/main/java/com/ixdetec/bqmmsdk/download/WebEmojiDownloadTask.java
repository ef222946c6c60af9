/*
 * Fetches the main image of each web emoji in a list, one request per emoji, and reports through
 * WebEmojiHandler to a listener handler once every request has answered. Animated emojis are
 * stored under an IMAGE_ .gif key with a gif decode and a path callback. Still ones are stored
 * under a THUMB_ .png key with only a path callback. All files go to the cache folder of each
 * emoji's own package id. Callers set emojis and the package id first, because the id keys the
 * listener in DownloadManager2.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;

import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.download.ImageTaskManager;
import com.ixdetec.bqmmsdk.task.GifDecodeTask;
import com.ixdetec.bqmmsdk.task.ResultNotifyTask;
import com.ixdetec.bqmmsdk.task.WebEmojiPathTask;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class WebEmojiDownloadTask {

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    private float progress;

    /**
     * The handler that receives 16 or 17. startDownload sets it.
     */
    Handler listener;

    private Context context = BqmmManager.getInstance().getContext();
    private Handler handler = new WebEmojiHandler(this,
                                                 context.getMainLooper());

    /**
     * Package-visible so WebEmojiHandler can compare progress with its size.
     */
    List<WebEmoji> emojis;

    public List<WebEmoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<WebEmoji> emojis) {
        this.emojis = emojis;
    }

    private String packageId;

    public String getPackageId3() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * 请求图片
     *
     * @see ResultNotifyTask
     */
    public final void startDownload(Handler listener) {
        this.listener = listener;
        List<WebEmoji> emojiList = emojis;

        ResultNotifyTask notifyTask;
        // WebEmojiHandler finishes when progress equals the list size, so the count starts from
        // zero. An empty list submits nothing and the listener never hears back.
        setProgress(0);
        for (int i = 0; i < emojiList.size(); i++) {
            WebEmoji emoji = emojiList.get(i);
            List<Runnable> callbacks = new ArrayList<Runnable>();

            boolean isgif = false;
            String key;
            // Both kinds download getMainImage and differ only in key and callbacks. An emoji with
            // guid g is saved as IMAGE_g.gif when animated and as THUMB_g.png otherwise.
            if ((emojiList.get(i)).getIs_animated()) {
                isgif = true;
                key = "IMAGE_"
                              + (emojiList.get(i)).getGuid()
                              + ".gif";
            } else {
                isgif = false;
                key = "THUMB_"
                              + (emojiList.get(i)).getGuid()
                              + ".png";
            }
            String path = (emojiList.get(i)).getMainImage();
            String mpackid = (emojiList.get(i))
                                     .getPackageId();
            final String packageId = mpackid;
            String cacheDir = "mmemoji_cache" + File.separator
                                      + packageId;
            File cacheFiles = ConnectionUtil.getCacheDir(
                                                      BqmmManager.getInstance().getContext(),
                                                      cacheDir);
            notifyTask = new ResultNotifyTask(handler, path, cacheFiles,
                                              key);
            if (isgif) {
                String guid = (emojiList.get(i)).getGuid();
                callbacks.add(new GifDecodeTask(guid, packageId, true));
                // WebEmojiPathTask gets 2 for animated emojis and 1 for still ones, after the gif
                // decode in the animated case.
                callbacks.add(new WebEmojiPathTask(context, emojiList.get(i),
                                                   2));
            } else {
                callbacks.add(new WebEmojiPathTask(context, emojiList.get(i),
                                                   1));
            }

            notifyTask.setCallbacks(callbacks);
            // init is called before every submit, once per emoji.
            ImageTaskManager.init();
            ImageTaskManager.submit(notifyTask);
        }
    }
}
