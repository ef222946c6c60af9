/*
 * Turns an array element or a keyed object into an EmoticonPackage. If the key is missing, the
 * index is out of range or the value is not an object, getJSONObject throws, the stack trace is
 * printed and null is returned.
 */
package com.valnezo.store.parser;

import com.valnezo.sdk.cache.ImageCache;
import com.valnezo.store.model.EmoticonPackage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmoticonPackageParser extends ImageCache<EmoticonPackage> {

    @Override
    public final Object constructFromArray(JSONArray jsonArray, int index){
        return parseArrayItem(jsonArray, index);
    }


    @Override
    public final Object constructFromObject(JSONObject json, String key){
        return parseObject(json, key);
    }

    private static EmoticonPackage parseObject(JSONObject json, String key) {
        EmoticonPackage result = null;
        try {
            // getJSONObject never hands parse a null, so parse never returns null here; a null
            // result always means the JSON lookup failed.
            result = EmoticonPackage.parse(json.getJSONObject(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static EmoticonPackage parseArrayItem(JSONArray jsonArray, int index) {
        EmoticonPackage result = null;
        try {
            result = EmoticonPackage.parse(jsonArray.getJSONObject(index));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
