/*
 * Adapts the raw HTTP callback to PromotionCallback for one query code. A successful reply is
 * parsed as JSON, and the first entry of its data_list becomes a PromotionLink that carries that
 * code; every other path ends in callback.onFailure.
 */
package com.ixdetec.sop.api.http;

import com.ixdetec.bqmmsdk.bean.PromotionLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PromotionResponseHandler implements HttpDispatcher.HttpCallback {

    private PromotionApi api;
    private PromotionApi.PromotionCallback callback;
    private String code;

    PromotionResponseHandler(PromotionApi api, PromotionApi.PromotionCallback callback, String code) {
        this.api = api;
        this.callback = callback;
        this.code = code;
    }

    @Override
    public final void onSuccess(String raw) {
        try {
            JSONObject resp = new JSONObject(raw);
            // A missing or null data_list, an empty array or a JSONException all fall through to
            // the onFailure call below; only the early return skips it, so each reply yields
            // exactly one callback.
            if (!resp.isNull("data_list")) {
                JSONArray array = resp.getJSONArray("data_list");
                if (array.length() > 0) {
                    callback.onSuccess(PromotionLink.fromJSON(array.getJSONObject(0), code, 2));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onFailure();
    }

    @Override
    public final void onFailure() {
        callback.onFailure();
    }

}
