/*
 * Walks through the SMS-code check in account cancellation against canned LocalSnsApi replies.
 * Pressing the step button with an empty code must only show the enter-code toast. Once a code is
 * typed, the reply to the verify call must lead to the signature step, which receives the same
 * phone number. Finally the test checks the requests the screen sent, including the typed code.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class VerifyUserMobileActivityTest {

    @Test
    public void theTextedCodeIsCheckedAndTheSignatureStepFollows() throws Exception {
        ToastUtil.cancelToast(); // 上一个测试留下的提示框
        try (LocalSnsApi api = new LocalSnsApi()) {
            // Registers a reply of true for both the resend-code call and the verify call.
            api.answer("retrySendMobileCode", "true").answer("verifyUserMobile", "true");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyUserMobileActivity.class);
            intent.putExtra("phoneAccount", "13800000000");
            final VerifyUserMobileActivity activity =
                    Robolectric.buildActivity(VerifyUserMobileActivity.class, intent).setup().get();

            // The code field is still empty, so this press must only raise the input_auth_code
            // toast and start no screen.
            activity.findViewById(R.id.btnStep).performClick();
            TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.menses_habit_toast_bottom);
            assertEquals(activity.getString(R.string.input_auth_code), tip.getText().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());

            ((EditText) activity.findViewById(R.id.edtCode)).setText("1234");
            activity.findViewById(R.id.btnStep).performClick();
            final Intent[] next = new Intent[1];
            // The verify reply arrives asynchronously, so the test polls until the signature
            // screen has been started.
            LocalSnsApi.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

            assertEquals(SignatureActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals("13800000000", next[0].getStringExtra("phoneAccount"));
            // api.received holds what the screen sent. It must include the resend-code request and
            // the typed code as the JSON field code. The full text is used as the failure message.
            String sent = api.received.toString();
            assertTrue(sent, sent.contains("retrySendMobileCode") && sent.contains("\"code\":\"1234\""));
        }
    }
}
