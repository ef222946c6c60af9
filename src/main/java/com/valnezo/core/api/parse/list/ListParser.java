/*
 * Turns the JSON array stored under a given key into an ArrayList of GifResult through
 * DensityUtil.parseGifResults, for use as an ImageCache of that list type.
 */
package com.valnezo.core.api.parse.list;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.cache.ImageCache;
import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ListParser extends ImageCache<ArrayList<GifResult>> {

  @Override
  public final ArrayList<GifResult> constructFromObject(JSONObject result, String key) {
    return parseList(result, key);
  }

  private static ArrayList<GifResult> parseList(JSONObject result, final String key) {
    ArrayList<GifResult> list = null;
    // A missing or non-array key throws JSONException, which is printed and leaves the result
    // null.
    try {
      list = DensityUtil.parseGifResults(result.getJSONArray(key));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return list;
  }
}
