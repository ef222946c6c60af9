/*
 * Builds a StickerListResponse from the JSON object under the given key, and returns null whenever
 * that fails.
 */
package com.valnezo.core.api.parse.detail;

import com.valnezo.sdk.cache.ImageCache;
import com.valnezo.sdk.util.StickerListResponse;

import org.json.JSONObject;

/**
 * Wraps the object under the key in a StickerListResponse.
 */
public final class DetailParser extends ImageCache<StickerListResponse> {

  @Override
  public final StickerListResponse constructFromObject(JSONObject result, String key) {
    return parseDetail(result, key);
  }

  private static StickerListResponse parseDetail(JSONObject result, final String key) {
    StickerListResponse response = null;

    try {
      // A missing key, a value that is not an object, or any exception from the constructor is
      // printed and leaves response null.
      response = new StickerListResponse(result.getJSONObject(key));
    } catch (Exception e) {
      e.printStackTrace();
    }

    return response;
  }
}
