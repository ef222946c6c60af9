/*
 * Handles replies for a ZipDownloadTask on the main looper. Each 8 while DOWNLOADING advances
 * progress, and at the total it saves the package, writes nomal as its state, sets DONE and sends
 * 10 to the listener. A 15 carries a zip file to delete, then either restarts the download or,
 * once the retries are used up, sends 14.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

import java.io.File;

final class ZipDownloadHandler extends Handler {
    private ZipDownloadTask task;

    ZipDownloadHandler(final ZipDownloadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 8:
                // Counts only in DOWNLOADING. ZipDownloadTask sets neither state nor total, so the
                // caller must set both before starting.
                if (task.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
                    task.setProgress(task.getProgress() + 1);

                    if (task.getProgress() == task.getTotal()) {
                        EmojiDao.getInstance()
                                .saveEmojiPackage(task.getEmojiPackage());

                        PreferenceHelper.getInstance().putPackageDownState(
                                task.getEmojiPackage().getGuid(), "nomal");
                        task.state = DownloadTask.DownloadState.DONE;
                        task.sendTaskMessage(task,
                                        10);
                    }
                }
                break;

            case 15:
                File zipFile = (File) msg.obj;

                // retry the download a few times before reporting failure
                if (task.retryCount <= 2) {
                    task.retryCount++;
                    zipFile.delete();
                    // The restart reuses the saved listener, so the eventual 10 or 14 still
                    // reaches the original caller's handler.
                    task.startDownload(task.listener);
                } else {
                    zipFile.delete();
                    task.sendTaskMessage(task,
                                         14);
                }
                break;
            default:
                break;
        }
    }
}
