/*
 * Tests the permanent-cancel button on the account-problem screen, using canned server replies
 * from LocalSnsApi. With a cancel-condition reply in place, the button must open mobile
 * verification and pass on the phone number it was given. With no reply, the button must start
 * nothing, while the back arrow still closes the screen. Both tests open the screen through
 * open(), which supplies the phoneAccount extra.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;

@RunWith(RobolectricTestRunner.class)
public class OtherAccountProblemActivityTest {

    private OtherAccountProblemActivity open() {
        // 帐号设置页带着绑定的手机号打开
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherAccountProblemActivity.class);
        // This number is checked again on the next screen's intent, so it must be forwarded
        // unchanged.
        intent.putExtra("phoneAccount", "13800000000");
        return Robolectric.buildActivity(OtherAccountProblemActivity.class, intent).setup().get();
    }

    @Test
    public void cancelGoesToTheCheckTheServerAsksFor() throws Exception {
        try (LocalSnsApi api = new LocalSnsApi()) {
            // The test expects the mobile value of cancelCondition to route to
            // VerifyUserMobileActivity.
            api.answer("checkAccountCancelCondition", "{\"cancelCondition\":\"mobile\",\"msg\":\"ok\"}");
            OtherAccountProblemActivity activity = open();
            // a tap before the answer reaches the screen does nothing: tap until the next step opens
            final Intent[] next = new Intent[1];
            LocalSnsApi.waitFor(() -> {
                activity.findViewById(R.id.tvPermanentlyCanceAccount).performClick();
                // The lambda cannot reassign a local, so each attempt taps again and stores any
                // started intent in a one-slot array.
                return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
            });
            assertEquals(VerifyUserMobileActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("13800000000", next[0].getStringExtra("phoneAccount"));
        }
    }

    @Test
    public void withoutAnAnswerCancelDoesNothing() throws Exception {
        OtherAccountProblemActivity activity = open();
        // Runs main-looper tasks due within one second, so any pending handling has run before the
        // tap. With no reply registered, the tap must still start nothing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.tvPermanentlyCanceAccount).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The back arrow must close the screen even though the cancel path went nowhere.
        activity.findViewById(R.id.ivTopBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
