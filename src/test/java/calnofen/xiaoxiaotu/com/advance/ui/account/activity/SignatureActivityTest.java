/*
 * Tests the signature step of account cancellation. Typing the required sentence must move on to
 * the cancellation survey with no button press. Non-Chinese input must be dropped as it is typed.
 * A wrong Chinese sentence must be cleared and shown with an error toast. open() clears any old
 * toast, builds the screen with the phoneAccount extra, and keeps the signature field for each
 * test.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

    /**
     * Set again by open() in each test, so no view state carries over between tests.
     */
    private SignatureActivity activity;
    private EditText signature;

    private void open() {
        ToastUtil.cancelToast(); // 上一个测试留下的提示框
        // 验证手机号通过后带着手机号打开
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureActivity.class);
        intent.putExtra("phoneAccount", "13812345678");
        activity = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        signature = activity.findViewById(R.id.edtSignatrue);
    }

    @Test
    public void signingTheCancelSentenceGoesOnToTheSurvey() {
        open();
        signature.setText(activity.getString(R.string.signature_true));
        // No button is clicked. Advancing the main looper one second lets any check that follows
        // the text change run before the started intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CancellationInvestigationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlyChineseIsTakenAndAWrongSentenceIsCleared() {
        open();
        signature.setText("abcd");
        // The letters are rejected as they are set, so the field reads empty at once without
        // running the looper.
        assertEquals("", signature.getText().toString());

        signature.setText("我不注销");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The wrong sentence was accepted into the field, but after the looper runs it starts
        // nothing and the field is wiped.
        assertEquals("", signature.getText().toString());
        // The toast uses a custom layout, so its message is read from that layout's text view, not
        // from the toast text.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.menses_habit_toast_bottom);
        assertEquals("输入有误", tip.getText().toString());
    }
}
