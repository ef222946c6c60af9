/*
 * Runs the sticker store's package list against a local HTTP server and checks that tapping a
 * package's download control makes it a showing keyboard package. The server answers by path
 * (sign-in, access token, category list, package detail, and image and GIF files) and records each
 * path in a shared list that the final assertions read. Before opening the activity, the test
 * points both client base URLs at the server, sets Wi-Fi, sets the user and loads the store. It
 * then waits on background work with LocalServer.waitFor.
 */
package com.valnezo.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.sun.net.httpserver.HttpServer;
import com.valnezo.api.ValnezoClient;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.AccessTokenClient;
import com.valnezo.store.ValnezoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DTStorePackageListActivityTest {
    /** A one-pixel GIF, as a sticker's moving picture. */
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    @Test
    public void aPackageListedByTheStoreIsDownloadedForTheKeyboard() throws Exception {
        // The store's server on this machine: answers by path, keeps the paths asked for.
        final List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port; the bound port is read back to build every URL
        // the server hands out.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // A real 4x4 PNG encoded at runtime, served for every /img/ path except GIFs.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] image = png.toByteArray();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The handler runs on server threads, so it adds to the list under the list's lock.
            synchronized (asked) {
                asked.add(path);
            }
            byte[] body;
            // The .gif check must come first: /img/m1.gif also starts with /img/ and would
            // otherwise get PNG bytes.
            if (path.endsWith(".gif")) {
                body = GIF;
            } else if (path.startsWith("/img/")) {
                body = image;
            } else if (path.equals("/private/v2/user/auth")) {
                body = "{\"status\":0,\"data\":{\"openid\":\"open1\"}}".getBytes("UTF-8");
            } else if (path.equals("/api/v1/token")) {
                body = "{\"error_code\":0,\"data\":{\"access_token\":\"token1\",\"expires_in\":3600}}".getBytes("UTF-8");
            } else if (path.equals("/api/v1/category")) {
                body = ("{\"error_code\":0,\"data_list\":[{\"guid\":\"c1\",\"category_name\":\"热门\",\"emoticion_packages\":["
                        + "{\"guid\":\"p1\",\"name\":\"Cats\",\"cover\":\"" + url + "/img/cover.png\",\"chat_icon\":\"" + url + "/img/icon.png\"}]}]}").getBytes("UTF-8");
            } else if (path.equals("/api/v1/package/p1")) {
                body = ("{\"error_code\":0,\"data\":{\"guid\":\"p1\",\"name\":\"Cats\",\"chat_icon\":\"" + url + "/img/icon.png\","
                        + "\"emoticions\":[{\"guid\":\"e1\",\"emo_code\":\"cat1\",\"emo_text\":\"喵\",\"package_id\":\"p1\","
                        + "\"thumbail\":\"" + url + "/img/t1.png\",\"main_image\":\"" + url + "/img/m1.gif\"}]}}").getBytes("UTF-8");
            } else {
                // Any other path gets an error_code of 404 inside a 200 response.
                body = "{\"error_code\":404}".getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set before any client call, so every request goes to the local server.
        ValnezoClient.BASE_URL = url + "/private/v2";
        AccessTokenClient.BASE_URL = url + "/api/v1";
        // Downloads wait for Wi-Fi.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is active, so downloads are not held back.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // As the home screen does at its start.
        ValnezoStore.setUserInfo("1", "ff1", DTGender.MALE, null, "1@mail", null, null);
        // Store loading follows setUserInfo, matching the order of the comment above.
        ValnezoStore.load();

        DTStorePackageListActivity store = Robolectric.buildActivity(DTStorePackageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DTStorePackageListActivity.class)).setup().get();
        final ExpandableListView list = (ExpandableListView) store.findViewById(0x1f000004);
        // Waits until the adapter from the category answer is set and the first row's download
        // control exists.
        LocalServer.waitFor(() -> list.getExpandableListAdapter() != null && list.findViewById(0x22000004) != null);
        // Group 0, child 0 is package p1 from the category answer.
        assertEquals("Cats", ((EmojiPackage) list.getExpandableListAdapter().getChild(0, 0)).getName());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        View download = list.findViewById(0x22000004);
        download.performClick();
        LocalServer.waitFor(() -> showing("p1"));
        // The recorded paths go into the failure message, to show which requests were made.
        assertTrue(asked.toString(), showing("p1"));
        // Both the package detail and its main GIF must have been requested.
        assertTrue(asked.toString(), asked.contains("/api/v1/package/p1") && asked.contains("/img/m1.gif"));

        server.stop(0);
    }

    /**
     * Linear scan of the manager's showing packages for a matching guid.
     */
    private static boolean showing(String guid) {
        for (EmojiPackage pkg : EmojiPackageManager.getInstance().getShowingPackages()) {
            if (guid.equals(pkg.getGuid())) return true;
        }
        return false;
    }
}
