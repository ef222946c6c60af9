/*
 * Robolectric tests for StickersActivity: tapping "my stickers" without a signed-in account must
 * start LoginSreen, and volume key presses must not be consumed by the activity. The static click
 * guard in PhoneUtils is zeroed before and after each test, so a click from an earlier test cannot
 * make the first tap here count as a repeated click.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;

@RunWith(RobolectricTestRunner.class)
public class StickersActivityTest {

    /** 防连点的上次点击时间是进程里的静态值，测试的时钟每次从头走：前后都清掉 */
    @Before
    @After
    public void resetClickGuard() {
        // The field is private and static, hence reflection with no target instance.
        ReflectionHelpers.setStaticField(PhoneUtils.class, "lastClickTime", 0L);
    }

    @Test
    public void myStickersAskForALoginFirst() {
        ActivityController<StickersActivity> controller = Robolectric.buildActivity(StickersActivity.class).setup();
        // No account is signed in within the test, so the tap leads to LoginSreen instead of the
        // user's stickers.
        controller.get().findViewById(R.id.my_down).performClick();
        assertEquals(LoginSreen.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void volumeKeysStillReachTheSystem() {
        ActivityController<StickersActivity> controller = Robolectric.buildActivity(StickersActivity.class).setup();
        // A false return means onKeyDown did not handle the key, so it passes on to the system's
        // default volume handling.
        assertFalse(controller.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        controller.pause().stop().destroy();
    }
}
