/*
 * Carries the asynchronous /whitelist/check result back to WhitelistManager.getClientCode, which
 * waits on the manager's monitor. Results go into one-slot arrays shared with that method, and
 * both callbacks notify the manager. On success the status and parsed response are stored and
 * updatedFlag is set. Parse errors and transport failures log a failed-update event instead.
 */
package com.valnezo.api;

import com.valnezo.core.api.parse.detail.DetailParser;
import com.valnezo.core.api.request.ApiRequest;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.sdk.cache.ImageCache;
import com.valnezo.sdk.util.StickerListResponse;

import java.util.concurrent.atomic.AtomicBoolean;

final class WhitelistCheckHandler extends ApiRequest.Callback {

    private WhitelistManager manager;
    /**
     * One-slot holders created by the waiting getClientCode call; index 0 is the only slot read or
     * written.
     */
    private int[] errCodeHolder;
    private StickerListResponse[] responseHolder;
    private AtomicBoolean updatedFlag;

    WhitelistCheckHandler(WhitelistManager manager,
                          CallbackOptions options,
                          int[] errCodeHolder,
                          StickerListResponse[] responseHolder,
                          AtomicBoolean updatedFlag) {
        super(options);
        this.manager = manager;
        this.errCodeHolder = errCodeHolder;
        this.responseHolder = responseHolder;
        this.updatedFlag = updatedFlag;
    }

    @Override
    protected final void onSuccess(Object data) {
        String stickerJson = (String)data;

        // Writes happen under the manager's lock, so the waiter sees them once its wait ends.
        // updatedFlag is set even after a parse error, so a waiter that checks later skips its
        // wait.
        synchronized (manager) {
            try {
                ImageCache cache = new ImageCache(stickerJson, new DetailParser());
                this.errCodeHolder[0] = cache.getStatus();
                this.responseHolder[0] = (StickerListResponse) cache.getData();
            } catch (Exception e) {
                e.printStackTrace();
                manager.reportUpdateFailure();
            }
            updatedFlag.set(true);
            manager.notifyAll();
        }
    }

    @Override
    protected final void onFailure(int errCode, String errMsg) {
        // updatedFlag stays false and errCodeHolder keeps -1 here, so the notify only wakes the
        // waiter, and no changes are applied.
        synchronized (manager) {
            manager.reportUpdateFailure();
            manager.notifyAll();
        }
    }
}
