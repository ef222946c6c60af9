/*
 * Test helper that starts the JDK HttpServer on a free loopback port, points ApiUtil.SNS_API_URL
 * at it and answers requests from a queue that answer fills. The handler thread records each
 * request under the instance lock, and the getters read under that same lock, so answers are used
 * strictly in the order requests arrive. The static helpers drive Robolectric's main looper:
 * waitFor polls a condition, while hideTip and lastTip handle the app's shared tip Toast.
 * SNS_API_URL is static, so the newest instance is the one the app talks to, and every instance
 * should be stopped.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net;

import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.R;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * For tests: a server on 127.0.0.1 that the app's SNS_API_URL points at. It answers each request
 * with the next queued status and body (404 when none is left) and keeps what it received.
 */
public class LocalServer {
    private final HttpServer server;
    /**
     * Queued status and body pairs, taken from the front, one per request.
     */
    private final LinkedList<Object[]> answers = new LinkedList<>();
    /**
     * Each request as its URI, a space and its URL-decoded body.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * The raw bodies, so field can split on & before decoding. Decoding first would break on an
     * encoded & or =.
     */
    private final List<String> forms = new ArrayList<>();

    public LocalServer() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back. A backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream is = exchange.getRequestBody();
            // The whole body is read before the answer is chosen.
            for (int b; (b = is.read()) != -1; ) in.write(b);
            Object[] answer;
            // Inside the lambda, this is the LocalServer, so this block shares the lock of the
            // synchronized methods.
            synchronized (this) {
                received.add(exchange.getRequestURI() + " " + URLDecoder.decode(in.toString("UTF-8"), "UTF-8"));
                forms.add(in.toString("UTF-8"));
                // When no answer is left, the reply is 404 with an empty body.
                answer = answers.isEmpty() ? new Object[]{404, ""} : answers.poll();
            }
            byte[] out = ((String) answer[1]).getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked
            // reply, so an empty answer must use -1.
            exchange.sendResponseHeaders((Integer) answer[0], out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Every API URL is this base plus an action name; for example, getUserInfo gives the path
        // the profile test checks.
        ApiUtil.SNS_API_URL = url() + "snsApi.php?do=";
        // HttpClient's looper thread makes its handler after start; the lines below use it.
        Field handler = HttpClient.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // Polls up to 500 times at 10 ms, so it waits 5 s at most.
        for (int i = 0; i < 500 && handler.get(HttpClient.getInstance()) == null; i++) Thread.sleep(10);
        // HttpClient runs one queued task per message. Robolectric empties background loopers after
        // each test, which can drop the message of a task queued just before: send one per queued task
        // (a spare message finds the queue empty and does nothing), so no task waits behind a stale one.
        Field queue = HttpClient.class.getDeclaredField("taskQueue");
        queue.setAccessible(true);
        synchronized (HttpClient.getInstance()) {
            // One message is sent per queued task. With 2 tasks waiting, 2 messages go out, and a
            // message that finds the queue empty does nothing.
            int queued = ((List<?>) queue.get(HttpClient.getInstance())).size();
            for (int i = 0; i < queued; i++) ((Handler) handler.get(HttpClient.getInstance())).sendEmptyMessage(0x110);
        }
        // Clears a tip left over from earlier so lastTip sees only what comes after.
        hideTip();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Returns this so answers can be chained in the order requests will use them.
     */
    public synchronized LocalServer answer(int status, String body) {
        answers.add(new Object[]{status, body});
        return this;
    }

    /** Request i as "uri decoded-body". */
    public synchronized String request(int i) {
        return received.get(i);
    }

    /** One field of the form body of request i. */
    public synchronized String field(int i, String name) throws Exception {
        // Finds the first name=value pair and decodes its value, so a body a=1&b=x%26y gives x&y
        // for b. Returns null when the field is absent.
        for (String pair : forms.get(i).split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
        }
        return null;
    }

    public synchronized int count() {
        return received.size();
    }

    public void stop() {
        // A delay of 0 closes at once. SNS_API_URL still points here, so requests fail to connect
        // until the next LocalServer is created.
        server.stop(0);
    }

    /** The app's tips share one Toast that keeps its first text until it is hidden: hide it. */
    public static void hideTip() {
        ToastUtil.makeTipToast(null, "");
        // Idles 2 s of main-looper time so the work that the empty tip posts has run before the
        // test goes on.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The text of the tip the app showed last; the shared Toast is hidden again. */
    public static String lastTip() {
        // Runs pending main-looper work first, so a tip posted from a callback is already shown.
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        // Reads the tip's own text view inside the Toast's custom view, or null when no Toast was
        // shown.
        String text = toast == null ? null : ((TextView) toast.getView().findViewById(R.id.menses_habit_toast_bottom)).getText().toString();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return text;
    }

    /** Runs the main looper until done answers true (10 s at most). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs at most 1000 rounds of idling plus a 10 ms sleep, about 10 s. It returns quietly on
        // timeout, so callers follow it with an assert.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
