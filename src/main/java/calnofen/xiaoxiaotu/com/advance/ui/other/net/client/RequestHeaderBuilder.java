/*
 * Collects request headers in a map that starts with four defaults, lets callers add or override
 * entries by name and turns the result into an OkHttp Headers.Builder. A static helper wraps a
 * request body so it is gzip-compressed while it is written.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.client;

import android.text.TextUtils;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class RequestHeaderBuilder {
    public static final String KEY_ACCEPT = "Accept";
    public static final String KEY_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String KEY_CONTENT_ENCODING = "Content-Encoding";
    public static final String KEY_X_PINK_APPINFO = "X-Pink-Appinfo";
    public static final String KEY_CACHE_CONTROL = "Cache-Control";

    private final String accept = "*/*";
    private final String acceptLanguage = "zh-Hans-CN,en-US,en-us";
    private final String contentEncoding = "";
    private final String cacheControl = "no-cache";

    public static final String DEFAULT_CONTENT_TYPE = "application/json";
    public static final String DEFAULT_CHARSET = "utf-8";

    /**
     * Keyed by header name, so each name holds a single value.
     */
    private Map<String, String> headers;

    /**
     * Puts in the Accept, Accept-Language, Content-Encoding and Cache-Control defaults; add() with
     * one of these names replaces the default.
     */
    public RequestHeaderBuilder () {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(KEY_ACCEPT, accept);
        headers.put(KEY_ACCEPT_LANGUAGE, acceptLanguage);
        headers.put(KEY_CONTENT_ENCODING, contentEncoding);
        headers.put(KEY_CACHE_CONTROL, cacheControl);
    }

    /**
     * A null or empty key is ignored; a repeated key replaces the earlier value. Returns this for
     * chaining.
     */
    public RequestHeaderBuilder add(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            headers.put(key, value);
        }
        return this;
    }

    /**
     * Adds each name once, in HashMap iteration order, which is not the order the entries were
     * added.
     */
    public Headers.Builder build() {
        Set<String> keySet = headers.keySet();
        Headers.Builder builder = new Headers.Builder();
        for (String key:keySet) {
            builder.add(key, headers.get(key));
        }

        return builder;
    }

    /**
     * Returns a new request body that gzips {@code body} on the fly.
     */
    public static RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return body.contentType();
            }

            @Override public long contentLength() {
                // A length of -1 tells OkHttp the size is unknown, so the body is sent without a
                // fixed Content-Length.
                return -1; // We don't know the compressed length in advance!
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                // Compressed bytes flow through this buffered gzip sink into the real sink as the
                // wrapped body writes.
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing the gzip sink finishes the compressed stream; without it the output
                // would be incomplete.
                gzipSink.close();
            }
        };
    }
}
