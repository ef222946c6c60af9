/*
 * Counts replies for one EmojiDownloadTask on the main looper. When 2n replies have arrived, it
 * sends the listener 11 if none failed and 13 if any did.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class EmojiTaskHandler extends Handler {
    private EmojiDownloadTask task;
    /**
     * Set by the first 9 and kept for the rest of the batch, so later successes still end in 13.
     */
    private boolean failed;

    EmojiTaskHandler(final EmojiDownloadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 8:
                task.setProgress(task.getProgress() + 1);
                // The listener gets the failure message if any request of the task failed.
                if (task.getProgress() == (task.emojis.size()
                        << 1)) {
                    Message msg2 = task.listener.obtainMessage();
                    msg2.what = failed ? 13 : 11;
                    msg2.obj = task;
                    task.listener.sendMessage(msg2);
                }
                break;

            case 9:
                failed = true;
                task.setProgress(task.getProgress() + 1);
                if (task.getProgress() == (task.emojis.size()
                        << 1)) {
                    Message msg2 = task.listener.obtainMessage();
                    msg2.what = 13;
                    msg2.obj = task;
                    task.listener.sendMessage(msg2);
                }

                break;
            default:
                break;
        }
    }
}
