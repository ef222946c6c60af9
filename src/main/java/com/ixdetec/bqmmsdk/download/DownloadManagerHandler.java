/*
 * Runs on the main looper and turns task result messages into listener calls and queue progress.
 * EmojiTaskHandler sends codes 11 and 13 for success and failure of a single-emoji batch, and
 * WebEmojiHandler sends 16 and 17. EmojiPackageHandler or ZipDownloadHandler send 10 and 14 when a
 * package or zip finishes or fails. For 10 and 14 the handler frees the finished package's slot in
 * downloadingTasks and starts at most one pending task. It repeats the branch logic of
 * enqueuePackage without its preference write and without its slot-count check.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valnezo.store.api.request.CallbackApi;
import com.ixdetec.bqmmsdk.manager.EmojiListCallback;
import com.ixdetec.bqmmsdk.manager.WebEmojiCallback;
import com.ixdetec.bqmmsdk.bean.WebEmoji;

final class DownloadManagerHandler extends Handler {
    /**
     * Used to reach the manager's package-visible listener maps, task map, pending queue and
     * shared handler.
     */
    private DownloadManager2 manager;

    DownloadManagerHandler(final DownloadManager2 manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(final Message msg) {

        switch (msg.what) {
            case 11:
                EmojiDownloadTask emojiTask = (EmojiDownloadTask) msg.obj;
                // remove takes the listener out, so each package id is answered once.
                // startEmojiDownload must have registered a listener under this id, because remove
                // returns null otherwise.
                EmojiListCallback callback = manager.emojiListeners
                                                       .remove(emojiTask.getPackageId2());
                callback.onSuccess(emojiTask.getEmojis());
                break;
            case 13:
                EmojiDownloadTask emojiTask1 = (EmojiDownloadTask) msg.obj;
                EmojiListCallback callback1 = manager.emojiListeners
                                                        .remove(emojiTask1
                                                                        .getPackageId2());
                // A failed batch reaches the caller as an Exception through onError, not as an
                // empty list.
                callback1.onError(new Exception(
                                                "BQMM emoji download failed."));
                break;
            case 16:
                WebEmojiDownloadTask emojiTask3 = (WebEmojiDownloadTask) msg.obj;
                WebEmojiCallback<WebEmoji> callback3 = manager.webEmojiListeners
                                                        .remove(emojiTask3
                                                                        .getPackageId3());
                // The success result is the task's own web-emoji list, including entries whose
                // requests failed along the way.
                callback3.onSuccess(emojiTask3.getEmojis());
                break;
            case 17:
                WebEmojiDownloadTask emojiTask2 = (WebEmojiDownloadTask) msg.obj;
                WebEmojiCallback<WebEmoji> callback2 = manager.webEmojiListeners
                                                       .remove(emojiTask2
                                                                       .getPackageId3());
                new Exception("BQMM gif download failed.");
                // A failed web-emoji batch is reported to the caller through onEmpty, not onError.
                callback2.onEmpty();
                break;
            case 10:
                DownloadTask emojiPackageDownloadTask = (DownloadTask) msg.obj;

                if (!TextUtils.isEmpty(emojiPackageDownloadTask.getEmojiPackage()
                                                               .getGuid())) {
                    // Usage is reported only when the guid is non-empty. The broadcast below is
                    // sent either way.
                    CallbackApi.reportPackageUsage(
                                                   emojiPackageDownloadTask.getEmojiPackage()
                                                                           .getGuid(),
                                                   "download");
                }

                manager.broadcastPackageAdded(emojiPackageDownloadTask
                                                      .getEmojiPackage()
                                                      .getGuid(),
                                              emojiPackageDownloadTask
                                                      .getEmojiPackage());

                // Freeing the slot first keeps the count at or under two once the pending task
                // below takes one. A task that never entered the map, because it started with
                // emojis present, removes nothing.
                if (manager.downloadingTasks.size() > 0) {
                    if (manager.downloadingTasks.containsKey(emojiPackageDownloadTask.getEmojiPackage()
                                                                                     .getGuid())) {
                        manager.downloadingTasks
                                       .remove(emojiPackageDownloadTask.getEmojiPackage()
                                                                       .getGuid());
                    }
                }

                // Starts one pending task. A package without emojis requests detail and takes a
                // slot, a package with emojis starts at once, and a zip goes through
                // startZipDownload. An empty queue gives null and nothing starts.
                final DownloadTask p = manager.pendingTasks.poll();
                if (null != p) {
                    if (p instanceof EmojiPackageDownloadTask) {
                        if (null == p.getEmojiPackage().getEmojis()
                            || p.getEmojiPackage().getEmojis().size() == 0) {
                            EmojiPackageDownloadTask pdtask = (EmojiPackageDownloadTask) p;
                            manager.requestPackageDetail(pdtask);
                            manager.downloadingTasks.put(pdtask
                                                                 .getEmojiPackage()
                                                                 .getGuid(),
                                                         pdtask);
                        } else {
                            ((EmojiPackageDownloadTask) p).startDownload(manager.handler);
                        }
                    } else if (p instanceof ZipDownloadTask) {
                        manager.startZipDownload((ZipDownloadTask) p);
                    }
                }
                break;
            case 14:
                // On failure there is no usage report or broadcast, but the slot is freed and the
                // next pending task starts just as on success.
                DownloadTask emojiPackageDownloadTask1 = (DownloadTask) msg.obj;

                if (manager.downloadingTasks.size() > 0) {
                    if (manager.downloadingTasks.containsKey(emojiPackageDownloadTask1.getEmojiPackage()
                                                                                      .getGuid())) {
                        manager.downloadingTasks
                                       .remove(emojiPackageDownloadTask1.getEmojiPackage()
                                                                        .getGuid());
                    }
                }

                final DownloadTask o = manager.pendingTasks.poll();
                if (null != o) {
                    if (o instanceof EmojiPackageDownloadTask) {
                        if (null == o.getEmojiPackage().getEmojis()
                            || o.getEmojiPackage().getEmojis().size() == 0) {
                            EmojiPackageDownloadTask pdtask = (EmojiPackageDownloadTask) o;
                            manager.requestPackageDetail(pdtask);
                            manager.downloadingTasks.put(pdtask
                                                                 .getEmojiPackage()
                                                                 .getGuid(),
                                                         pdtask);
                        } else {
                            ((EmojiPackageDownloadTask) o).startDownload(manager.handler);
                        }
                    } else if (o instanceof ZipDownloadTask) {
                        manager.startZipDownload((ZipDownloadTask) o);
                    }
                }
                break;
            default:
                break;
        }
    }
}
