/*
 * Parses one sticker entry (text and type) from JSON. playGif starts showing a GIF in a
 * DTImageView for an ad session string, logs a view event and requests the GIF's info for that
 * request.
 */
package com.valnezo.sdk.util;

import android.text.TextUtils;

import com.valnezo.sdk.ValnezoSdk;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.sdk.widget.gallery.GifListView.GifLoadListener;
import com.ixdetec.baseframe.util.AdSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerItem {

    private String text;

    private int type = -1;

    public static void playGif(String adSession, String gifId, DTImageView imageView,
                               int requestWidth, int requestHeight, GifLoadListener listener) {

        AdSession session = AdSession.parseSession(adSession);

        // An unparsable session does nothing: no event, no load, no info request.
        if (session != null) {
            String sessionId = session.getSessionId();

            HashMap<String, String> eventParams = new HashMap<String, String>(2);
            eventParams.put("session_id", sessionId);
            eventParams.put("gif_id", gifId);
            String eventName = session.isTmpAdGif() ? "viewTmpAdGif" : "viewGif";
            ValnezoSdk.trackEventMap(eventName, eventParams);

            // The id is taken before loadGif and is handed back to the view with the info through
            // GifImageListener.
            int id = imageView.nextRequestId();
            imageView.loadGif(sessionId, session.getToken(), gifId, requestWidth, requestHeight, listener);

            // Fetch the GIF info and hand it to the view for this request id.
            ValnezoSdk.requestKeywords(gifId, new GifImageListener(imageView, id));

        }

    }


    public StickerItem(JSONObject data) throws JSONException {

        // getString throws JSONException when text is missing. type is read only for non-empty
        // text and otherwise stays -1; non-empty text without an integer type also throws.
        text = data.getString("text");
        if (!TextUtils.isEmpty(text)) {
            type = data.getInt("type");
        }

    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

}
