package com.valnezo.sdk.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valnezo.api.ValnezoClient;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.function.Function;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class KeywordSearchCallbackTest {
    private static final String FAILED = "网络故障，请检查网络再重试？";
    private static final String REFUSED = "{\"status\":1,\"msg\":\"busy\"}";

    @Test
    public void aKeywordSearchTheServerRefusesShowsTheFailure() throws Exception {
        // The sticker server on this machine signs the user in and refuses every list.
        HttpServer server = startServer(query -> REFUSED);
        final GifSearchWindow window = openWindow();

        ((GifSearchWindow.SearchCallback) window.gifView.listener).onSearch("cat");
        assertFalse(shows(window.gifView, FAILED));
        // The refusal is read on the thread that ran the request.
        LocalServer.waitFor(() -> shows(window.gifView, FAILED));
        assertTrue(shows(window.gifView, FAILED));
        server.stop(0);
    }

    @Test
    public void aFurtherPageTheServerRefusesShowsTheFailure() throws Exception {
        // The first page of a search holds a full page of stickers; the next is refused.
        StringBuilder page = new StringBuilder("{\"status\":0,\"data\":[");
        for (int i = 0; i < GifSearchWindow.LIMIT; i++) {
            page.append(i == 0 ? "" : ",").append("{\"guid\":\"g").append(i).append("\"}");
        }
        final String firstPage = page.append("]}").toString();
        HttpServer server = startServer(query -> query.startsWith("/private/v2/gifs/search")
                && Arrays.asList(query.split("[?&]")).contains("p=1") ? firstPage : REFUSED);
        final GifSearchWindow window = openWindow();
        GifSearchWindow.SearchCallback search = (GifSearchWindow.SearchCallback) window.gifView.listener;
        search.onSearch("cat");
        LocalServer.waitFor(() -> "cat".equals(window.keyword));

        // Scrolled to the end of the list, the panel asks for the next page.
        assertTrue(search.isShowing());
        search.onClose();
        LocalServer.waitFor(() -> shows(window.gifView, FAILED));
        assertTrue(shows(window.gifView, FAILED));
        server.stop(0);
    }

    /** The sticker server on this machine: signs the user in and answers every other request by its path and query. */
    private static HttpServer startServer(Function<String, String> answer) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("/user/auth")
                    ? "{\"status\":0,\"data\":{\"openid\":\"open1\"}}" : answer.apply(exchange.getRequestURI().toString())).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ValnezoClient.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/private/v2";
        return server;
    }

    /** Opens the search panel; its trending page is refused, so it shows the failure. */
    private static GifSearchWindow openWindow() throws Exception {
        ValnezoStore.setUserInfo("1", "ff1", DTGender.MALE, null, "1@mail", null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final GifSearchWindow window = new GifSearchWindow(activity);
        window.show();
        LocalServer.waitFor(() -> shows(window.gifView, FAILED));
        return window;
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
