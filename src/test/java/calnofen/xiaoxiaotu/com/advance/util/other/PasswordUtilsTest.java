/*
 * Walks PasswordUtils through the lock states kept in SPUtil: no lock, an old lock in the
 * PINK_DIARY store, and a lock in passcode with auto_lock_time 5. updateLockTime records a time
 * under auto_lock_app_to_back. baseNeedShowInputPassword weighs that time against the minutes to
 * decide whether to ask.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class PasswordUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theLockAsksForThePasswordOnlyOnceTheAutoLockMinutesHavePassed() {
        assertFalse(PasswordUtils.getPassword(app));
        PasswordUtils.updateLockTime(app);
        // With no lock set, updateLockTime records nothing and the time stays 0.
        assertEquals(0L, (long) SPUtil.getLong(app, "passcode", "auto_lock_app_to_back"));
        // an old lock kept in PINK_DIARY still counts as set
        SPUtil.put(app, "PINK_DIARY", "start_lock", "old");
        assertTrue(PasswordUtils.getPassword(app));

        SPUtil.put(app, "passcode", "start_lock", "e10adc3949ba59abbe56e057f20f883e");
        SPUtil.put(app, "passcode", "auto_lock_time", "5");
        PasswordUtils.updateLockTime(app);
        long toBack = SPUtil.getLong(app, "passcode", "auto_lock_app_to_back");
        assertTrue(toBack > 0);
        // The time was just recorded, far less than 5 minutes ago, so no password is asked.
        assertFalse(PasswordUtils.baseNeedShowInputPassword(app, false));

        // Exactly 5 minutes back reaches the limit.
        SPUtil.put(app, "passcode", "auto_lock_app_to_back", System.currentTimeMillis() - 5 * 60 * 1000);
        // This call leaves the 5-minute-old time in place, since the check right after still asks
        // for the password.
        PasswordUtils.updateLockTime(app);
        assertTrue(PasswordUtils.baseNeedShowInputPassword(app, true));

        // back within the minutes: no password, and the recorded time is cleared
        SPUtil.put(app, "passcode", "auto_lock_app_to_back", System.currentTimeMillis() - 4 * 60 * 1000);
        assertFalse(PasswordUtils.baseNeedShowInputPassword(app, true));
        assertEquals(0L, (long) SPUtil.getLong(app, "passcode", "auto_lock_app_to_back"));
    }
}
