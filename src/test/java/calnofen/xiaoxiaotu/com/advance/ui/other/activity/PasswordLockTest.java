/*
 * Robolectric tests of the start-up passcode: setting it, entering it on the locker screen,
 * changing it or turning it off, the lockout after repeated misses, and the auto-lock delay. Codes
 * go in through type, which writes the grid's edit text and then runs the main looper so the
 * grid's reactions happen. The stored lock is the MD5 digest from XxtSecurity in the passcode
 * preferences, and it reads as empty when no lock is set. Robolectric does not launch started
 * activities, so each test reads the Intent one screen started and builds the next screen from it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsSettingScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtSecurity;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.passwdlock.GridPasswordView;

@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Constant.pwdlocker_open is static and the locker test sets it to true, so every test
        // starts with it cleared.
        Constant.pwdlocker_open = false;
    }

    /** Types a code into the grid the way the keyboard fills its hidden edit text. */
    private static void type(Activity activity, int gridId, String code) {
        // Only the EditText children receive the code. The grid's other children are skipped.
        GridPasswordView grid = activity.findViewById(gridId);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof EditText) {
                ((EditText) grid.getChildAt(i)).setText(code);
            }
        }
        // Advances the main looper by 300 ms, so the work that the text change posts, delayed work
        // included, has run before the caller checks the screen.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Takes the activity through create, start and resume with the given Intent, which is often
     * one captured from an earlier screen.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private String storedLock() {
        return SPUtil.getString("passcode", "start_lock", app);
    }

    @Test
    public void settingALockStoresItsDigestAndTheRecoveryEmail() {
        PasswdDetailSetActivity settings = start(PasswdDetailSetActivity.class, new Intent(app, PasswdDetailSetActivity.class));
        settings.findViewById(R.id.passwd_lock_lay).performClick();
        Intent setup = shadowOf(settings).getNextStartedActivity();
        // The lock row sends setup type 0 when no lock is set yet.
        assertEquals(0, setup.getIntExtra("setup_locker_type", -1));

        SetupLockerActivity locker = start(SetupLockerActivity.class, setup);
        // Two different codes in a row store nothing and show the mismatch error.
        type(locker, R.id.gpvNormalTwice, "1357");
        type(locker, R.id.gpvNormalTwice, "2468");
        assertEquals("", storedLock());
        assertEquals(View.VISIBLE, locker.findViewById(R.id.twice_error).getVisibility());
        // A matching pair stores the digest of the code, not the code itself.
        type(locker, R.id.gpvNormalTwice, "1357");
        type(locker, R.id.gpvNormalTwice, "1357");
        assertEquals(XxtSecurity.EncryptToMD5("1357"), storedLock());

        // Once the lock is saved, the locker screen goes on to the recovery-email screen.
        SetupLockEmailActivity email = start(SetupLockEmailActivity.class, shadowOf(locker).getNextStartedActivity());
        ((EditText) email.findViewById(R.id.lock_passwd_email_edt)).setText("me@mail.example.org");
        email.findViewById(R.id.lock_passwd_email_btn).performClick();
        // The email is kept in a different preferences file from the digest.
        assertEquals("me@mail.example.org", SPUtil.getString(app, "PINK_DIARY", "start_email", ""));

        // The email screen leads back to the settings screen, which now shows the lock switch
        // checked.
        PasswdDetailSetActivity back = start(PasswdDetailSetActivity.class, shadowOf(email).getNextStartedActivity());
        assertTrue(((CheckBox) back.findViewById(R.id.passwd_lock_cb)).isChecked());
    }

    @Test
    public void anEmailClearedAfterAValidOneCannotBeSaved() {
        SetupLockEmailActivity email = start(SetupLockEmailActivity.class,
                new Intent(app, SetupLockEmailActivity.class).putExtra("isSetupPasswd", true));
        EditText edit = email.findViewById(R.id.lock_passwd_email_edt);
        // A valid address is typed and then cleared. The button has to judge the text as it is at
        // the click, so no next screen may start.
        edit.setText("me@mail.example.org");
        edit.setText("");
        email.findViewById(R.id.lock_passwd_email_btn).performClick();
        assertEquals(null, shadowOf(email).getNextStartedActivity());
    }

    @Test
    public void theLockerOpensOnlyForTheRightCodeAndLocksAfterFiveMisses() {
        // Stores the digest of 2468 directly, as setting a lock would.
        SPUtil.put(app, "passcode", "start_lock", XxtSecurity.EncryptToMD5("2468"));
        PasswordLockerScreen screen = start(PasswordLockerScreen.class, new Intent(app, PasswordLockerScreen.class));
        // One miss keeps the locker up, and the error line names the tries left: 4 of the 5.
        type(screen, R.id.gpvNormalTwice, "1111");
        assertFalse(screen.isFinishing());
        assertEquals("密码错误，还可以尝试4次", ((TextView) screen.findViewById(R.id.error_passwd_times)).getText().toString());
        // The right code finishes the locker, sets Constant.pwdlocker_open and resets the stored
        // miss count to 0.
        type(screen, R.id.gpvNormalTwice, "2468");
        assertTrue(screen.isFinishing());
        assertTrue(Constant.pwdlocker_open);
        assertEquals(0, SPUtil.getInt(app, "error_passwd_times"));

        // A fresh screen starts from that reset count. Four misses start nothing, and the fifth
        // starts LockPinkActivity and records when the lockout began.
        PasswordLockerScreen again = start(PasswordLockerScreen.class, new Intent(app, PasswordLockerScreen.class));
        for (int i = 0; i < 4; i++) {
            type(again, R.id.gpvNormalTwice, "0000");
        }
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        type(again, R.id.gpvNormalTwice, "0000");
        assertEquals(LockPinkActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The lockout start is kept as a string of milliseconds, the same form this file writes
        // for LockPinkActivity below.
        assertFalse(SPUtil.getString(app, "passcode", "lock_device_time", "").isEmpty());
    }

    @Test
    public void changingAndTurningOffTheLockAskForTheOldCodeFirst() {
        SPUtil.put(app, "passcode", "start_lock", XxtSecurity.EncryptToMD5("1111"));
        PasswdDetailSetActivity settings = start(PasswdDetailSetActivity.class, new Intent(app, PasswdDetailSetActivity.class));
        // The old code comes first: 9999 is wrong and 1111 is right. The new code 4321 is then
        // typed twice.
        settings.findViewById(R.id.passwd_update_lay).performClick();
        SetEditPasswdActivity change = start(SetEditPasswdActivity.class, shadowOf(settings).getNextStartedActivity());
        type(change, R.id.gpvNormal, "9999");
        type(change, R.id.gpvNormal, "1111");
        type(change, R.id.gpvNormal, "4321");
        type(change, R.id.gpvNormal, "4321");
        assertEquals(XxtSecurity.EncryptToMD5("4321"), storedLock());

        // With a lock set, the lock row leads to the old-code screen instead. One right code
        // clears the stored digest and moves on to SnsSettingScreen.
        settings.findViewById(R.id.passwd_lock_lay).performClick();
        SetEditPasswdActivity off = start(SetEditPasswdActivity.class, shadowOf(settings).getNextStartedActivity());
        type(off, R.id.gpvNormal, "4321");
        assertEquals("", storedLock());
        assertEquals(SnsSettingScreen.class.getName(), shadowOf(off).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLockoutScreenCountsDownMinutesAndHandsBackWhenOver() throws Exception {
        long now = System.currentTimeMillis();
        // The lockout began 2 minutes 5 seconds ago, and the tip then asks the user to wait 3 more
        // minutes. The second case, 6 minutes after the start, is past the lockout.
        SPUtil.put(app, "passcode", "lock_device_time", (now - 2 * 60 * 1000 - 5000) + "");
        LockPinkActivity locked = start(LockPinkActivity.class, new Intent(app, LockPinkActivity.class));
        // the countdown ticks on its own timer thread and reaches the screen through the main looper
        TextView tip = locked.findViewById(R.id.lock_pink_tip);
        // Returns once the timer's posted text has reached the view, or after 10 s if it never
        // does.
        LocalServer.waitFor(() -> tip.length() > 0);
        assertEquals("已锁定，请3分钟后再试", tip.getText().toString());

        SPUtil.put(app, "passcode", "lock_device_time", (now - 6 * 60 * 1000) + "");
        LockPinkActivity over = start(LockPinkActivity.class, new Intent(app, LockPinkActivity.class));
        // Once the lockout is over, the screen finishes on its own and hands back to the locker
        // screen.
        LocalServer.waitFor(over::isFinishing);
        assertTrue(over.isFinishing());
        assertEquals(PasswordLockerScreen.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks every row whose adapter item equals text. A row that isn't that string never matches,
     * and when no row matches nothing is clicked and the caller's check fails.
     */
    private static void pick(android.app.Dialog dialog, String text) {
        android.widget.ListView list = dialog.findViewById(R.id.content_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
            }
        }
    }

    @Test
    public void theAutoLockDelayStoresThePickedRowAndCancelKeepsIt() {
        SPUtil.put(app, "passcode", "start_lock", XxtSecurity.EncryptToMD5("1111"));
        PasswdDetailSetActivity settings = start(PasswdDetailSetActivity.class, new Intent(app, PasswdDetailSetActivity.class));
        settings.findViewById(R.id.passwd_auto_lock_lay).performClick();
        // Picking the 5-minute row stores just the number of minutes as a string and shows the
        // row's text on the settings screen.
        pick(ShadowDialog.getLatestDialog(), "5分钟后");
        assertEquals("5", SPUtil.getString(app, "passcode", "auto_lock_time", ""));
        assertEquals("5分钟后", ((TextView) settings.findViewById(R.id.passwd_auto_lock_tv)).getText().toString());

        settings.findViewById(R.id.passwd_auto_lock_lay).performClick();
        // Cancel is a row of the same list. Picking it leaves the stored delay at 5.
        pick(ShadowDialog.getLatestDialog(), app.getString(R.string.dialog_cancel));
        assertEquals("5", SPUtil.getString(app, "passcode", "auto_lock_time", ""));
    }

    @Test
    public void aScreenBackAfterTheAutoLockDelayAsksForTheCode() {
        SPUtil.put(app, "passcode", "start_lock", XxtSecurity.EncryptToMD5("1357"));
        SPUtil.put(app, "passcode", "auto_lock_time", "1");
        org.robolectric.android.controller.ActivityController<PasswdDetailSetActivity> screen =
                Robolectric.buildActivity(PasswdDetailSetActivity.class).setup();
        // A pause followed at once by a resume is far shorter than the 1-minute delay, so no
        // locker starts.
        screen.pause().resume();
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());

        screen.pause();
        // Pausing records, in milliseconds, when the app went to the background.
        long left = SPUtil.getLong(app, "passcode", "auto_lock_app_to_back");
        assertTrue(left > 0);
        // a minute and a second in the background
        SPUtil.put(app, "passcode", "auto_lock_app_to_back", left - 61000);
        // The gap since the recorded time is now 61 s, past the 1-minute delay, so resuming starts
        // the locker screen.
        screen.resume();
        assertEquals(PasswordLockerScreen.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
