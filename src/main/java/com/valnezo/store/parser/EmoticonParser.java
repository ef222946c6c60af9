/*
 * Turns an array element or a keyed object into an Emoticon using opt lookups. A missing or
 * non-object value gives null without throwing or printing anything.
 */
package com.valnezo.store.parser;

import com.valnezo.sdk.cache.ImageCache;
import com.valnezo.store.model.Emoticon;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EmoticonParser extends ImageCache<Emoticon> {

    @Override
    public final Object constructFromArray(JSONArray jsonArray, int index) {
        return Emoticon.parse(jsonArray.optJSONObject(index));
    }

    @Override
    public final Object constructFromObject(JSONObject json, String key) {
        return Emoticon.parse(json.optJSONObject(key));
    }
}
