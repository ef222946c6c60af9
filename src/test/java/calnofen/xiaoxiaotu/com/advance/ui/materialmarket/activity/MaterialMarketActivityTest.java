/*
 * Opens MaterialMarketActivity with no reachable server. It expects the loading dialog at once,
 * then the empty view showing the network error text. shows walks the view tree depth first and
 * only finds a text when every view on the path is visible, so a hidden error view does not pass.
 * The database helper is reset before each test so no earlier test's data is read.
 */
package calnofen.xiaoxiaotu.com.advance.ui.materialmarket.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MaterialMarketActivityTest {

    @Before
    public void freshDatabase() {   // the helper is a singleton: don't reuse an earlier test's database
        DBOpenHelper.destroyInstance();
    }

    private static boolean shows(View v, String text) {
        // A hidden view hides all its children, so the walk stops here for this branch.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theShopShowsTheNetworkErrorWhenTheServerCannotBeReached() throws Exception {
        MaterialMarketActivity shop = Robolectric.buildActivity(MaterialMarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialMarketActivity.class)).setup().get();
        // The dialog is already up right after setup, before any result has come back.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View empty = shop.findViewById(R.id.emptyView);
        String error = shop.getString(R.string.error_network);
        // the local data is read on the shared single-thread pool first: give queued work of
        // earlier screens time to finish
        for (int i = 0; i < 3 && !shows(empty, error); i++) LocalServer.waitFor(() -> shows(empty, error));
        assertTrue(shows(empty, error));
        // Once the error is shown, the loading dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
