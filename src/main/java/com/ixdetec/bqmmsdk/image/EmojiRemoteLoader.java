/*
 * Wraps emoji work into download tasks and hands them to DownloadManager2 through static methods;
 * the singleton instance holds no state. Package and zip tasks start as DOWNLOADING with zero
 * progress and are announced through DownloadStateNotifier. Single-emoji and web-emoji batches
 * report back through the callback passed in.
 */
package com.ixdetec.bqmmsdk.image;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.manager.EmojiListCallback;
import com.ixdetec.bqmmsdk.manager.WebEmojiCallback;
import com.ixdetec.bqmmsdk.download.DownloadManager2;
import com.ixdetec.bqmmsdk.download.DownloadStateNotifier;
import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.download.EmojiDownloadTask;
import com.ixdetec.bqmmsdk.download.EmojiPackageDownloadTask;
import com.ixdetec.bqmmsdk.download.WebEmojiDownloadTask;
import com.ixdetec.bqmmsdk.download.ZipDownloadTask;

import java.util.List;

/**
 * 表情及表情包下载
 */
public final class EmojiRemoteLoader {

    private static EmojiRemoteLoader instance;

    public static synchronized EmojiRemoteLoader getInstance() {

        if (instance == null) {

            instance = new EmojiRemoteLoader();
        }
        return instance;
    }

    public static void startPackageDownload(final EmojiPackage emojiPackage) {

        EmojiPackageDownloadTask task = new EmojiPackageDownloadTask();
        task.setEmojiPackage(emojiPackage);
        task.setProgress(0.0f);
        task.state = DownloadTask.DownloadState.DOWNLOADING;
        // The step total is twice the emoji count plus one, e.g. 10 emojis give 21. With a null or
        // empty list the total is left at the task's default.
        if (emojiPackage.getEmojis() != null && emojiPackage.getEmojis().size() != 0) {
            task.setTotal(emojiPackage.getEmojis().size() * 2 + 1);
        }
        DownloadManager2.getInstance().enqueuePackage(task);
        // Listeners learn of the DOWNLOADING state only after the task has been handed to the
        // manager.
        DownloadStateNotifier.getInstance().notifyStateChanged(task);
    }

    public static void addCompletedPackage(EmojiPackage emojiPackage) {
        ZipDownloadTask task;
        task = new ZipDownloadTask();
        task.setEmojiPackage(emojiPackage);
        task.setProgress(0.0f);
        task.state = DownloadTask.DownloadState.DOWNLOADING;
        // A zip download counts as a single step, so its total is 1.
        task.setTotal(1.0f);
        DownloadManager2.getInstance().startZipDownload(task);
        DownloadStateNotifier.getInstance().notifyStateChanged(task);
    }

    public static void loadEmojis(List<Emoji> emojis, final EmojiListCallback callback) {

        EmojiDownloadTask task = new EmojiDownloadTask();
        task.setEmojis(emojis);
        // The package id comes from the task object's hash code, not from an emoji package guid,
        // so an ad-hoc batch gets its own id string.
        task.setPackageId(String.valueOf(task.hashCode()));

        DownloadManager2.getInstance().startEmojiDownload(task, callback);
    }

    public static void loadWebEmojis(List<WebEmoji> emojis, final WebEmojiCallback<WebEmoji> callback) {

        WebEmojiDownloadTask task = new WebEmojiDownloadTask();
        task.setEmojis(emojis);
        // Uses the same hash-code id scheme as loadEmojis, for web emojis.
        task.setPackageId(String.valueOf(task.hashCode()));

        DownloadManager2.getInstance().startWebEmojiDownload(task, callback);
    }
}
