/*
 * Request kind that keeps the default HttpURLConnection method, GET, and only marks the content
 * type as UTF-8 JSON.
 */
package com.valnezo.core.api.request;

import java.net.HttpURLConnection;
import java.util.Map;

final class JsonRequest extends ApiRequest {
	JsonRequest(String url, Map<String, String> params, ApiRequest.Callback callback,
			ResponseParser parser) {
		super(url, params, callback, parser);
	}

	@Override
	protected final void prepareConnection(HttpURLConnection connection) {
		connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
	}
}
