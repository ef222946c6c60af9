package net.calvovel.libpinkpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    private ShadowActivity pay(String charge) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).create().get();
        return shadowOf(activity);
    }

    @Test
    public void everyChargeAnswersUnpaid() {
        ShadowActivity qpay = pay("{\"channel\":\"qpay\",\"credential\":{\"qpay\":{\"token_id\":\"t\"}}}");
        assertEquals(Activity.RESULT_OK, qpay.getResultCode());
        assertEquals("fail", qpay.getResultIntent().getStringExtra("pay_result"));
        assertEquals("qq_app_not_installed", qpay.getResultIntent().getStringExtra("error_msg"));

        ShadowActivity wx = pay("{\"channel\":\"wx\"}");
        assertEquals("fail", wx.getResultIntent().getStringExtra("pay_result"));
        assertEquals("channel_not_supported", wx.getResultIntent().getStringExtra("error_msg"));

        ShadowActivity broken = pay("not json");
        assertEquals("fail", broken.getResultIntent().getStringExtra("pay_result"));
    }
}
