/*
 * Builds usage events and hands each one to ValnezoSdk.forwardRequest, whose OpenIdCallback stamps
 * the open id on the event and saves it through EmojiDao. startPage records a start time per page
 * name, and endPage turns the elapsed milliseconds into a pageView event carrying the duration.
 * count and countWithParam build count events stamped with the current time. Optional parameters
 * are serialized to a JSON string by toJson, and the eventManager field is filled in by
 * OpenIdCallback rather than here.
 */
package com.ixdetec.bqmmsdk.event;

import android.text.TextUtils;

import com.valnezo.sdk.ValnezoSdk;
import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventTracker {

    /**
     * 页面计时开始时间，根据pageName存取特定页面停留时间
     */
    private Map<String, Long> pageStartTimes = new HashMap<>();

    /**
     * 事件持久化类
     */
    EmojiDao eventManager;

    /**
     * Null and empty are treated the same, so such string fields are left out of the JSON.
     */
    private static boolean isNullOrEmpty(String source) {
        return source == null || source.equals("");
    }

    //对事件参数进行json序列化
    private String toJson(BQMMEventParam eventParam) {
        // A field is added only when it is set: the index, promotion and count fields are skipped
        // at -1, playTime and fullscreen are sent only at zero or above, strings only when
        // non-empty, and url, video detail url and type only when non-null. For example, index 3
        // with nothing else set gives a JSON object holding only index 3.
        JSONObject json = new JSONObject();
        try {
            if (eventParam.getIndex() != -1) {
                json.put("index", eventParam.getIndex());
            }
            if (!isNullOrEmpty(eventParam.getDuration())) {
                json.put("duration", eventParam.getDuration());
            }
            if (!isNullOrEmpty(eventParam.getEmojiCode())) {
                json.put("emojiCode", eventParam.getEmojiCode());
            }
            if (!isNullOrEmpty(eventParam.getEmojiId())) {
                json.put("emojiId", eventParam.getEmojiId());
            }
            if (!isNullOrEmpty(eventParam.getIsNew())) {
                json.put("isNew", eventParam.getIsNew());
            }
            if (!isNullOrEmpty(eventParam.getPackageId())) {
                json.put("packageId", eventParam.getPackageId());
            }
            if (eventParam.getPromotion() != -1) {
                json.put("promotion", eventParam.getPromotion());
            }
            if (!isNullOrEmpty(eventParam.getCategoryId())) {
                json.put("categoryId", eventParam.getCategoryId());
            }
            if (!isNullOrEmpty(eventParam.getUnicodeString())) {
                json.put("unicodeString", eventParam.getUnicodeString());
            }
            if (!isNullOrEmpty(eventParam.getKeyword())) {
                json.put("keyword", eventParam.getKeyword());
            }
            if (!isNullOrEmpty(eventParam.getGifId())) {
                json.put("gifId", eventParam.getGifId());
            }
            if (eventParam.getCount() != -1) {
                json.put("count", eventParam.getCount());
            }
            if (!TextUtils.isEmpty(eventParam.getSessionId())) {
                json.put("session_id", eventParam.getSessionId());
            }

            if (eventParam.getPlayTime() >= 0) {
                json.put("play_time", eventParam.getPlayTime());
            }

            if (eventParam.getFullscreen() >= 0) {
                json.put("fullScreen", eventParam.getFullscreen());
            }

            if (eventParam.getVideoDetailUrl() != null) {
                json.put("video_detail_url", eventParam.getVideoDetailUrl());
            }
            if (eventParam.getUrl() != null) {
                json.put("url", eventParam.getUrl());
            }
            if (eventParam.getType() != null) {
                json.put("type", eventParam.getType());
            }

        } catch (JSONException e) {
            // A failed put is only printed, and the fields added before it are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    private BQMMEvent buildEvent(String event_title, String event_type, String timestamp, BQMMEventParam param) {
        BQMMEvent event = new BQMMEvent();
        event.setEvent_title(event_title);
        event.setEvent_type(event_type);
        event.setTimestamp(timestamp);
        // Without a param the event has no event_param at all, as with plain count.
        if (param != null) {
            event.setEvent_param(toJson(param));
        }
        return event;
    }

    /**
     * 设置页面开始
     *
     * @param pageName 页面名
     */
    public void startPage(String pageName) {
        long startTime = System.currentTimeMillis();
        // A second start for the same page overwrites the earlier time, so only the latest start
        // is measured.
        pageStartTimes.put(pageName, startTime);
    }

    /**
     * 设置页面结束
     *
     * @param event_title 页面标题
     */
    public void endPage(String event_title) {
        // -1 marks a page that has already ended; a missing or ended entry makes this call do
        // nothing, so each startPage yields at most one pageView.
        if (pageStartTimes.get(event_title) != null && pageStartTimes.get(event_title) != -1L) {
            long endTime = System.currentTimeMillis();
            // Duration in milliseconds, sent as a string; for example, start 1000 and end 4500
            // give "3500".
            long duration = endTime - pageStartTimes.get(event_title);
            BQMMEventParam param = new BQMMEventParam();
            param.setDuration(String.valueOf(duration));
            BQMMEvent event = buildEvent(event_title, "pageView", endTime + "", param);
            // Reset before sending so that a second endPage without a new startPage sends nothing.
            pageStartTimes.put(event_title, -1L);
            sendEvent(event);
        }
    }

    public void count(String event_title) {
        // The timestamp is milliseconds since the epoch, as a string.
        BQMMEvent event = buildEvent(event_title, "count", System.currentTimeMillis() + "", null);
        sendEvent(event);
    }

    public void countWithParam(String event_title, BQMMEventParam param) {
        BQMMEvent event = buildEvent(event_title, "count", System.currentTimeMillis() + "", param);
        sendEvent(event);
    }


    private void sendEvent(BQMMEvent event) {
        // Nothing is saved here; the event is stored only when the open id callback runs.
        ValnezoSdk.forwardRequest(new OpenIdCallback(this, event));
    }

}
