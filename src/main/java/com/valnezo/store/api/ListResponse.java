/*
 * Builds the data of an ApiResponse as a list, parsing each element of the data_list array with
 * the parser's constructFromArray.
 */
package com.valnezo.store.api;

import com.valnezo.sdk.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ListResponse<T> extends ApiResponse<List<T>> {
    public ListResponse(String response, ImageCache<T> parser) {
        super(response);
        JSONObject json = getJson();
        if (json != null) {
            if (json.has("data_list") && !json.isNull("data_list")) {
                try {
                    JSONArray array = json.getJSONArray("data_list");
                    if (array.length() > 0) {
                        ArrayList<T> List = new ArrayList<>(array.length());
                        for (int i = 0; i < array.length(); i++) {
                            // Null items are skipped, so a 3-element array with one unparsable
                            // item yields a list of 2.
                            T item = (T) parser.constructFromArray(array, i);
                            if (item != null) {
                                List.add(item);
                            }
                        }
                        // Data is assigned only after the whole loop, so an empty array, all-null
                        // items or an exception partway through all leave data null.
                        if (List.size() > 0) {
                            data = List;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
