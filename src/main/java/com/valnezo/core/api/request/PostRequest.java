/*
 * Request kind that sends a POST with a given content type and optional raw body, written during
 * prepareConnection so it comes before the response read in ApiRequest.run.
 */
package com.valnezo.core.api.request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

final class PostRequest extends ApiRequest {

	private String contentType;

	private byte[] body;

	PostRequest(String url, Map<String, String> params, ApiRequest.Callback callback,
			ResponseParser parser, String contentType, byte[] body) {
		super(url, params, callback, parser);
		this.contentType = contentType;
		this.body = body;
	}

	@Override
	protected final void prepareConnection(HttpURLConnection connection) throws IOException {
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestProperty("Content-Type", contentType);
		// A null body sends headers only; otherwise Content-Length is set from the array length,
		// so 12 bytes gives "12", before the stream is opened.
		if (body != null) {
			connection
					.setRequestProperty("Content-Length", String.valueOf(body.length));
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(body);
			outputStream.close();
		}
	}
}
