/*
 * Asks the signed API for a promotion link for one code. The code is sent as the single element of
 * a JSON "codes" array to the promotion endpoint, and PromotionResponseHandler turns the reply
 * into a PromotionLink for the caller's callback.
 */
package com.ixdetec.sop.api.http;

import com.ixdetec.bqmmsdk.bean.PromotionLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionApi extends SignedApi {

    public static final PromotionApi instance = new PromotionApi();

    public interface PromotionCallback {
        void onFailure();

        void onSuccess(PromotionLink promotionLink);
    }

    public final void queryPromotion(String query, PromotionCallback callback) {
        JSONArray codes = new JSONArray();
        codes.put(query);
        JSONObject body = new JSONObject();
        try {
            body.put("codes", codes);
            post("/emoji/promotion/codes", null, body.toString().getBytes(), new PromotionResponseHandler(PromotionApi.this, callback, query));
        } catch (JSONException e) {
            e.printStackTrace();
            // This failure is reported on the calling thread, while network outcomes arrive on a
            // pool thread.
            callback.onFailure();
        }
    }

}
