/*
 * Local HTTP server that plays the SNS API for tests. It records every decoded request body and
 * answers each one with the JSON registered for the action the body names, or with an E404 error
 * when none matches. The constructor starts the server on a free loopback port, points
 * ApiUtil.SNS_API_URL at it and waits for HttpClient's handler. close() restores the old URL and
 * stops the server, so the class fits try-with-resources. waitFor and findText are static helpers
 * for waiting on results and finding text in a view tree.
 */
package calnofen.xiaoxiaotu.com.advance.ui.sns;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

/**
 * 测试用的本机接口：按请求参数里的 action 回答给定的 JSON，ApiUtil.SNS_API_URL 指到这里。
 */
public class LocalSnsApi implements AutoCloseable {

    private final HttpServer server;
    /**
     * Captured when the object is built, before the constructor overwrites the URL, so close can
     * put it back.
     */
    private final String oldUrl = ApiUtil.SNS_API_URL;
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Written from the server thread under the answers lock; each request ends with a newline.
     */
    public final StringBuilder received = new StringBuilder();

    public LocalSnsApi() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns 0 or -1, collecting the whole body.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // The whole body is URL-decoded so the JSON inside form fields can be matched as plain
            // text.
            String request = URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
            String answer = "{\"errorNo\":\"E404\"}";
            synchronized (answers) {
                received.append(request).append('\n');
                for (Map.Entry<String, String> entry : answers.entrySet()) {
                    // Matches "action":"name" anywhere in the body; if more than one registered
                    // action matches, the one iterated last is used.
                    if (request.contains("\"action\":\"" + entry.getKey() + "\"")) {
                        answer = entry.getValue();
                    }
                }
            }
            byte[] bytes = answer.getBytes("UTF-8");
            // Always status 200 with the exact byte length, even for the E404 answer.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        ApiUtil.SNS_API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/snsApi.php?do=";
        // 请求队列的线程做好它的 handler 之前送进去的请求会被丢掉：等它做好
        Field handler = HttpClient.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // Polls up to 500 times at 10 ms (about 5 seconds), then carries on even if handler is
        // still null.
        for (int i = 0; i < 500 && handler.get(HttpClient.getInstance()) == null; i++) Thread.sleep(10);
    }

    /** action 的回答：{"resultData": resultData} */
    public LocalSnsApi answer(String action, String resultData) {
        synchronized (answers) {
            // Replaces any earlier answer for the same action; returning this lets calls be
            // chained.
            answers.put(action, "{\"resultData\":" + resultData + "}");
        }
        return this;
    }

    /** 等网络线程把结果送回主线程（最多 30 秒：请求队列可能还被别的测试留下的请求占着） */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 100 ms; each round runs pending main-looper tasks so callbacks
        // posted there are delivered. On timeout it returns quietly and the caller's assertions
        // decide.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** 界面上显示 text 的 TextView，没有时为 null */
    public static TextView findText(View view, String text) {
        // Depth-first: the view itself is checked before its children, and the first match in
        // child order is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void close() {
        // Restores the URL, then stops the server with no delay.
        ApiUtil.SNS_API_URL = oldUrl;
        server.stop(0);
    }
}
