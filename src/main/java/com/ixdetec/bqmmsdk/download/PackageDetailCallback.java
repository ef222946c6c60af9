/*
 * Handles the package-detail response requested by DownloadManager2.requestPackageDetail. On
 * success it converts the returned emoticons into emojis, marks the task DOWNLOADING, stores the
 * list on the package and starts the file download with the manager's handler. On failure it
 * writes nomal as the package state, marks the task FAIL, notifies observers, frees the slot and
 * starts at most one pending task, the same way DownloadManagerHandler does after 10 or 14.
 */
package com.ixdetec.bqmmsdk.download;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.model.EmoticonPackage;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;

import java.util.List;

final class PackageDetailCallback extends ApiCallback {
    private DownloadManager2 manager;
    private EmojiPackageDownloadTask task;

    PackageDetailCallback(DownloadManager2 manager,
                          EmojiPackageDownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void onSuccess(Object o, long time) {
        // The response object is cast directly, so getPackage must deliver an EmoticonPackage
        // here.
        EmoticonPackage emoticonPackage = (EmoticonPackage) o;
        List<Emoji> listemojis = DensityUtil.toEmojis(emoticonPackage.getEmoticons());
        // This must come before startDownload, because EmojiPackageHandler ignores replies in any
        // other state.
        task.state = DownloadTask.DownloadState.DOWNLOADING;

        task.getEmojiPackage().setEmojis(listemojis);
        // The task keeps its slot in downloadingTasks until the 10 or 14 message from
        // EmojiPackageHandler frees it.
        task.startDownload(manager.handler);
    }

    @Override
    public final void onFailure(int statusCode, String description) {
        LogUtil2.logInfo(
                "errorcode=" + statusCode + " " + description + " when getPackageDetail");
        PreferenceHelper.getInstance().putPackageDownState(
                task.getEmojiPackage().getGuid(), "nomal");
        task.state = DownloadTask.DownloadState.FAIL;
        DownloadStateNotifier.getInstance().notifyStateChanged(task);
        if (manager.downloadingTasks.size() >
                0) {
            if (manager.downloadingTasks.containsKey(
                    task.getEmojiPackage().getGuid())) {
                manager.downloadingTasks
                        .remove(task.getEmojiPackage().getGuid());
            }
        }

        // A failed detail request still hands its slot on, so the queue keeps moving without
        // waiting for another download to finish.
        final DownloadTask p = manager.pendingTasks.poll();
        if (null != p) {
            if (p instanceof EmojiPackageDownloadTask) {
                if (null == p.getEmojiPackage().getEmojis()
                            || p.getEmojiPackage().getEmojis().size() == 0) {
                    EmojiPackageDownloadTask dtask = (EmojiPackageDownloadTask) p;
                    manager.requestPackageDetail(dtask);
                    manager.downloadingTasks.put(dtask.getEmojiPackage().getGuid(),
                                             dtask);
                } else {
                    ((EmojiPackageDownloadTask) p).startDownload(manager.handler);
                }
            } else if (p instanceof ZipDownloadTask) {
                manager.startZipDownload((ZipDownloadTask) p);
            }
        }
    }
}
