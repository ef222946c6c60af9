/*
 * Covers two paths of the update check. The first serves a fixed app config from a local
 * HttpServer, points ApiUtil.BANNER_URL at it and loads it through AdUtils.reloadAds. It then
 * clicks the update entry on the about screen and expects an UpdateVersionDialog to show. The
 * second feeds LatestVersionInfoNode values straight into VersionUtils.isVersionUpdate. It checks
 * how the minimum version, the forced list, a version already offered and the automatic flag
 * choose between forced, optional and no update. BANNER_URL is static, so tearDown restores it and
 * stops the server after each test.
 */
package calnofen.xiaoxiaotu.com.advance.util.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.LatestVersionInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.UpdateVersionDialog;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ShowAboutScreen;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdUtils;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test object is made, before the test changes the static field.
     */
    private final String bannerUrl = ApiUtil.BANNER_URL;
    private HttpServer server;

    @After
    public void tearDown() {
        ApiUtil.BANNER_URL = bannerUrl;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void aNewerVersionInTheAppConfigIsOfferedByTheAboutScreensUpdateCheck() throws Exception {
        // version_new 5.10 is above the app's 5.00 and min_version 4.0 below it, so the config
        // offers an update without forcing it.
        final byte[] config = ("{\"group_banner\":[],\"latest_version_info\":{\"version_new\":\"5.10\","
                + "\"min_version\":\"4.0\",\"download_url\":\"http://127.0.0.1/app.apk\"},\"toutiao_ad_limit\":{}}").getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context is /, so the request gets the config whatever path and query it uses.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, config.length);
            exchange.getResponseBody().write(config);
            exchange.close();
        });
        server.start();
        // Port 0 at creation means the real port must be read back here.
        ApiUtil.BANNER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad?";

        final AtomicReference<Boolean> loaded = new AtomicReference<>();
        AdUtils.reloadAds(app, true, loaded::set);
        // At most 200 rounds of 20 ms; idling the main looper delivers a result posted to the main
        // thread.
        for (int i = 0; i < 200 && loaded.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // TRUE means the config loaded; null after the loop means no answer came at all.
        assertEquals(Boolean.TRUE, loaded.get());

        ShowAboutScreen about = Robolectric.buildActivity(ShowAboutScreen.class, new Intent(app, ShowAboutScreen.class)).setup().get();
        about.findViewById(R.id.tvUpdateVersion).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateVersionDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void belowTheMinimumOrListedIsForcedAndAnOptionalUpdateIsAskedOncePerVersion() {
        VersionUtils versions = VersionUtils.INSTANCE;
        // the app is 5.00
        LatestVersionInfoNode info = new LatestVersionInfoNode();
        info.setVersion_new("5.10");
        // 5.00 is below min_version 5.01, so the update is forced.
        info.setMin_version("5.01");
        assertEquals(VersionUtils.FORCE_UPDATE, versions.isVersionUpdate(app, info, true));
        info.setMin_version("4.9");
        // 5.00 now meets min_version 4.9, but it is in the forced list, so it is forced again.
        info.setForced_updated_versions(Arrays.asList("4.99", "5.00"));
        assertEquals(VersionUtils.FORCE_UPDATE, versions.isVersionUpdate(app, info, true));

        info.setForced_updated_versions(null);
        // With neither reason, 5.10 above 5.00 is optional the first time the automatic check
        // (true) meets it.
        assertEquals(VersionUtils.OPTIONAL_UPDATE, versions.isVersionUpdate(app, info, true));
        // The same automatic check now answers no update, because 5.10 has been offered once
        // already.
        assertEquals(VersionUtils.NO_UPDATE, versions.isVersionUpdate(app, info, true));
        // asked by hand it is offered again, and a later version is offered once more
        assertEquals(VersionUtils.OPTIONAL_UPDATE, versions.isVersionUpdate(app, info, false));
        info.setVersion_new("5.10.1");
        // 5.10.1 differs from the version already offered, so the automatic check offers it.
        assertEquals(VersionUtils.OPTIONAL_UPDATE, versions.isVersionUpdate(app, info, true));

        info.setVersion_new("5.0");
        // 5.0 is not above 5.00, so even a check asked by hand finds nothing.
        assertEquals(VersionUtils.NO_UPDATE, versions.isVersionUpdate(app, info, false));
        // Parts compare as numbers, not text: 10 beats 9, and the missing third part does not
        // change that.
        assertTrue(VersionUtils.compareVersion("1.10.0", "1.9") > 0);
    }
}
