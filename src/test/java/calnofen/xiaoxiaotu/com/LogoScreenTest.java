package calnofen.xiaoxiaotu.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.today.step.lib.TodayStepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.UpdateGuideActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.HomeFragment;

/** The start: launcher -> (fresh install) update guide -> MainActivity with its home tab. */
@RunWith(RobolectricTestRunner.class)
public class LogoScreenTest {

    private static Intent waitForStart(Activity from) throws Exception {
        ShadowActivity shadow = shadowOf(from);
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadow.peekNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void freshInstallGoesThroughTheUpdateGuideToTheHomePage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FApplication);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS);
        ActivityController<LogoScreen> logo = Robolectric.buildActivity(LogoScreen.class).setup();

        Intent guide = waitForStart(logo.get());
        assertNotNull(guide);
        assertEquals(UpdateGuideActivity.class.getName(), guide.getComponent().getClassName());
        UpdateGuideActivity guideScreen = Robolectric.buildActivity(UpdateGuideActivity.class, guide).setup().get();
        guideScreen.findViewById(R.id.btnStartUse).performClick();
        assertTrue(guideScreen.isFinishing());
        shadowOf(logo.get()).receiveResult(guide, shadowOf(guideScreen).getResultCode(), null);

        Intent main = shadowOf(logo.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(logo.get().isFinishing());
        // Robolectric binds no service by itself: hand MainActivity the step service's own binder
        ComponentName step = new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(step,
                Robolectric.buildService(TodayStepService.class).create().get().onBind(new Intent()));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, home.getCurrentTab());
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(tab instanceof HomeFragment);
        assertTrue(tab.isVisible());
    }
}
