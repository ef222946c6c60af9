/*
 * Parses the user auth response stream. On status 0 it stores data.openid in the client's config.
 * Otherwise it logs the status and message and clears the open id. Every path that returns gives
 * null, so callers learn the outcome only through the config.
 */
package com.valnezo.api;

import android.util.Log;

import com.valnezo.core.api.request.ResponseParser;
import com.valnezo.sdk.DensityUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class UserAuthHandler implements ResponseParser {

    private ValnezoClient owner;

    UserAuthHandler(ValnezoClient owner) {
        this.owner = owner;
    }

    @Override
    public final Object parse(InputStream inputStream) throws IOException {
        // An IOException from reading the stream propagates and leaves the open id unchanged.
        String response = DensityUtil.readStream(inputStream);

        try {
            JSONObject json = new JSONObject(response);
            int errCode = json.getInt("status");
            if (errCode == 0) {
                JSONObject data = json.getJSONObject("data");
                String openId = data.getString("openid");
                owner.config.setOpenId(openId);
                return null;
            } else
               Log.w("StickerSdk", "API returned " + json.getInt("status") + " " + json.optString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on a nonzero status and on any JSON error, such as a missing data or openid
        // field, so a failed auth never leaves an old open id behind.
        owner.config.setOpenId(null);

        return null;
    }
}
