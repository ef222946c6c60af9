/*
 * Builds PromotionLink objects from array elements only. It passes the source given at
 * construction and a fixed 1 to PromotionLink.fromJSON, and any exception is printed and gives
 * null for that element.
 */
package com.valnezo.store.parser;

import com.valnezo.sdk.cache.ImageCache;
import com.ixdetec.bqmmsdk.bean.PromotionLink;

import org.json.JSONArray;

public final class PromotionLinkParser extends ImageCache<PromotionLink> {

    private String source;

    public PromotionLinkParser(String source){
        this.source = source;
    }

    @Override
    public final Object constructFromArray(JSONArray jsonArray, int index){
        return parseLink(jsonArray, index);
    }

    private PromotionLink parseLink(JSONArray jsonArray, int index){
        PromotionLink result = null;
        try {
            result = PromotionLink.fromJSON(jsonArray.getJSONObject(index), source, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
