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

import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class KeywordSearchCallbackTest {
    private static final String FAILED = "网络故障，请检查网络再重试？";

    @Test
    public void aKeywordSearchTheServerRefusesShowsTheFailure() throws Exception {
        // The sticker server on this machine signs the user in and refuses every list.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith("/user/auth")
                    ? "{\"status\":0,\"data\":{\"openid\":\"open1\"}}" : "{\"status\":1,\"msg\":\"busy\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ValnezoClient.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/private/v2";
        ValnezoStore.setUserInfo("1", "ff1", DTGender.MALE, null, "1@mail", null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final GifSearchWindow window = new GifSearchWindow(activity);
        window.show();
        LocalServer.waitFor(() -> shows(window.gifView, FAILED));

        ((GifSearchWindow.SearchCallback) window.gifView.listener).onSearch("cat");
        assertFalse(shows(window.gifView, FAILED));
        // The refusal is read on the thread that ran the request.
        LocalServer.waitFor(() -> shows(window.gifView, FAILED));
        assertTrue(shows(window.gifView, FAILED));
        server.stop(0);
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
