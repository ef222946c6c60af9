/*
 * One shared thread pool runs ApiRequest jobs: execute and postJson queue them with their
 * callback, while executeSync and postForm run them on the calling thread with no callback, so
 * their parsed result goes nowhere. Calls without a body become JsonRequest, calls with bytes
 * PostRequest.
 */
package com.valnezo.core.api.request;

import com.valnezo.core.api.request.ApiRequest.Callback;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestExecutor extends ThreadPoolExecutor {

	/**
	 * Created once in the static block below, before any static method can use it.
	 */
	private static final RequestExecutor instance;

	private static <C> ApiRequest<C> createRequest(String url,
			Map<String, String> params, Callback<C> callback,
			ResponseParser<C> parser) {
		return new JsonRequest(url, params, callback, parser);
	}

	public static <C> void execute(String url, Map<String, String> params,
			Callback<C> callback, ResponseParser<C> parser) {
		instance.execute(createRequest(url, params, callback, parser));
	}

	public static <C> void executeSync(String url, Map<String, String> params,
			ResponseParser<C> parser) {
		createRequest(url, params, null, parser).run();
	}

	private static <C> ApiRequest<C> createBytesRequest(String url,
			Map<String, String> params, byte[] bytes, String contentType,
			Callback<C> callback, ResponseParser<C> parser) {
		return new PostRequest(url, params, callback, parser, contentType,
				bytes);
	}

	public static <C> void postJson(String url, Map<String, String> params,
			byte[] bytes, Callback<C> callback, ResponseParser<C> parser) {
		instance.execute(createBytesRequest(url, params, bytes,
				"application/json;charset=UTF-8", callback, parser));
	}

	public static <C> void postForm(String url, Map<String, String> params,
			byte[] bytes, ResponseParser<C> parser) {
		createBytesRequest(url, params, bytes,
				"application/x-www-form-urlencoded;charset=UTF-8", null, parser)
				.run();
	}

	static {
		instance = new RequestExecutor();
	}

	private RequestExecutor() {
		// The queue is unbounded, so the pool stays at 2 core threads and never grows toward 6;
		// extra work waits in line, and the 60-second idle limit applies only to threads above the
		// core count.
		super(2, 6, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}
}
