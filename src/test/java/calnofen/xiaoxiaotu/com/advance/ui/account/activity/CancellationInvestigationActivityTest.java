/*
 * Robolectric tests of the account cancellation survey. A local API stub answers cancelUserAccount
 * with true and records the request, and the tests tap reason rows and the step button, then check
 * the next screen started and the reason and advice fields sent. Reason codes are joined into a
 * string with a leading comma.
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
import org.robolectric.shadows.ShadowToast;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class CancellationInvestigationActivityTest {

    @Test
    public void theChosenReasonIsSentAndTheAccountIsCancelled() throws Exception {
        ToastUtil.cancelToast(); // 上一个测试留下的提示框
        // The stub is closed by try-with-resources, so each test gets its own recorded requests.
        try (LocalSnsApi api = new LocalSnsApi()) {
            api.answer("cancelUserAccount", "true");
            final CancellationInvestigationActivity activity =
                    Robolectric.buildActivity(CancellationInvestigationActivity.class).setup().get();
            // With no reason chosen, the step button shows the select_verify_reason toast and
            // starts nothing.
            activity.findViewById(R.id.btnStep).performClick();
            TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.menses_habit_toast_bottom);
            assertEquals(activity.getString(R.string.select_verify_reason), tip.getText().toString());
            assertNull(shadowOf(activity).getNextStartedActivity());

            activity.findViewById(R.id.llLoadTooSlow).performClick();
            activity.findViewById(R.id.llBadExperience).performClick();
            ((EditText) activity.findViewById(R.id.edtSuggest)).setText("faster sync");
            activity.findViewById(R.id.btnStep).performClick();
            // A one-slot array lets the lambda store the started intent for the checks below.
            final Intent[] next = new Intent[1];
            // The request completes off the main flow, so the test waits for the next activity
            // instead of checking at once.
            LocalSnsApi.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);

            assertEquals(CancelUserAccountActivity.class.getName(), next[0].getComponent().getClassName());
            String sent = api.received.toString();
            // Load-too-slow gives 2 and bad-experience gives 4, sent as ",2,4" along with the
            // typed advice.
            assertTrue(sent, sent.contains("\"reason\":\",2,4\"") && sent.contains("\"advise\":\"faster sync\""));
        }
    }

    @Test
    public void theSecurityRiskReasonIsAddedToTheOthersAndCanBeTakenBack() throws Exception {
        try (LocalSnsApi api = new LocalSnsApi()) {
            api.answer("cancelUserAccount", "true");
            final CancellationInvestigationActivity activity =
                    Robolectric.buildActivity(CancellationInvestigationActivity.class).setup().get();
            activity.findViewById(R.id.llLoadTooSlow).performClick();
            activity.findViewById(R.id.llHasSecurityRisks).performClick();
            activity.findViewById(R.id.llExtraAccount).performClick();
            // A second tap on the security-risk row deselects it.
            activity.findViewById(R.id.llHasSecurityRisks).performClick();
            activity.findViewById(R.id.btnStep).performClick();
            LocalSnsApi.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);

            String sent = api.received.toString();
            // Load-too-slow 2 and extra-account 3 remain, so the deselected security-risk reason
            // is not sent.
            assertTrue(sent, sent.contains("\"reason\":\",2,3\""));
        }
    }
}
