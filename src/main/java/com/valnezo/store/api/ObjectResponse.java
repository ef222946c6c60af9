/*
 * Fills data from the data field using the parser's constructFromObject. A missing or null field,
 * or a parser exception, leaves data null.
 */
package com.valnezo.store.api;

import com.valnezo.sdk.cache.ImageCache;

import org.json.JSONObject;

public final class ObjectResponse<T> extends ApiResponse<T> {
    public ObjectResponse(String response, ImageCache<T> parser) {
        super(response);
        JSONObject json = getJson();
        if (json != null) {
            if (json.has("data") && !json.isNull("data")) {
                try {
                    data = (T) parser.constructFromObject(json, "data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
