/*
 * Drives the launcher under Robolectric through its two start paths and checks which screen each
 * path starts. Each test calls launch to grant permissions and build LogoScreen, then calls
 * waitForStart to pump the main looper until the launcher starts its next activity. Robolectric
 * starts no activity by itself, so the test builds each following screen from the recorded intent.
 * Preferences written before launch pick the branch: a stored passcode hash and a seen-guide flag
 * lead to the lock screen, and none lead to the update guide. The @Before hook resets the database
 * helper singleton so that each test gets its own database.
 */
package calnofen.xiaoxiaotu.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.today.step.lib.TodayStepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.UpdateGuideActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.HomeFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.PasswordLockerScreen;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtSecurity;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock.GridPasswordView;

/** The start: launcher -> (fresh install) update guide, or the password lock -> MainActivity with its home tab. */
@RunWith(RobolectricTestRunner.class)
public class LogoScreenTest {

    @Before
    public void freshDatabase() {   // the helper is a singleton: don't reuse an earlier test's database
        DBOpenHelper.destroyInstance();
    }

    /**
     * Polls up to 300 rounds. Each round advances the main looper clock by 100 ms and then sleeps
     * 20 ms of real time, so both the launcher's delayed posts and its background work get to run.
     * It returns the first started intent without consuming it, or null after about 30 simulated
     * seconds.
     */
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

    /** Starts the launcher as the system does, its permissions granted. */
    private static ActivityController<LogoScreen> launch() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FApplication);
        // The flag is a static field, so it outlives a test; resetting it keeps an earlier test
        // from steering this launch.
        Constant.pwdlocker_open = false;
        // These four permissions are granted before setup so that the launcher runs as if the user
        // had already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS);
        // setup runs create, start, resume and makes the activity visible, so the launcher's start
        // logic has already run when the controller returns.
        return Robolectric.buildActivity(LogoScreen.class).setup();
    }

    @Test
    public void aLockedDiaryAsksForTheCodeBeforeTheHomePage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The code is stored through the same hash helper, so the four digits typed on the lock
        // screen below must be these same digits.
        SPUtil.put(app, "passcode", "start_lock", XxtSecurity.EncryptToMD5("2468"));
        // The flag is keyed by the current version name, so it marks only this version's guide as
        // seen.
        SPUtil.put(app, "upgradeVersionGuide", AppUtils.getVersionName(app), 1);   // guide already seen
        ActivityController<LogoScreen> logo = launch();

        Intent lock = waitForStart(logo.get());
        // getNextStartedActivity consumes the intent that waitForStart only peeked at, so the
        // later wait sees the launcher's next start rather than this one again.
        assertEquals(PasswordLockerScreen.class.getName(), shadowOf(logo.get()).getNextStartedActivity().getComponent().getClassName());
        // Building the lock screen from the launcher's own intent gives it the same extras the
        // launcher sent.
        PasswordLockerScreen locker = Robolectric.buildActivity(PasswordLockerScreen.class, lock).setup().get();
        GridPasswordView grid = locker.findViewById(R.id.gpvNormalTwice);
        // Fills each text field in the grid with the whole code; the type check skips any child
        // that is not an EditText.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof EditText) ((EditText) grid.getChildAt(i)).setText("2468");
        }
        // Entering the right code finishes the lock screen at once, without idling the looper.
        assertTrue(locker.isFinishing());
        // The launcher moves on to the home page only after the lock is passed, which is why a
        // second wait is needed here.
        Intent main = waitForStart(logo.get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(logo.get().isFinishing());
    }

    @Test
    public void freshInstallGoesThroughTheUpdateGuideToTheHomePage() throws Exception {
        // Nothing is seeded, so no guide flag exists for this version and the launcher takes the
        // update guide branch.
        ActivityController<LogoScreen> logo = launch();

        Intent guide = waitForStart(logo.get());
        assertNotNull(guide);
        assertEquals(UpdateGuideActivity.class.getName(), guide.getComponent().getClassName());
        UpdateGuideActivity guideScreen = Robolectric.buildActivity(UpdateGuideActivity.class, guide).setup().get();
        guideScreen.findViewById(R.id.btnStartUse).performClick();
        assertTrue(guideScreen.isFinishing());
        // Robolectric delivers no results between activities, so the guide's result code is handed
        // back by hand; this runs the launcher's onActivityResult, which starts MainActivity.
        shadowOf(logo.get()).receiveResult(guide, shadowOf(guideScreen).getResultCode(), null);

        // No wait is needed here, because the launcher starts MainActivity while it handles the
        // result.
        Intent main = shadowOf(logo.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(logo.get().isFinishing());
        // Robolectric binds no service by itself: hand MainActivity the step service's own binder
        ComponentName step = new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(step,
                Robolectric.buildService(TodayStepService.class).create().get().onBind(new Intent()));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs the posted work so that the home tab's fragment transaction is committed before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertEquals(0, home.getCurrentTab());
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(tab instanceof HomeFragment);
        assertTrue(tab.isVisible());
    }
}
