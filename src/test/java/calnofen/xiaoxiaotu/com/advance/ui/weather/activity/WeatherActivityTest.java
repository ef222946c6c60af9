/*
 * Exercises WeatherActivity with its stored weather and with the city picker. Two tests store a
 * weather JSON in the "common" shared preferences under weather_detail_510 before the screen
 * opens. They let the failing network refresh run out by idling the looper between short sleeps,
 * then read the shown texts or click share. The picker test points ApiUtil.WEATHER_URL at a
 * LocalServer and picks a province, then a city, in SelectLocationActivity. It hands the picker's
 * result back to the weather screen and waits for the detail request with the expected city id.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weather.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.location.SelectLocationActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Before
    public void freshDatabase() {   // the helper is a singleton: don't reuse an earlier test's database
        DBOpenHelper.destroyInstance();
    }

    /**
     * Collects the text of every TextView under v, depth first, so the assertions can look for
     * shown strings without knowing view ids.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void theLastFetchedWeatherIsShownWhileTheServerCannotBeReached() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the stored weather is already there when the activity is
        // created.
        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putString("weather_detail_510",
                "{\"cityid\":\"101010100\",\"city\":\"Harbin\",\"current\":{\"temp\":\"-7\",\"weather\":\"Snow\"},"
                        + "\"hour\":[{\"time\":\"14:00\",\"temp\":\"-5\"}],\"forcast\":[]}").commit();

        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class,
                new Intent(app, WeatherActivity.class)).setup().get();
        // 50 rounds of idling plus a 20 ms sleep give the background refresh about a second to
        // fail and post back.
        for (int i = 0; i < 50; i++) {   // the refresh from the server fails here (no network)
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        List<String> shown = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("Harbin"));
        assertTrue(shown.toString(), shown.contains("Snow"));
        assertTrue(shown.toString(), shown.contains("14:00"));   // its hourly row
    }

    /**
     * Clicks the first row whose adapter item's toString equals name, and fails the test when no
     * row matches.
     */
    private static void pick(SelectLocationActivity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.select_location_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail(name + " is not listed");
    }

    @Test
    public void aCityPickedByProvinceThenCityIsTheOneTheWeatherAsksFor() throws Exception {
        LocalServer server = new LocalServer();
        try {
            // The trailing "v3/" makes request paths start with /v3/, as the expected request
            // below does.
            ApiUtil.WEATHER_URL = server.url() + "v3/";
            WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
            screen.findViewById(R.id.layoutCity).performClick();
            Intent pickCity = shadowOf(screen).getNextStartedActivity();
            SelectLocationActivity picker = Robolectric.buildActivity(SelectLocationActivity.class, pickCity).setup().get();
            pick(picker, "福建");
            // The same list is used for both picks: after the province is picked, the second pick
            // finds the city in that list and finishes the picker.
            pick(picker, "厦门");
            assertTrue(picker.isFinishing());

            // Passes the picker's result intent to the weather screen as if the started activity
            // had returned it; the test does this by hand through the shadow.
            shadowOf(screen).receiveResult(pickCity, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
            // Includes a trailing space because requests.contains below needs an element that
            // equals this string exactly.
            String asked = "/v3/weather/detail?cityid=101230201 ";
            LocalServer.waitFor(() -> {
                // Every recorded request is scanned, since other weather requests may reach the
                // server before the one for the picked city.
                for (int i = 0; i < server.count(); i++) if (server.request(i).startsWith(asked)) return true;
                return false;
            });
            List<String> requests = new ArrayList<>();
            for (int i = 0; i < server.count(); i++) requests.add(server.request(i));
            assertTrue(requests.toString(), requests.contains(asked));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aOneDayForecastOpensTheShareSheet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putString("weather_detail_510",
                "{\"cityid\":\"101010100\",\"city\":\"Harbin\",\"current\":{\"temp\":\"-7\",\"weather\":\"Snow\"},"
                        + "\"forcast\":[{\"day\":\"Mon\",\"weather\":\"Snow\",\"temp\":\"-9\"}]}").commit();

        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class,
                new Intent(app, WeatherActivity.class)).setup().get();
        for (int i = 0; i < 50; i++) {   // the refresh from the server fails here (no network)
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        screen.findViewById(R.id.ivWeatherShare).performClick();
        // Idling lets the click's work run so the share dialog can be shown before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
