/*
 * Callback for one JavaScript request. It wraps whatever a native handler produces into a message
 * that carries the request's id and queues it on the PinkJSBridge for delivery back to the page.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsResponseCallback {
    private final String tag = "JsResponseCallback";
    private PinkJSBridge bridge;
    private String responseId;

    public JsResponseCallback(PinkJSBridge bridge, String responseId) {
        this.responseId = responseId;
        this.bridge = bridge;
    }

    /**
     * A null result becomes an empty JSON object and a String becomes {"msg": value}. A JSONObject
     * is sent as is, and any other type is only logged and never sent.
     */
    public void apply(Object data) {
        if (data == null) {
            apply(new JSONObject());
        } else {
            Log.i(tag, "apply:" + data.toString());
            // The checks compare exact classes, so a subclass of JSONObject would match neither
            // and would not be sent.
            if (data.getClass() == String.class) {
                JSONObject json = new JSONObject();

                try {
                    json.put("msg", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                apply(json);
            }

            if (data.getClass() == JSONObject.class) {
                apply((JSONObject) data);
            }
        }
    }

    /**
     * Builds {"responseId": id, "responseData": data}; the id is the callbackId the page sent, so
     * the page can match the reply to its request.
     */
    public void apply(JSONObject data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", responseId);
            message.put("responseData", data);
            bridge.queueMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
