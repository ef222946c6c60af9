/*
 * Opened with action_type 1, the recommended-users screen's skip button must start MainActivity
 * with action_type 2.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SnsRecommendUsersActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void skipOpensTheMainScreenOnItsCommunityTab() {
        Intent start = new Intent(app, SnsRecommendUsersActivity.class).putExtra("action_type", 1);
        SnsRecommendUsersActivity screen = Robolectric.buildActivity(SnsRecommendUsersActivity.class, start).setup().get();
        screen.findViewById(R.id.sns_recommend_skip).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing action_type extra fail the check rather than pass by
        // accident.
        assertEquals(2, next.getIntExtra("action_type", 0));
    }
}
