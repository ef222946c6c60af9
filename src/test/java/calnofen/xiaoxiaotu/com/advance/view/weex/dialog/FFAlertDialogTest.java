/*
 * Checks the list sheet built by FFAlertDialog.showAlert. Row 0 of the adapter is the title, the
 * last row is the cancel label, and a click on an option row reports the option's own index, one
 * less than the row position.
 */
package calnofen.xiaoxiaotu.com.advance.view.weex.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

    @Test
    public void titleHeadsTheSheetAndCancelIsTheLastRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        // showAlert returns the shown Dialog, and the OnAlertSelectId callback records each index
        // it reports.
        Dialog dialog = new FFAlertDialog(activity).showAlert("Pick one", new String[]{"Reply", "Copy"}, "Cancel",
                new OnAlertSelectId() {
                    @Override
                    public void onClick(int which) {
                        clicks.add(which);
                    }
                });
        ListView list = (ListView) dialog.findViewById(R.id.content_list);
        ListAdapter adapter = list.getAdapter();

        TextView title = (TextView) adapter.getView(0, null, list).findViewById(R.id.popup_text);
        assertEquals("Pick one", title.getText().toString());
        assertEquals("Cancel", adapter.getItem(adapter.getCount() - 1));
        // Row 2 is "Copy": row 0 is the title, "Reply" is row 1 and "Copy" row 2. Because the
        // title shifts options down by one, the reported index is 1.
        list.performItemClick(null, 2, 0);
        assertEquals("[1]", clicks.toString());
    }
}
