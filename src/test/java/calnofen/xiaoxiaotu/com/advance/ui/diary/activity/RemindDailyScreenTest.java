/*
 * Checks that a daily reminder stored for hour 0, minute 30 reads "00:30" when the reminder screen
 * opens, and that leaving through the back button still leaves hour 0 in preferences. It runs on a
 * fixed 360x640 dp xxhdpi screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RemindDailyScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aReminderSetInTheMidnightHourKeepsItsHourWhenTheScreenIsReopened() {
        // Both preferences are written before the activity is built, because setup() runs its
        // lifecycle and the screen fills the time text from them then.
        SPUtil.put(app, "daily_remind_hour", 0);
        SPUtil.put(app, "daily_remind_minute", 30);
        RemindDailyScreen screen = Robolectric.buildActivity(RemindDailyScreen.class).setup().get();

        assertEquals("00:30", ((TextView) screen.findViewById(R.id.setup_daily_remind_time_txt)).getText().toString());
        screen.findViewById(R.id.remind_daily_btn_back).performClick();

        // Hour 0 is the edge case here: the stored value must come back as 0 after the back button
        // path runs, not as some other hour.
        assertEquals(0, SPUtil.getInt(app, "daily_remind_hour"));
    }
}
