/*
 * Checks how ActionUtil.stepToWhere turns a link into a started screen. open starts the link from
 * a plain activity and returns the next intent its shadow recorded. screenOf asks the package
 * manager which declared activity that intent resolves to. The first test checks the login screen
 * and the typed extras taken from the link's query. The second tries every public FAction constant
 * that looks like a screen link and collects those that start nothing or resolve to no declared
 * activity.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import calnofen.xiaoxiaotu.com.advance.constant.FAction;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;

@RunWith(RobolectricTestRunner.class)
public class ActionUtilTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent open(String link) {
        ActionUtil.stepToWhere(activity, link, "");
        return shadowOf(activity).getNextStartedActivity();
    }

    private String screenOf(Intent intent) {
        // Resolving through the package manager gives null for an activity missing from the
        // manifest, even when the intent names its class.
        ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void aScreenThatNeedsLoginOpensTheLoginScreenWithTheLinkItsQueryCarries() {
        // needLogin returns true here and starts the login screen itself, as the next lines read
        // back.
        assertTrue(ActionUtil.needLogin(activity));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginSreen.class.getName(), screenOf(login));

        // The spaces around the link must be ignored. Each query value comes out typed: 3 as int,
        // true as boolean, 12345678901 as long because it is too big for an int, and action
        // URL-decoded.
        Intent intent = open(" pinksns://user/login?from=3&sync=true&big=12345678901&action=pinksns%3A%2F%2Fdiary%2Fself ");
        assertEquals(LoginSreen.class.getName(), screenOf(intent));
        assertEquals(3, intent.getIntExtra("from", 0));
        assertTrue(intent.getBooleanExtra("sync", false));
        assertEquals(12345678901L, intent.getLongExtra("big", 0));
        assertEquals("pinksns://diary/self", intent.getStringExtra("action"));
    }

    @Test
    public void everyFActionScreenLinkOpensAScreenDeclaredInTheManifest() throws Exception {
        // no class of the app takes these (MainActivity's tabs read no link)
        Set<String> noScreen = new HashSet<>(Arrays.asList("SNS_HOME_LATEST", "SNS_HOME_FOLLOW",
                "SNS_HOME_HOT", "SNS_MAIN_ACTIVITY_DATA", "SNS_MAIN_ACTIVITY_DATA_SNS", "SNS_MALL_LINK",
                "CHANNEL_DIARYHOT"));
        List<String> unresolved = new ArrayList<>();
        // getFields gives public fields only; reading with a null target works because these are
        // static.
        for (Field field : FAction.class.getFields()) {
            Object link = field.get(null);
            if (!(link instanceof String) || noScreen.contains(field.getName())
                    || !((String) link).matches("(pinksns://|android\\.intent\\.action\\.).*")) {
                continue;
            }
            Intent intent = open((String) link);
            if (intent == null || screenOf(intent) == null) {
                unresolved.add(field.getName() + "=" + link);
            }
        }
        // Comparing the list's text with "[]" puts every failing name and link into the assertion
        // message at once.
        assertEquals("[]", unresolved.toString());
    }
}
