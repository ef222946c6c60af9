/*
 * Checks the metro map refresh. Preferences are seeded with a cached version 1 list holding one
 * Beijing map, and METRO_URL is pointed at a LocalServer that answers a version 2 list. Tapping
 * refresh must save the new version and the new Beijing map URL, while the pager still shows
 * exactly one map. After the test the static URL is restored and the server stopped, so later
 * tests see the normal endpoint.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.metro;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;

@RunWith(RobolectricTestRunner.class)
public class ShowMetroActivityTest {

    private LocalServer server;
    /**
     * Captured when the test object is built, so tearDown can put back the static URL that the
     * test overwrites.
     */
    private final String metroUrl = ApiUtil.METRO_URL;

    @After
    public void tearDown() {
        ApiUtil.METRO_URL = metroUrl;
        if (server != null) server.stop();
    }

    @Test
    public void aNewerMapListUpdatesTheShownMapsAndKeepsThem() throws Exception {
        SharedPreferences prefs = OldSPUtil.getSp(RuntimeEnvironment.getApplication());
        prefs.edit().putString("metro_cache", "1").putString("metro_list_version", "1")
                .putString("metro_map_cache", "[{\"cityid\":1,\"name\":\"Beijing\",\"mapurl\":\"http://old/bj.png\"}]").commit();
        server = new LocalServer();
        ApiUtil.METRO_URL = server.url() + "metro.json";
        // The answer lists Shanghai and Beijing, but the saved cache is expected to hold only
        // Beijing, now with its new map URL.
        server.answer(200, "{\"version\":\"2\",\"citys\":[{\"cityid\":2,\"name\":\"Shanghai\",\"mapurl\":\"http://new/sh.png\"},"
                + "{\"cityid\":1,\"name\":\"Beijing\",\"mapurl\":\"http://new/bj.png\"}]}");
        ShowMetroActivity screen = Robolectric.buildActivity(ShowMetroActivity.class).setup().get();

        screen.findViewById(R.id.map_refresh).performClick();
        // Returns once the refresh has written version 2 to the preferences.
        LocalServer.waitFor(() -> "2".equals(prefs.getString("metro_list_version", null)));

        JSONArray saved = new JSONArray(prefs.getString("metro_map_cache", null));
        assertEquals(1, saved.length());
        assertEquals("http://new/bj.png", saved.getJSONObject(0).getString("mapurl"));
        ViewPager pager = screen.findViewById(R.id.mapVP);
        assertEquals(1, pager.getAdapter().getCount());
        // Selecting page 0 by hand is what updates the title shown above the map.
        screen.onPageSelected(0);
        assertEquals("Beijing", ((TextView) screen.findViewById(R.id.show_map_top_tv)).getText().toString());
    }
}
