/*
 * Reports analytics to the callback endpoints: event batches, emoji usages and package usages are
 * each turned into JSON or parameters and posted. Only reportEvents takes a caller callback; the
 * other two log the outcome through their own request callbacks.
 */
package com.valnezo.store.api.request;

import android.text.TextUtils;

import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.StoreApi;
import com.valnezo.store.model.Emoticon;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CallbackApi extends StoreApi {
    public final void reportEvents(List<BQMMEvent> events, ErrorAwareCallback<String> callback) {
        // An empty list sends nothing and never calls the callback.
        if (events.size() > 0) {
            try {
                JSONArray eventsArray = new JSONArray();
                for (BQMMEvent event : events) {
                    JSONObject item = new JSONObject();
                    item.put("event_title", event.getEvent_title());
                    item.put("event_type", event.getEvent_type());
                    item.put("timestamp", event.getTimestamp());
                    if (!TextUtils.isEmpty(event.getEvent_param())) {
                        // event_param must hold a JSON object string; otherwise the JSONException
                        // is caught below and reported as a 500 failure.
                        item.put("event_param", new JSONObject(event.getEvent_param()));
                    }
                    eventsArray.put(item);
                }
                JSONObject payload = new JSONObject();
                payload.put("sdk_mode", "im");
                payload.put("events", eventsArray);
                // The openid of the first event stands for the whole batch.
                payload.put("openid", events.get(0).getOpen_id());
                post("/callback/events",
                        payload.toString().getBytes(),
                        new EventCallback(this, CallbackOptions.Current, callback));
            } catch (Exception e) {
                e.printStackTrace();
                // Any build error reaches the caller as a 500 carrying the exception's message.
                callback.callFailure(500, e.getLocalizedMessage());
            }
        }
    }

    /**
     * There is no caller callback, so build errors are only printed, and an empty list still posts
     * an empty usages array.
     */
    public final void reportEmojiUsages(String action, List<Emoticon> emojis) {
        try {
            JSONArray emojisArray = new JSONArray();
            for (Emoticon emoticon : emojis) {
                JSONObject item = new JSONObject();
                item.put("emoji_id", emoticon.getGuid());
                item.put("emoji_text", emoticon.getEmoText());
                item.put("action", action);
                // package_id is left out when the id is null or empty.
                if (emoticon.getPackageId() != null && !emoticon.getPackageId().equals("")) {
                    item.put("package_id", emoticon.getPackageId());
                }
                emojisArray.put(item);
            }

            JSONObject payload = new JSONObject();
            payload.put("usages", emojisArray);
            post("/callback/emojis", payload.toString().getBytes(),
                    new EmojiUsageCallback(this, CallbackOptions.Current, action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends action as a request parameter with a null body, unlike the JSON bodies above.
     */
    public static void reportPackageUsage(String packageId, String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        requireStore().post("/callback/package/" + packageId, params, null,
                new PackageUsageCallback(CallbackOptions.Current, action));
    }
}
