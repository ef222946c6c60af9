/*
 * Checks that Robolectric starts FApplication from the manifest and fills its static application
 * fields. Also checks that checkLoginAndToken is true only while both the login flag and a stored
 * token are present in the old preferences file.
 */
package calnofen.xiaoxiaotu.com.advance.backstage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;

@RunWith(RobolectricTestRunner.class)
public class FApplicationTest {

    @Test
    public void manifestStartsTheApplicationAndResourcesResolveThroughR() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FApplication);
        assertSame(RuntimeEnvironment.getApplication(), FApplication.mApplication);
        // Reading app_name through the static context shows that the app's own resources are
        // loaded.
        assertEquals("日记", FApplication.appContext.getString(R.string.app_name));
    }

    @Test
    public void loginNeedsBothTheLoginFlagAndAToken() {
        SharedPreferences sp = OldSPUtil.getSp(FApplication.appContext);
        assertFalse(FApplication.checkLoginAndToken());

        // commit writes synchronously, so the next check already sees the value.
        sp.edit().putBoolean("is_login", true).commit();
        assertFalse(FApplication.checkLoginAndToken());

        sp.edit().putString("self_ff_token", "token").commit();
        assertTrue(FApplication.checkLoginAndToken());

        sp.edit().putBoolean("is_login", false).commit();
        // Clearing the flag alone turns the result false again even though the token stays stored.
        assertFalse(FApplication.checkLoginAndToken());
    }
}
