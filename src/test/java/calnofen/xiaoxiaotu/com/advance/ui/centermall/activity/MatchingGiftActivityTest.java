/*
 * Checks that choosing a coupon in the coupon picker returns it to the payment that opened the
 * picker. LocalSnsApi serves two coupons. The test waits for the list, taps the use button on the
 * second coupon's row, and checks the finish, the result code, and the CardAward in the result. It
 * then checks which payment details the screen sent with its list request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.sns.LocalSnsApi;

@RunWith(RobolectricTestRunner.class)
public class MatchingGiftActivityTest {

    @Test
    public void aChosenCouponGoesBackToThePayment() throws Exception {
        try (LocalSnsApi api = new LocalSnsApi()) {
            // Two coupons arrive as JSON strings. The second, with id 4, type 21 and number 5, is
            // the one chosen below.
            api.answer("getUserCouponList", "{\"count\":2,\"list\":["
                    + "{\"id\":\"3\",\"name\":\"15% off\",\"couponType\":\"22\",\"couponNum\":\"85\"},"
                    + "{\"id\":\"4\",\"name\":\"5 off\",\"couponType\":\"21\",\"couponNum\":\"5\"}]}");
            // 素材付款框点“优惠券”时这样打开
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchingGiftActivity.class)
                    .putExtra("object", -1).putExtra("object2", "15").putExtra("object3", "paper")
                    .putExtra("object4", 12).putExtra("object5", "shop");
            final MatchingGiftActivity activity = Robolectric.buildActivity(MatchingGiftActivity.class, intent).setup().get();
            final View root = activity.getWindow().getDecorView();
            // The list fills in only after the canned reply is handled, so the test waits until a
            // view showing 5 off exists.
            LocalSnsApi.waitFor(() -> LocalSnsApi.findText(root, "5 off") != null);

            // The row is taken as the parent of the name text. Clicking its own use button picks
            // the second coupon, not the first.
            View row = (View) LocalSnsApi.findText(root, "5 off").getParent();
            row.findViewById(R.id.tvToUseAward).performClick();

            assertTrue(activity.isFinishing());
            assertEquals(5, shadowOf(activity).getResultCode());
            // The chosen coupon comes back as a serialized CardAward under object. Its string id
            // 4, couponType 21 and couponNum 5 become the numbers 4, 21 and 5.
            CardAward award = (CardAward) shadowOf(activity).getResultIntent().getSerializableExtra("object");
            assertEquals(4, award.getId());
            assertEquals(21, award.getType());
            assertEquals(5, award.getAmount());
            String sent = api.received.toString();
            // The extras object2 "15", object3 "paper" and object4 12 must go out as amount 15,
            // goods_type paper and goods_id 12.
            assertTrue(sent, sent.contains("\"goods_type\":\"paper\"") && sent.contains("\"goods_id\":12")
                    && sent.contains("\"amount\":15"));
        }
    }
}
