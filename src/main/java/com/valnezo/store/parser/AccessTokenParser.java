/*
 * Reads a token object under the given key. It builds a ResourceHelper from access_token and
 * expires_in only when both are usable, and otherwise returns null.
 */
package com.valnezo.store.parser;

import android.text.TextUtils;

import com.valnezo.sdk.cache.ImageCache;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import org.json.JSONObject;

public final class AccessTokenParser extends ImageCache<ResourceHelper> {

    @Override
    public final Object constructFromObject(JSONObject json, String key) {
        ResourceHelper res = null;
        JSONObject jsonObject = json.optJSONObject(key);
        if (jsonObject != null) {
            // The has and isNull checks make an absent or JSON-null token come out as null rather
            // than as text.
            String accessToken = (jsonObject.has("access_token") && !jsonObject.isNull("access_token"))
                    ? jsonObject.optString("access_token", null)
                    : null;
            // -1 marks a missing expiry, so {"access_token":"abc"} returns null while an
            // expires_in of 0 is accepted.
            long expiresIn = jsonObject.optLong("expires_in", -1);
            if (!TextUtils.isEmpty(accessToken) && expiresIn >= 0) {
                res = new ResourceHelper(accessToken, expiresIn);
            }
        }
        return res;
    }

}
