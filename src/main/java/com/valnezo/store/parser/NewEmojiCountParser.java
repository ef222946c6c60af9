/*
 * Reads the object under the key into a NewEmojiCount. Each field is set only when it is present
 * and not JSON null.
 */
package com.valnezo.store.parser;

import com.valnezo.sdk.cache.ImageCache;
import com.valnezo.store.model.NewEmojiCount;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewEmojiCountParser extends ImageCache<NewEmojiCount> {

    @Override
    public final Object constructFromObject(JSONObject json, String key) {
        return parseObject(json, key);
    }

    private static NewEmojiCount parseObject(JSONObject json, String key) {
        NewEmojiCount result = null;
        try {
            JSONObject jsonObject = json.getJSONObject(key);
            result = new NewEmojiCount();
            // Example: {"newEmojiCount":3} gives count 3 and timestamp null. A count that cannot
            // be read as an int throws, and the catch discards the half-filled object by resetting
            // result to null.
            if (jsonObject.has("newEmojiCount") && !jsonObject.isNull("newEmojiCount")) {
                result.setNewEmojiCount(jsonObject.getInt("newEmojiCount"));
            }
            if (jsonObject.has("newEmojiCountTimestamp") && !jsonObject.isNull("newEmojiCountTimestamp")) {
                result.setTimestamp(jsonObject.getString("newEmojiCountTimestamp"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
