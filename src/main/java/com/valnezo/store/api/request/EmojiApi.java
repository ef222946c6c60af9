/*
 * Emoji lookups: a single code uses GET, while code lists and promotion keywords are posted as a
 * codes JSON body built by buildCodesBody.
 */
package com.valnezo.store.api.request;

import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.StoreApi;
import com.valnezo.store.model.Emoticon;
import com.ixdetec.bqmmsdk.bean.PromotionLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmojiApi extends StoreApi {
    public final void getPromotionLinks(String keywords,
                                        ErrorAwareCallback<List<PromotionLink>> callback) {
        try {
            // The single keyword is wrapped in a one-element list so it can share the codes body.
            // PromotionCallback also receives the keyword for its parser and runs with
            // CallbackOptions.UI.
            ArrayList<String> keywordList = new ArrayList<>(1);
            keywordList.add(keywords);
            post("/emoji/promotion/codes", buildCodesBody(keywordList),
                    new PromotionCallback(this, CallbackOptions.UI, keywords, callback));
        } catch (Exception e) {
            // Errors here are only printed, and the callback is never called.
            e.printStackTrace();
        }
    }

    public final void getEmojiByCode(String code, ApiCallback<Emoticon> callback) {
        get("/emoji/code/" + code, new EmojiCodeCallback(this, CallbackOptions.Current, callback));
    }

    public final void getEmojisByCodes(List<String> codes,
                                       ErrorAwareCallback<List<Emoticon>> callback) {
        // An empty list sends no request and calls callSuccess with no arguments at once.
        if (codes.size() == 0) {
            callback.callSuccess();
            return;
        }
        try {
            post("/emoji/codes", buildCodesBody(codes),
                    new EmojiCodesCallback(this, CallbackOptions.Current, callback));
        } catch (JSONException e) {
            // A body that fails to build is only printed, and the callback is not called.
            e.printStackTrace();
        }
    }

    /**
     * For the codes a and b this yields {"codes":["a","b"]}, encoded with the platform default
     * charset.
     */
    private static byte[] buildCodesBody(List<String> codes) throws JSONException {
        JSONArray array = new JSONArray();
        for (String item : codes) {
            array.put(item);
        }

        JSONObject json = new JSONObject();
        json.put("codes", array);
        return json.toString().getBytes();
    }
}
