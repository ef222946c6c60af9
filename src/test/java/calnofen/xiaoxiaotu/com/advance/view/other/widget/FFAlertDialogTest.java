/*
 * Drives FFAlertDialog through its list rows and checks which index reaches the OnAlertSelectId
 * callback. The click helper finds a row by its text in the dialog's list adapter and clicks it,
 * or fails if no row matches. The shared clicks list records each callback index in order, so the
 * last assertion covers all four dialogs together.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;

@RunWith(RobolectricTestRunner.class)
public class FFAlertDialogTest {

    private final List<Integer> clicks = new ArrayList<>();
    private final OnAlertSelectId onSelect = new OnAlertSelectId() {
        @Override
        public void onClick(int which) {
            clicks.add(which);
        }
    };

    /**
     * Rows are matched with equals on adapter items, so the adapter must hold the row strings
     * themselves.
     */
    private static void click(Dialog dialog, String text) {
        ListView list = (ListView) dialog.findViewById(R.id.content_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(adapter.getItem(i))) {
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void callbackCountsItemsFromOneWithCancelAsZeroTitledOrNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cancel row's text is read from resources rather than written into the test.
        String cancel = activity.getString(R.string.dialog_cancel);
        FFAlertDialog alert = new FFAlertDialog(activity);

        click(alert.showAlert(new String[]{"Reply", "Copy", "Report"}, onSelect), "Reply");
        // The titled form with a null third argument numbers items as the untitled form does, so
        // Copy reports 2.
        click(alert.showAlert("Title", new String[]{"Reply", "Copy", "Report"}, null, onSelect), "Copy");
        Dialog dialog = alert.showAlert("Title", new String[]{"Stick", "Digest", "", "Remove"}, null, onSelect);
        // The blanked item is left out, so the items after it move up by one.
        assertEquals(1 + 1 + 3, ((ListView) dialog.findViewById(R.id.content_list)).getAdapter().getCount());
        // Remove reports 3, its position among the shown items, not 4 from its place in the array.
        // A row click also dismisses the dialog.
        click(dialog, "Remove");
        assertFalse(dialog.isShowing());
        // The cancel row reports 0.
        click(alert.showAlert(new String[]{"Delete"}, onSelect), cancel);

        assertEquals("[1, 2, 3, 0]", clicks.toString());
    }
}
