/*
 * Packs a plain text and a session id into one string, and unpacks that string again. The packed
 * form is "@@" followed by TripleDesUtil output of three hex digits giving the text length, then
 * the text, then a JSON object holding session_id. encode builds the form that parse reads. Both
 * methods fall back to the bare text on failure, and parse then leaves sessionId null.
 */
package com.valnezo.store.session;

import com.valnezo.sdk.codec.tripledes.TripleDesUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionToken {
    public final String text;
    public final String sessionId;

    public SessionToken(String text, String sessionId) {
        this.text = text;
        this.sessionId = sessionId;
    }

    public static SessionToken parse(String text) {
        // Strings without the "@@" marker are taken as plain text with no session.
        if (text.startsWith("@@")) {
            try {
                String encoded = text.substring(2);
                String decoded = TripleDesUtil.decrypt(encoded);
                // three hex digits give the length of the plain text that follows
                int textLength = Integer.parseInt(decoded.substring(0, 3), 16);
                String plainText = decoded.substring(3, 3 + textLength);
                JSONObject json = new JSONObject(decoded.substring(3 + textLength));
                String sessionId = json.getString("session_id");
                return new SessionToken(plainText, sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new SessionToken(text, null);
    }

    private JSONObject buildSessionJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("session_id", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public final String encode() {
        try {
            JSONObject json = buildSessionJson();
            // %03X writes the length as at least three uppercase hex digits. For example, "hello"
            // (length 5) becomes "005hello{"session_id":...}" before encryption.
            String intermediate = String.format(Locale.ENGLISH, "%03X%s%s", text.length(), text, json);
            String encoded = TripleDesUtil.encrypt(intermediate);
            return "@@" + encoded;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the unmarked text is returned, so the session id is lost.
        return text;
    }
}
