/*
 * Receives the result of one event upload started by EventReporter.startUploadCycle. On success it
 * stores the cycle's start time as event_update_last_time, which moves the next due check. On
 * failure it passes the uploaded list back to EmojiDao.saveEvents and leaves the last time
 * unchanged, so the next cycle counts as due again.
 */
package com.ixdetec.bqmmsdk.event;

import android.content.SharedPreferences;

import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ErrorAwareCallback;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

import java.util.List;

final class EventUploadCallback extends ErrorAwareCallback {
    private SharedPreferences preferences;
    private long startTime;
    private EmojiDao eventManager;
    private List events;

    EventUploadCallback(CallbackOptions options, SharedPreferences settings, long time, EmojiDao manager, List evs) {
        super(options);
        preferences = settings;
        startTime = time;
        eventManager = manager;
        events = evs;
    }

    @Override
    public void onSuccess(Object result,
                          long time) {
        LogUtil2.logInfo("BQMMSDK onEventUpload success");
        // Uses the time the cycle began rather than the time the upload finished, so the next due
        // check is measured from that start.
        preferences.edit().putLong("event_update_last_time", startTime).apply();
    }

    @Override
    public void onFailure(int code,
                          String message) {
        eventManager.saveEvents(events);
        LogUtil2.logInfo("BQMMSDK onEventUpload fail");
    }
}
