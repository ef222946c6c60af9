/*
 * Checks that each of the three home-widget buttons reaches the right writing screen, using
 * Robolectric's app-widget shadow. Every tap goes through WidgetScreen. tap() confirms that the
 * widget started WidgetScreen, builds that screen from the same intent, requires it to finish
 * during setup, and returns the intent it started next. The test then compares that intent's
 * target and extras.
 */
package calnofen.xiaoxiaotu.com.advance.ui.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.AddAccountActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;

@RunWith(RobolectricTestRunner.class)
public class WidgetAppProviderSecTest {

    /**
     * Widget clicks start activities from the application, so started intents are read from this
     * application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps a widget button and follows WidgetScreen on to the screen it opens. */
    private Intent tap(View widget, int button) {
        widget.findViewById(button).performClick();
        Intent toWidgetScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetScreen.class.getName(), toWidgetScreen.getComponent().getClassName());
        WidgetScreen screen = Robolectric.buildActivity(WidgetScreen.class, toWidgetScreen).setup().get();
        // WidgetScreen must only pass the request on: it finishes during setup after starting the
        // real target.
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theWidgetButtonsOpenTheWritingScreens() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the provider's home_widget_app layout, and getViewFor returns that
        // view, so the clicks reach the real button ids.
        int id = widgets.createWidget(WidgetAppProviderSec.class, R.layout.home_widget_app);
        View widget = widgets.getViewFor(id);

        assertEquals(KeepDiaryActivity.class.getName(),
                tap(widget, R.id.home_fullwidget_diary).getComponent().getClassName());
        Intent audio = tap(widget, R.id.home_fullwidget_audio);
        assertEquals(KeepDiaryActivity.class.getName(), audio.getComponent().getClassName());
        // Audio opens the same diary screen as the diary button; only the type extra, 111 here,
        // differs.
        assertEquals(111, audio.getIntExtra("type", 0));
        assertEquals(AddAccountActivity.class.getName(),
                tap(widget, R.id.home_fullwidget_money).getComponent().getClassName());
    }
}
