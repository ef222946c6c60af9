/*
 * Checks MallProductsDetialTool.sweepstakes, which decides whether a task of type "3" must be paid
 * for and, when it must, starts PaySuccessActivity with the amount to pay as the int extra
 * "object". Each case builds the task, a price holding jewel_final and an optional CardAward, then
 * reads the started intent from the Robolectric shadow of one plain Activity. Started intents
 * queue up on that screen, so every call that returns true is followed by paidOnThePayPage, which
 * removes the intent, before the next call is made.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.activity.PaySuccessActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;

@RunWith(RobolectricTestRunner.class)
public class MallProductsDetialToolTest {

    // 素材详情页（一个 Activity）调用
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private static Task lottery() {
        Task task = new Task();
        task.setType("3");
        return task;
    }

    private static MatPriceStdModel price(String jewels) {
        MatPriceStdModel price = new MatPriceStdModel();
        price.setJewel_final(jewels);
        return price;
    }

    private static CardAward coupon(int type, int amount) {
        CardAward award = new CardAward();
        award.setType(type);
        award.setAmount(amount);
        return award;
    }

    /**
     * getNextStartedActivity takes the intent off the queue, unlike peek; -1 is returned when the
     * extra is missing, which fails any amount check.
     */
    private int paidOnThePayPage() {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("object", -1);
    }

    @Test
    public void aLotteryItemWithADiscountOpensThePayPageWithTheRoundedPrice() {
        // 85 折：15 * 85 / 100 = 12.75，四舍五入为 13
        assertTrue(MallProductsDetialTool.sweepstakes(screen, lottery(), "0", 0, price("15"), coupon(22, 85), true));
        // Peeked first, so the same intent is still on hand to launch the real pay page below
        // after paidOnThePayPage has removed it.
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals(13, paidOnThePayPage());

        // The pay page is built from that intent, so this checks that the amount reaches tvPayNum
        // as plain text "13".
        PaySuccessActivity page = Robolectric.buildActivity(PaySuccessActivity.class, next).setup().get();
        assertEquals("13", ((TextView) page.findViewById(R.id.tvPayNum)).getText().toString());
    }

    @Test
    public void couponsOwnershipAndExpiryDecideWhetherThereIsAnythingToPay() {
        // 12.25 舍去为 12；抵用券比价格大时付 0
        assertTrue(MallProductsDetialTool.sweepstakes(screen, lottery(), "0", 0, price("35"), coupon(22, 35), true));
        assertEquals(12, paidOnThePayPage());
        assertTrue(MallProductsDetialTool.sweepstakes(screen, lottery(), "0", 0, price("15"), coupon(21, 20), true));
        // A zero amount still opens the pay page, so the call above reports true.
        assertEquals(0, paidOnThePayPage());
        // 已拥有且过期的要再付；永久拥有的、尚未过期的、不能点的活动不付
        assertTrue(MallProductsDetialTool.sweepstakes(screen, lottery(), "1", 1000, price("15"), null, true));
        assertEquals(15, paidOnThePayPage());
        // Seconds, not milliseconds, to match the unit of the expiry argument.
        int tomorrow = (int) (System.currentTimeMillis() / 1000 + 86400);
        assertFalse(MallProductsDetialTool.sweepstakes(screen, lottery(), "1", 0, price("15"), null, true));
        assertFalse(MallProductsDetialTool.sweepstakes(screen, lottery(), "1", tomorrow, price("15"), null, true));
        assertFalse(MallProductsDetialTool.sweepstakes(screen, lottery(), "0", 0, price("15"), null, false));
        // None of the three false calls started anything, and every earlier intent was removed by
        // paidOnThePayPage, so the queue is empty.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
