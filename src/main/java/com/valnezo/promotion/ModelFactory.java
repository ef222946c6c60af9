/*
 * Converts promotion data between JSON objects and GifInfo models. parse reads the fields and maps
 * the type name to a number, toJson writes them back with the reverse lookup, and createDefault
 * makes a type 0 model that ends one day from now.
 */
package com.valnezo.promotion;

import com.ixdetec.baseframe.model.GifInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModelFactory {

    private static HashMap<String, Integer> promotionTypes = new HashMap<>(2);

    static {
        promotionTypes.put("page", 1);
        promotionTypes.put("video", 2);
    }

    private static String typeName(int type) {
        for (Map.Entry<String, Integer> entry : promotionTypes.entrySet()) {
            // Integer.equals compares boxed values, so 2 finds "video", while 0 and any unlisted
            // number fall through to "unknown".
            if (entry.getValue().equals(type)) {
                return entry.getKey();
            }
        }
        return "unknown";
    }

    public static GifInfo createDefault() {
        GifInfo info = new GifInfo();
        info.setType(0);
        // 24 * 3600 * 1000L is 86,400,000 ms, one day; the long literal keeps the product in long.
        info.setEndTime(System.currentTimeMillis() + 24 * 3600 * 1000L);
        return info;
    }

    public static GifInfo parse(JSONObject obj, String attachGif, int attachTextType) {
        if (obj == null) {
            return null;
        }
        GifInfo info = new GifInfo();
        String type = obj.optString("promotion_type");
        // A missing or unknown promotion_type yields an empty or unlisted string and so type 0,
        // while "page" gives 1.
        int promotionType = promotionTypes.containsKey(type) ? promotionTypes.get(type) : 0;
        info.setType(promotionType);
        // The subtype is fixed at 2 whatever the JSON holds, and attachGif comes from the caller,
        // not from obj.
        info.setSubType(2);
        info.setAttachGif(attachGif);
        info.setUrl(obj.optString("promotion_url"));
        info.setIcon(obj.optString("promotion_icon"));
        // optLong and optInt return 0 for missing fields, just as optString returns an empty
        // string.
        info.setEndTime(obj.optLong("promotion_end_time"));

        JSONArray promotionTextList = obj.optJSONArray("promotion_text_list");
        if (promotionTextList != null) {
            try {
                // With a one-element array the first text is set, then getString(1) throws and the
                // second stays unset; an empty array sets neither.
                info.setFirstText(promotionTextList.getString(0));
                info.setSecondText(promotionTextList.getString(1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        info.setVideoTitle(obj.optString("promotion_video_title"));
        info.setVideoAuthorName(obj.optString("promotion_video_author_name"));
        info.setVideoAuthorIcon(obj.optString("promotion_video_author_icon"));
        info.setVideoDescription(obj.optString("promotion_video_description"));
        info.setVideoWidth(obj.optInt("promotion_video_width"));
        info.setVideoHeight(obj.optInt("promotion_video_height"));
        info.setVideoDetailUrl(obj.optString("promotion_video_detail_url"));

        return info;
    }

    public static JSONObject toJson(GifInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        // A null info yields an empty JSON object rather than an exception.
        if (info != null) {
            // A type of 0 becomes "unknown", which parse maps back to 0; subtype and attached gif
            // are not written.
            json.put("promotion_type", typeName(info.getType()));
            json.put("promotion_url", info.getUrl());
            json.put("promotion_icon", info.getIcon());
            json.put("promotion_end_time", info.getEndTime());

            JSONArray promotionTextList = new JSONArray();
            promotionTextList.put(info.getFirstText());
            promotionTextList.put(info.getSecondText());
            json.put("promotion_text_list", promotionTextList);

            json.put("promotion_video_title", info.getVideoTitle());
            json.put("promotion_video_author_name", info.getVideoAuthorName());
            json.put("promotion_video_author_icon", info.getVideoAuthorIcon());
            json.put("promotion_video_description", info.getVideoDescription());
            json.put("promotion_video_width", info.getVideoWidth());
            json.put("promotion_video_height", info.getVideoHeight());
            json.put("promotion_video_detail_url", info.getVideoDetailUrl());
        }
        return json;
    }
}
