/*
 * Shows MatPaymentDialog for a material priced at 30 coins over a plain activity and reads its
 * state through the data binding found from a view inside the dialog. A first dialog is confirmed
 * by an account with no coins and must close without calling the buyer. A second is cancelled, and
 * after the looper runs it must call the buyer once with null.
 */
package calnofen.xiaoxiaotu.com.advance.view.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.databinding.DialogMatPaymentBinding;

/** Buying a material: the dialog hands a choice to the buyer only when the balance covers the price. */
@RunWith(RobolectricTestRunner.class)
public class MatPaymentDialogTest {

    @Test
    public void tooFewCoinsNeverReachThePurchaseAndCancelAnswersNoChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MatPriceStdModel price = new MatPriceStdModel();
        price.setCoin_final("30");
        price.setCoin_svip("30");
        List<Object> answers = new ArrayList<>();
        // Each answer is kept, so the list size counts calls and a null entry marks a call with no
        // choice.
        MatPaymentDialog.MatPayCallback buyer = answers::add;

        MatPaymentDialog dialog = new MatPaymentDialog(activity, "paper", 9, "Paper", "", price, null, null, buyer);
        dialog.show();
        // findBinding needs a view from the bound layout; rgPayWay is one.
        DialogMatPaymentBinding binding = DataBindingUtil.findBinding(dialog.findViewById(R.id.rgPayWay));
        assertEquals("30", binding.getCoinProductsFinalPrice());
        binding.tvSurePay.performClick();   // a new account has no coins
        assertFalse(dialog.isShowing());
        assertEquals(0, answers.size());

        MatPaymentDialog again = new MatPaymentDialog(activity, "paper", 9, "Paper", "", price, null, null, buyer);
        again.show();
        again.cancel();
        // Idling the main looper delivers any answer the cancel posted before the check below.
        shadowOf(getMainLooper()).idle();
        // "[null]" is one null entry; the confirm earlier added none.
        assertEquals("[null]", answers.toString());
    }
}
