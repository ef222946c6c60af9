/*
 * Checks that opening the account-cancellation screen clears the signed-in state, the stored draft
 * and the app's diary files, while the night skin file and its setting are kept. It also checks
 * that the screen's return button goes to MainActivity. The test seeds preferences and files first
 * and then builds the activity with setup. Because the assertions follow setup directly, with no
 * click in between, all of the clearing must happen while the screen starts.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class CancelUserAccountActivityTest {

    @Test
    public void aCancelledAccountLeavesNothingBehindButTheNightSkin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the signed-in flag and token are already stored before
        // the activity reads them.
        OldSPUtil.getSp(context).edit().putBoolean("is_login", true).putString("self_ff_token", "token").commit();
        SPUtil.put(context, "quick_diary", "draft", "hello");
        SPUtil.put(context, "setting", "switch_day_night_skin", true);
        // Both files sit under the same app root. One must go and one must stay, so a wipe that
        // spares skins can be told apart from one that deletes everything.
        File diary = new File(SystemUtil.getAppRoot(), "diary/1.txt");
        File night = new File(SystemUtil.getAppRoot(), "skin/night650.skin");
        diary.getParentFile().mkdirs();
        night.getParentFile().mkdirs();
        // createNewFile returns false for a file that already exists, so a file left over from an
        // earlier run fails here and cannot hide a missed deletion.
        assertTrue(diary.createNewFile() && night.createNewFile());

        CancelUserAccountActivity activity = Robolectric.buildActivity(CancelUserAccountActivity.class).setup().get();

        // Each check is made right after setup, with no interaction, so create, start and resume
        // alone must have done the clearing.
        assertFalse(FApplication.checkLoginAndToken());
        assertFalse(SPUtil.contains(context, "quick_diary", "draft"));
        assertFalse(diary.exists());
        assertTrue(night.exists());
        assertTrue(SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false));

        // The return button has to do two things: start MainActivity and finish this screen.
        activity.findViewById(R.id.tvReturnHome).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
