/*
 * Checks two helpers of Util. appIsRunningInBackGroudNew reports background when the app's own
 * process is listed with a non-foreground importance, and stringIsValid accepts text and rejects
 * the empty string. For the first check, the test makes Robolectric's pid equal the JVM's real pid
 * and reads the process name from /proc, then registers a process with that name through the
 * shadow ActivityManager.
 */
package calnofen.xiaoxiaotu.com.advance.util.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void anAppWhoseProcessIsNotInTheForegroundIsInTheBackground() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the process reads its own name from /proc, as on a device
        int pid = (int) ProcessHandle.current().pid();
        // Robolectric's Process.myPid() then returns the JVM's own pid, so a lookup of /proc/<pid>
        // finds a real entry.
        ShadowProcess.setPid(pid);
        String processName;
        // /proc/<pid>/cmdline has no newline, so readLine returns all of it. trim() drops the
        // trailing NUL byte because String.trim removes every character at or below a space.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            processName = reader.readLine().trim();
        }
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = processName;
        // IMPORTANCE_CACHED is a non-foreground importance, so the app's only listed process
        // counts as background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        assertTrue(Util.appIsRunningInBackGroudNew(activity));
    }

    @Test
    public void aStringWithTextIsValidAndAnEmptyOneIsNot() {
        assertTrue(Util.stringIsValid("abc"));
        assertFalse(Util.stringIsValid(""));
    }
}
