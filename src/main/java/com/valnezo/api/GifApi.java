/*
 * Offers two paged GIF queries, trending and keyword search, as GET requests on the shared client.
 * Each method builds its query map and passes a handler that parses the body and reports to the
 * caller's callback.
 */
package com.valnezo.api;

import com.valnezo.executor.ResultCallback.CallbackOptions;
import com.valnezo.core.base.ClientBase;

import java.util.HashMap;
import java.util.Map;

public final class GifApi extends ClientBase<ValnezoClient> {

    public GifApi(ValnezoClient client) {
        super(client);
    }

    public final void trending(int pageIndex, int pageSize, GifCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Page index and size are sent as decimal strings with no range check here.
        params.put("p", String.valueOf(pageIndex));
        params.put("size", String.valueOf(pageSize));
        getClient().get("/gifs/trending", params,
                new GifListHandler(this, CallbackOptions.Heavy, callback));
    }

    public final void search(CharSequence keyword, int pageIndex, int pageSize, GifCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // keyword must not be null, since toString is called on it directly.
        params.put("q", keyword.toString());
        params.put("p", String.valueOf(pageIndex));
        params.put("size", String.valueOf(pageSize));
        getClient().get("/gifs/search", params,
                new GifSearchHandler(this, CallbackOptions.Heavy, callback));
    }

}
