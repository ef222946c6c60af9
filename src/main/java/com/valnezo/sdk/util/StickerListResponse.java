/*
 * Parses a sticker list reply with required version and reset values and an optional list of
 * StickerItem entries.
 */
package com.valnezo.sdk.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerListResponse {

    private int version;
    private boolean reset;
    private ArrayList<StickerItem> list;

    public StickerListResponse(JSONObject data) throws JSONException {
        // getInt and getBoolean throw JSONException when these keys are missing or cannot be
        // converted, which fails the whole response.
        version = data.getInt("version");
        reset = data.getBoolean("reset");
        // list stays null when the key is absent, null, not an array or empty, so getList can
        // return null.
        if (data.has("list") && !data.isNull("list")) {
            JSONArray jsonArray = data.optJSONArray("list");
            if (jsonArray != null && jsonArray.length() > 0) {
                list = new ArrayList<StickerItem>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A bad entry is printed and skipped, so the list can be shorter than the
                    // array, or even empty.
                    try {
                        list.add(new StickerItem(jsonArray.getJSONObject(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public int getVersion() {
        return version;
    }

    public ArrayList<StickerItem> getList() {
        return list;
    }

    public boolean isReset() {
        return reset;
    }

}
