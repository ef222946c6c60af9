/*
 * Downloads a package as a single zip into its cache folder and extracts it there. startDownload
 * clears the folder if it has grown too large, then submits one ResultNotifyTask whose callback is
 * a ZipExtractTask. Both report to this task's ZipDownloadHandler, which restarts on 15 and
 * forwards 10 or 14 to the listener through sendTaskMessage. The package must be set before
 * starting.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.task.ResultNotifyTask;
import com.ixdetec.bqmmsdk.task.ZipExtractTask;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ZipDownloadTask extends DownloadTask {
    Handler listener;
    /**
     * ZipDownloadHandler increments this on each restart. It is not reset here, so the count
     * carries over between startDownload calls on the same task.
     */
    int retryCount = 0;

    final void sendTaskMessage(final ZipDownloadTask task, int messageType) {
        // The message goes to the listener saved by the most recent startDownload, which must have
        // run first.
        Message msg2 = listener.obtainMessage();
        msg2.what = messageType;
        msg2.obj = task;
        listener.sendMessage(msg2);
    }

    private Context context = BqmmManager.getInstance().getContext();
    private Handler handler = new ZipDownloadHandler(this,
            context.getMainLooper());

    public final void startDownload(Handler listener) {
        this.listener = listener;
        Context myContext = BqmmManager.getInstance().getContext();
        // emojiPackage must be set before starting, since its guid names both the folder and the
        // file.
        String packageId = emojiPackage.getGuid();
        String cacheDir = "mmemoji_cache" + File.separator + packageId;
        File cacheFiles = ConnectionUtil.getCacheDir(myContext, cacheDir);
        // The current time is appended as a query value, so each attempt, retries included,
        // requests a distinct URL.
        String path = "http://static.sticker-cdn.example/"
                              + getEmojiPackage().getGuid() + ".zip"
                              + "?timestamp=" + System.currentTimeMillis();
        long realSize = ConnectionUtil.getFolderSize(cacheFiles);
        // clear the package cache once it grows beyond 20 MB
        if (realSize > 20971520L) {
            LogUtil2.logInfo(
                    cacheFiles + " size has exceed limit." + realSize);
            ConnectionUtil.deleteFolder(cacheFiles, false);
        }
        // The archive is saved as guid.zip inside the package folder, the same folder the extract
        // task reads.
        String key = getEmojiPackage().getGuid() + ".zip";

        ResultNotifyTask notifyTask = new ResultNotifyTask(handler, path,
                                                           cacheFiles, key);
        // Extraction shares the folder and the handler, so its result messages reach
        // ZipDownloadHandler as well.
        ZipExtractTask extractTask = new ZipExtractTask(handler, cacheFiles,
                                                        getEmojiPackage().getGuid());

        List<Runnable> callbacks = new ArrayList<Runnable>();
        callbacks.add(extractTask);
        notifyTask.setCallbacks(callbacks);

        ImageTaskManager.init();
        ImageTaskManager.submit(notifyTask);
    }
}
