/*
 * Sends each request as a JSON POST on a shared background pool: execute wraps the request data in
 * a PostTask, whose configure supplies the POST settings to HttpTask's run, and the HttpCallback
 * is then called on that pool thread.
 */
package com.ixdetec.sop.api.http;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpDispatcher {

    public interface HttpCallback {

        void onFailure();

        void onSuccess(String raw);

    }

    /**
     * A cached pool reuses idle threads and starts a new one when all are busy, so concurrent
     * requests do not wait on one another.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(RequestData data) {
        executor.execute(new PostTask(data));
    }

    static final class PostTask extends HttpTask {

        public PostTask(RequestData data) {
            super(data);
        }

        @Override
        protected final void configure(HttpURLConnection conn) throws ProtocolException {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        }

    }

}
