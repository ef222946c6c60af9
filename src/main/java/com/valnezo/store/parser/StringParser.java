/*
 * Reads a string from an array index or an object key. It returns null for an index past the end,
 * a missing key or a JSON null; other values go through optString, so a number 5 becomes "5".
 */
package com.valnezo.store.parser;

import com.valnezo.sdk.cache.ImageCache;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StringParser extends ImageCache<String> {

    @Override
    public final Object constructFromArray(JSONArray jsonArray, int index){
        return jsonArray.length() > index && !jsonArray.isNull(index) ? jsonArray.optString(index) : null;
    }

    @Override
    public final Object constructFromObject(JSONObject json, String key){
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }
}
