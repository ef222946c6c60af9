/*
 * Builds one GifInfo from the first element of the JSON array under a given key, passing
 * ModelFactory.parse the key fixed at construction and the number 2.
 */
package com.valnezo.core.api.parse.single;

import com.valnezo.promotion.ModelFactory;
import com.valnezo.sdk.cache.ImageCache;
import com.ixdetec.baseframe.model.GifInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItemParser extends ImageCache<GifInfo> {

  private final String key;

  public ItemParser(String key) {
    this.key = key;
  }

  @Override
  public final GifInfo constructFromObject(JSONObject result, String key) {
    return parseItem(result, key);
  }

  private GifInfo parseItem(JSONObject result, final String key) {

    try {
      JSONArray array = result.getJSONArray(key);
      // An empty array, a missing key or a JSONException all give null.
      if (array.length() > 0) {
        return ModelFactory.parse(array.getJSONObject(0), this.key, 2);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return null;
  }
}
