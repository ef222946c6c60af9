/*
 * Fetches the hot keyword list with a GET that carries no extra parameters, and routes the result
 * through a handler to the caller's callback.
 */
package com.valnezo.api;

import com.valnezo.executor.ResultCallback;
import com.valnezo.core.base.ClientBase;

public final class HotKeywordApi extends ClientBase<ValnezoClient> {

    public HotKeywordApi(ValnezoClient client) {
        super(client);
    }

    public final void fetchHotKeywords(KeywordCallback callback) {
        getClient().get("/hot/keyword",
                new HotKeywordHandler(this, ResultCallback.CallbackOptions.Current, callback));
    }
}
