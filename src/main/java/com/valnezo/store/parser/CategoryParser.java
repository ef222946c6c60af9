/*
 * Turns an array element or a keyed object into a Category. When the lookup or a required category
 * field fails, it prints the stack trace and returns null.
 */
package com.valnezo.store.parser;

import com.valnezo.sdk.cache.ImageCache;
import com.valnezo.store.model.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryParser extends ImageCache<Category> {

    @Override
    public final Object constructFromArray(JSONArray jsonArray, int index){
        return parseArrayItem(jsonArray, index);
    }

    @Override
    public final Object constructFromObject(JSONObject json, String key) {
        return parseObject(json, key);
    }

    /**
     * Catches any exception here, while the array path below catches only JSONException.
     */
    private static Category parseObject(JSONObject json, String key) {
        Category result = null;
        try {
            result = new Category(json.getJSONObject(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Category parseArrayItem(JSONArray jsonArray, int index) {
        Category result = null;
        try {
            // getJSONObject throws for an index out of range or a non-object element, and both
            // cases end as null.
            result = new Category(jsonArray.getJSONObject(index));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
