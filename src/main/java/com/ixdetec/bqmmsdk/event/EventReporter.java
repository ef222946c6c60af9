/*
 * Static entry point that records SDK usage events through one shared EventTracker and runs a
 * self-rescheduling upload loop on a background Looper. startUploadCycle works out, from the
 * stored last-upload time and interval, whether to upload now or wait, then posts message 100 to
 * UpdateHandler. While the shared scheduled flag is true, UpdateHandler answers each 100 by
 * calling startUploadCycle again. cancelScheduled posts message 101, which clears that flag so the
 * next 100 ends the loop. The interval adapts to how many events are stored, and
 * EventUploadCallback records the upload time only on success.
 */
package com.ixdetec.bqmmsdk.event;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.valnezo.executor.BackgroundThreads;
import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.request.CallbackApi;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.List;

public final class EventReporter {

    /**
     * 用于判断是否继续发送消息给handler
     */
    static boolean scheduled = false;

    /**
     * 使用后台线程的Looper进行handler的初始化
     */
    private final static Handler handler = new UpdateHandler(BackgroundThreads.backgroundHandler.getLooper());

    /**
     * One tracker serves every static page and count call, so a page started through one caller
     * can be ended through another.
     */
    private final static EventTracker tracker = new EventTracker();

    /**
     * 发送消息给handler,让handler停止上传循环
     */
    public static void cancelScheduled() {
        // A delayed 100 already in the queue still arrives, but UpdateHandler ignores it once this
        // message has cleared scheduled.
        handler.sendEmptyMessage(101);
    }

    /**
     * 开始事件计时上传循环
     */
    public static void startUploadCycle() {
        // Set before any work so that a 100 reaching UpdateHandler re-enters this method; only a
        // later 101 clears it.
        scheduled = true;
        //获取发送的上下文和时间
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(BqmmManager.getInstance().getContext());
        long currentTime = System.currentTimeMillis();
        //获取更新时间和间隔
        long lastUpdate = settings.getLong("event_update_last_time", 0);
        // -1 marks a missing stored interval, which is then replaced by 24 hours.
        int interval = settings.getInt("event_update_interval", -1);
        if (interval == -1) {
            interval = 86400000; // 24 hours
        }
        // Due when the last successful upload is older than the interval; lastUpdate defaults to
        // 0, so the first call on a device is always due.
        if (currentTime > lastUpdate + interval) {
            EmojiDao eventManager = EmojiDao.getInstance();
            long count = eventManager.countEvents();
            float rate;
            // The rate is 100 divided by the stored event count, capped at 2, and is 2 when there
            // are no events; for example 400 events give 0.25, and 50 or fewer give 2.
            if (count <= 0) {
                rate = 2.0f;
            } else {
                rate = 100.0f / count;
                if (rate > 2.0f) {
                    rate = 2.0f;
                }
            }
            // The interval changes only when the rate is below 0.5 or above 1.5, that is, more
            // than 200 or at most 66 stored events. For example, 400 events turn 86400000 into
            // 21600000 (6 hours), and 0 events double it. The compound assignment truncates the
            // float product to int, and the bounds keep the result between 1 and 48 hours.
            if (rate < 0.5 || rate > 1.5) {
                interval *= rate;
                if (interval < 60000) {
                    interval = 60000;
                } else if (interval > 172800000) {
                    interval = 172800000;
                }
            }
            // The stored value feeds the next cycle, so changes compound: with no events
            // lastUpdate never moves, each cycle stays due, and the interval doubles every time
            // until it reaches the 48-hour cap.
            settings.edit().putInt("event_update_interval", interval).apply();
            // The next cycle is queued before the upload starts, so the loop goes on whether the
            // upload succeeds or fails.
            handler.sendEmptyMessageDelayed(100, interval);
            if (count > 0) {
                List<BQMMEvent> events = eventManager.loadEvents(100);
                // The callback gets currentTime, which it stores as the last upload time only on
                // success, and this same list, which it saves again on failure.
                new CallbackApi().reportEvents(events, new EventUploadCallback(CallbackOptions.Background, settings, currentTime, eventManager, events));
            }
        } else {
            // Not due yet: wait exactly the time left until lastUpdate + interval, then check
            // again.
            handler.sendEmptyMessageDelayed(100, lastUpdate + interval - currentTime);
        }
    }

    /**
     * 开始页面事件
     *
     * @param title 页面名称
     */
    public static void startPage(String title) {
        tracker.startPage(title);
    }

    /**
     * 结束页面事件
     *
     * @param title 页面名称
     */
    public static void endPage(String title) {
        tracker.endPage(title);
    }

    public static void count(String title) {
        tracker.count(title);
    }

    public static void countWithParam(String title, BQMMEventParam eventParam) {
        // A null param is logged and dropped rather than being recorded as a plain count.
        if (eventParam == null) {
            LogUtil2.logInfo("event param is null");
            return;
        }
        tracker.countWithParam(title, eventParam);
    }

    /**
     * Event titles; callers such as StickerViewCounter pass name() as the title string.
     */
    public enum EventType {
        clickTabAt,
        clickSendButton,
        openKeyboard,
        closeKeyboard,
        clickShopTab,
        clickDefaultTab,
        clickRecommendTab,
        clickPreloadTab,
        clickDownloadedPackage,
        initializeKeyboardSuccess,
        initializeKeyboardFail,
        visitTimeOnKeyboard,
        downloadPreloadPackage,
        clickBigEmojiOnKeyboard,
        clickSmallEmojiOnKeyboard,
        longPressBigEmojiOnKeyboard,
        longPressSmallEmojiOnKeyboard,
        clickPopupEmoji,
        showEmojiPopup,
        downloadRecommendPackage,
        clickBackButtonOnShopPage,
        clickSettingButtonOnShopPage,
        downloadPackageOnShopPage,
        clickPackageItemOnShopPage,
        clickShopBanner,
        loadShopPageSuccess,
        loadShopPageFail,
        visitTimeOnShopPage,
        downloadPackageOnPackageDetailPage,
        longPressEmojiOnPackageDetailPage,
        clickBackOnPackageDetailPage,
        loadPackageDetailPageSuccess,
        loadPackageDetailPageFail,
        visitTimeOnPackageDetailPage,
        removePackageOnMyEmojisPage,
        clickBackOnMyEmojisPage,
        clickSortOnMyEmojisPage,
        clickPackageItemOnEmojisPage,
        clickBackOnEmojiPreviewPage,
        downloadPackageOnEmojiPreviewPage,
        clickPackageItemOnEmojiPreviewPage,
        loadEmojiPreviewPageSuccess,
        loadPackageEmojiPreviewPageFail,
        visitTimeOnEmojiPreviewPage,
        clickUnicodeEmojionKeyboard,
        longPressUnicodeEmojionKeyboard,
        clickGIFButton,
        openLandingPageSuccess,
        openLandingPageFail,
        viewEmoji
    }
}
