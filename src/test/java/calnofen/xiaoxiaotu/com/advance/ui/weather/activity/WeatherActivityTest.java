package calnofen.xiaoxiaotu.com.advance.ui.weather.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Before
    public void freshDatabase() {   // the helper is a singleton: don't reuse an earlier test's database
        DBOpenHelper.destroyInstance();
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void theLastFetchedWeatherIsShownWhileTheServerCannotBeReached() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("common", Context.MODE_PRIVATE).edit().putString("weather_detail_510",
                "{\"cityid\":\"101010100\",\"city\":\"Harbin\",\"current\":{\"temp\":\"-7\",\"weather\":\"Snow\"},"
                        + "\"forcast\":[]}").commit();

        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class,
                new Intent(app, WeatherActivity.class)).setup().get();
        for (int i = 0; i < 50; i++) {   // the refresh from the server fails here (no network)
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        List<String> shown = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("Harbin"));
        assertTrue(shown.toString(), shown.contains("Snow"));
    }
}
