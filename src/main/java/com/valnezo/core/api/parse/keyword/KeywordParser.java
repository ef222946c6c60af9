/*
 * Turns the JSON array stored under the given key into a list of strings for the cache base class.
 */
package com.valnezo.core.api.parse.keyword;

import com.valnezo.sdk.cache.ImageCache;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the hot keywords, an array of strings under the key.
 */
public final class KeywordParser extends ImageCache<List<String>> {

    @Override
    public final List<String> constructFromObject(JSONObject result, String key) {
        JSONArray array = result.optJSONArray(key);
        // A missing key, or a value that is not an array, gives null rather than an empty list.
        if (array == null) {
            return null;
        }
        List<String> keywords = new ArrayList<String>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Each element is added in array order, so the list always has the array's length.
            keywords.add(array.optString(i));
        }
        return keywords;
    }
}
