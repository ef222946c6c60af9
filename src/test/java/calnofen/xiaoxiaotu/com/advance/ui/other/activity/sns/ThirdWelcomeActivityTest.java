/*
 * Robolectric test that builds the welcome screen, clicks its ok button and checks that the shadow
 * activity recorded exactly one launch, carrying the pinksns user-page URI.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;

@RunWith(RobolectricTestRunner.class)
public class ThirdWelcomeActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void okWithSharingOpensTheUserPageOnce() {
        ThirdWelcomeActivity screen = Robolectric.buildActivity(ThirdWelcomeActivity.class, new Intent(app, ThirdWelcomeActivity.class)).setup().get();
        screen.findViewById(R.id.ok).performClick();
        assertEquals("pinksns://user/main", shadowOf(screen).getNextStartedActivity().getDataString());
        // getNextStartedActivity takes each intent off the queue as it returns it, so null here
        // shows the click queued no second launch.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
