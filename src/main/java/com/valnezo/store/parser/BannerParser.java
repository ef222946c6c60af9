/*
 * Wraps the object under the key in a Banner. A missing key still gives a Banner with all fields
 * null, not a null result.
 */
package com.valnezo.store.parser;

import com.valnezo.sdk.cache.ImageCache;
import com.valnezo.store.model.Banner;

import org.json.JSONObject;

public final class BannerParser extends ImageCache<Banner> {

    @Override
    public final Object constructFromObject(JSONObject json, String key) {
        return new Banner(json.optJSONObject(key));
    }
}
