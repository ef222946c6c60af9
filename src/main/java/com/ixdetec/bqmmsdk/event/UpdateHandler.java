/*
 * Runs the upload loop's control messages on the Looper it is given: 100 re-enters
 * EventReporter.startUploadCycle only while EventReporter.scheduled is true, and 101 clears that
 * flag to stop the loop.
 */
package com.ixdetec.bqmmsdk.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class UpdateHandler extends Handler {


    UpdateHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 100: 继续上传循环
            case 100:
                // Checking the flag here lets a cancel stop the loop at the next tick without
                // removing the queued message.
                if (EventReporter.scheduled) {
                    EventReporter.startUploadCycle();
                }
                break;
            // 101: 停止上传循环
            case 101:
                EventReporter.scheduled = false;
                break;
            default:
                break;
        }
    }
}
