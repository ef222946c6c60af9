/*
 * Turns a titled event and its JSON parameters into a stored upload item once an open id is
 * delivered, then asks the shared uploader to schedule a send with the client's app id and key.
 */
package com.valnezo.api;

import com.valnezo.core.eventlog.EventUploader;
import com.valnezo.sdk.codec.gif.GifUtil;

import org.json.JSONObject;

final class EventLogger implements OpenIdCallback {

    private String eventTitle;
    private JSONObject eventParams;
    private ValnezoClient client;

    EventLogger(ValnezoClient client, String title, JSONObject params) {
        this.client = client;
        this.eventTitle = title;
        this.eventParams = params;
    }

    @Override
    public final void onOpenIdReceived(String openId) {
        try {
            // The payload is one JSON string holding the title and the params object; the open id,
            // which may be null, is passed to the item beside it.
            JSONObject params = new JSONObject();
            params.put("event_title", eventTitle);
            params.put("event_params", eventParams);
            GifUtil eventItem = new GifUtil(client.config.getAppId(), openId,
                    params.toString());
            EventUploader.instance.saveItem(eventItem);
            EventUploader.instance.scheduleUpload(new EventUploader.UploadConfig(client.config.getAppId(), client.config.getAppKey()));
        } catch (Exception e) {
            // Any exception, including a JSON error, is printed and the event is dropped without
            // retry.
            e.printStackTrace();
        }
    }
}
