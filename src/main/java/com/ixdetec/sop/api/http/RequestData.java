/*
 * Holds what one HTTP request needs: the target URL, optional query parameters, optional body
 * bytes and the callback for the outcome.
 */
package com.ixdetec.sop.api.http;

import java.util.Map;

public class RequestData {

    protected String url;
    protected Map<String, String> params;
    protected byte[] body;
    protected HttpDispatcher.HttpCallback callback;

    /**
     * This is a shallow copy: the new object shares the same params map, body array and callback
     * as other.
     */
    public RequestData(RequestData other) {
        this.url = other.url;
        this.params = other.params;
        this.body = other.body;
        this.callback = other.callback;
    }

    public RequestData(String url, Map<String, String> params, byte[] body, HttpDispatcher.HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.body = body;
    }

}
