/*
 * Coordinates emoji, web-emoji, zip and whole-package downloads, and gives each task one shared
 * main-looper handler so its completion message reaches DownloadManagerHandler. Package downloads
 * go through enqueuePackage. It marks the package as downloading in preferences and parks the task
 * in pendingTasks when downloadingTasks already holds two entries. Otherwise it fetches the
 * package detail first or starts the download at once. Single-emoji and web-emoji callers register
 * a listener keyed by package id, which the handler removes and calls when the task reports. The
 * maps and the queue are package-visible so the handler and PackageDetailCallback can free slots
 * and start the next pending task.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.valnezo.store.api.request.PackageApi;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.manager.EmojiListCallback;
import com.ixdetec.bqmmsdk.manager.WebEmojiCallback;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import com.ixdetec.bqmmsdk.bean.WebEmoji;

public final class DownloadManager2 {
    private static DownloadManager2 instance;

    private static Context appContext;

    public static synchronized DownloadManager2 getInstance() {
        if (null == instance) {
            // This must run before the constructor, because the handler field initializer calls
            // appContext.getMainLooper() and would throw on a null context.
            appContext = BqmmManager.getInstance().getContext();
            instance = new DownloadManager2();
        }

        return instance;
    }

    /**
     * Packages whose detail request or download is running, keyed by package guid. Its size is the
     * concurrency count that is compared with 2.
     */
    HashMap<String, DownloadTask> downloadingTasks = new HashMap<String, DownloadTask>();

    /**
     * Package or zip tasks waiting for a free slot. resumePending, DownloadManagerHandler and
     * PackageDetailCallback poll it from the head, in FIFO order.
     */
    LinkedBlockingDeque<DownloadTask> pendingTasks = new LinkedBlockingDeque<DownloadTask>();

    private LocalBroadcastManager broadcastManager;

    /**
     * A second start with the same package id replaces the earlier listener, so only the latest
     * one is answered.
     */
    HashMap<String, EmojiListCallback> emojiListeners = new HashMap<String, EmojiListCallback>();

    HashMap<String, WebEmojiCallback<WebEmoji>> webEmojiListeners = new HashMap<String, WebEmojiCallback<WebEmoji>>();

    /**
     * Every task started here reports to this handler, so result handling and listener calls run
     * on the main looper.
     */
    Handler handler = new DownloadManagerHandler(this,
                                                 appContext.getMainLooper());

    public final void startEmojiDownload(final EmojiDownloadTask task,
                                         final EmojiListCallback listener) {
        // The listener is registered before the start so the handler can find it under the same id
        // when the batch finishes.
        emojiListeners.put(task.getPackageId2(), listener);
        task.startDownload(handler);
    }

    public final void startWebEmojiDownload(final WebEmojiDownloadTask task,
                                            final WebEmojiCallback<WebEmoji> listener) {
        webEmojiListeners.put(task.getPackageId3(), listener);
        task.startDownload(handler);
    }

    public final void startZipDownload(final ZipDownloadTask task) {
        task.startDownload(handler);
    }

    public final void enqueuePackage(final EmojiPackageDownloadTask task) {
        PreferenceHelper.getInstance().putPackageDownState(
                task.getEmojiPackage().getGuid(), "downloading");

        // at most two packages are downloaded at the same time
        if (downloadingTasks.size() >= 2) {
            pendingTasks.offer(task);
        } else {
            // With no emoji list yet, the detail request fills the list and PackageDetailCallback
            // starts the download. Only this branch records the task in downloadingTasks. A
            // package that already has emojis starts at once without taking a slot.
            if (null == task.getEmojiPackage().getEmojis()
                    || task.getEmojiPackage().getEmojis().size() == 0) {
                requestPackageDetail(task);
                downloadingTasks.put(task.getEmojiPackage().getGuid(), task);
            } else {
                task.startDownload(handler);
            }
        }
    }

    /**
     * Starts one queued package if fewer than two are downloading, as a finished download does.
     */
    public final void resumePending() {
        if (downloadingTasks.size() < 2) {
            // An empty queue yields null, which fails the instanceof test, so the call then does
            // nothing. A package task re-enters enqueuePackage and writes its downloading state
            // again.
            DownloadTask task = pendingTasks.poll();
            if (task instanceof EmojiPackageDownloadTask) {
                enqueuePackage((EmojiPackageDownloadTask) task);
            }
        }
    }

    final void requestPackageDetail(EmojiPackageDownloadTask task) {
        // PackageDetailCallback receives the answer. On success it fills the package and starts
        // the download; on failure it frees the slot and moves the queue on.
        new PackageApi().getPackage(task.getEmojiPackage().getGuid(),
                                    new PackageDetailCallback(this, task));
    }

    protected final void broadcastPackageAdded(final String guid,
                                               final EmojiPackage emojiPackage) {
        broadcastManager = LocalBroadcastManager
                .getInstance(appContext);

        // Receivers of action notification_package get the add action, the guid and the package
        // itself. putExtra with an object requires EmojiPackage to be Serializable or Parcelable.
        Intent intent = new Intent("notification_package");
        intent.putExtra("notification_package", "1");
        intent.putExtra("packagechange_action",
                        "packagechange_action_add");
        intent.putExtra("packagechange_content", guid);
        intent.putExtra("packagechange_package",
                        emojiPackage);
        broadcastManager.sendBroadcast(intent);
    }
}
