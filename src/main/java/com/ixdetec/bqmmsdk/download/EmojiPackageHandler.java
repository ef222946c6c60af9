/*
 * Collects per-file replies for one EmojiPackageDownloadTask on the main looper. Each 8 notifies
 * observers and, while the task is DOWNLOADING, advances progress. When progress reaches the
 * total, it stores the package and each emoji with its cached thumbnail and image paths, writes
 * nomal as the package state, sets DONE and sends 10 to the task's listener. A 9 marks the task
 * FAIL at once and sends 14.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.baseframe.util.FileUtils2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

import java.util.List;

final class EmojiPackageHandler extends Handler {
    private EmojiPackageDownloadTask task;

    EmojiPackageHandler(final EmojiPackageDownloadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 8:
                // Observers hear about every 8, before the count and whatever the state.
                DownloadStateNotifier.getInstance().notifyStateChanged(task);
                synchronized (task) {
                    // Replies count only in DOWNLOADING, which PackageDetailCallback.onSuccess
                    // sets before it starts the download. A task started another way needs that
                    // state set first, or it never reaches completion.
                    if (task.state
                            .equals(DownloadTask.DownloadState.DOWNLOADING)) {
                        task.setProgress(task.getProgress() + 1);
                        // For 2 emojis the total is 5, so the fifth counted reply triggers the
                        // save.
                        if (task.getProgress() == task.getTotal()) {
                            EmojiPackage emojiPackage = task.getEmojiPackage();
                            List<Emoji> emojis = emojiPackage.getEmojis();
                            final Context context = BqmmManager.getInstance().getContext();
                            final EmojiDao dao = EmojiDao.getInstance();

                            // The package row is saved before its emojis.
                            dao.saveEmojiPackage(emojiPackage);

                            for (int i = 0; i < emojis.size(); i++) {
                                Emoji emoji = emojis.get(i);
                                // Each emoji's stored paths come from FileUtils2: kind 1 gives the
                                // thumbnail path and kind 2 the image path.
                                emoji.setPathofThumb(FileUtils2.getEmojiCachePath(context,
                                                                                  emojiPackage
                                                                                          .getGuid()
                                        , emoji.getGuid(), 1));
                                emoji.setPathofImage(FileUtils2.getEmojiCachePath(context,
                                                                                  emojiPackage
                                                                                          .getGuid()
                                        , emoji.getGuid(), 2));
                                dao.saveEmoji(emoji);
                            }
                            PreferenceHelper.getInstance()
                                            .putPackageDownState(
                                                                 task.getEmojiPackage()
                                                                     .getGuid(),
                                                                 "nomal");
                            // DONE is set before the second notification so observers see the
                            // final state. Message 10 then makes DownloadManagerHandler broadcast
                            // the package and free its slot.
                            task.state = DownloadTask.DownloadState.DONE;
                            DownloadStateNotifier.getInstance().notifyStateChanged(task);
                            Message msg2 = task.listener.obtainMessage();
                            msg2.what = 10;
                            msg2.obj = task;
                            task.listener.sendMessage(msg2);
                        }
                    }
                }
                break;

            case 9:
                // One failed file ends the package. Because the state is then FAIL, later 8
                // replies for the same task are no longer counted.
                PreferenceHelper.getInstance().putPackageDownState(
                        task.getEmojiPackage().getGuid(), "nomal");
                task.state = DownloadTask.DownloadState.FAIL;
                DownloadStateNotifier.getInstance().notifyStateChanged(task);
                Message msg2 = task.listener.obtainMessage();
                msg2.what = 14;
                msg2.obj = task;
                task.listener.sendMessage(msg2);
                break;
            default:
                break;
        }
    }
}
