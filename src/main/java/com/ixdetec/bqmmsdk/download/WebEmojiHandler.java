/*
 * Counts replies for one WebEmojiDownloadTask on the main looper. On the reply that brings the
 * count to the list size, it sends 16 if that reply was an 8 and 17 if it was a 9.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WebEmojiHandler extends Handler {
    private WebEmojiDownloadTask task;

    WebEmojiHandler(final WebEmojiDownloadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 8:
                task.setProgress(task.getProgress() + 1);
                // With 4 emojis the fourth reply of either kind sends the result, and earlier
                // replies only advance the count.
                if (task.getProgress() == task.emojis.size()) {
                    Message resultMsg = task.listener.obtainMessage();
                    resultMsg.what = 16;
                    resultMsg.obj = task;
                    task.listener.sendMessage(resultMsg);
                }
                break;

            case 9:
                task.setProgress(task.getProgress() + 1);
                if (task.getProgress() == task.emojis.size()) {
                    Message resultMsg = task.listener.obtainMessage();
                    resultMsg.what = 17;
                    resultMsg.obj = task;
                    task.listener.sendMessage(resultMsg);
                }
                break;
            default:
                break;
        }
    }
}
