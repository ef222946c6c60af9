/*
 * Checks NewCustomDialog's static show helpers: the texts they put in the title, message and
 * button views, and that each button press dismisses the dialog and reports its side to the
 * listener. It also checks how an empty title and the single-button form are laid out. setUp gives
 * every test a fresh activity. The first test shares one calls list across three dialogs, so its
 * final assertion fixes both which callbacks ran and their order.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;

@RunWith(RobolectricTestRunner.class)
public class NewCustomDialogTest {

    private Activity activity;
    /**
     * Filled by the shared listener, one entry per button press, in press order.
     */
    private final List<String> calls = new ArrayList<>();
    private final DialogListener.DialogInterfaceListener listener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            calls.add("positive");
        }

        @Override
        public void onNegativeListener() {
            calls.add("negative");
        }
    };

    @Before
    public void setUp() {
        // A set-up activity gives each dialog a window to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Casts the found view to TextView; the button ids pass too, since Button extends TextView.
     */
    private static String text(NewCustomDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void buttonsDismissAndReportTheirSide() {
        NewCustomDialog dialog = NewCustomDialog.showDialog(activity, "Title", "Message", "Go", "Stay",
                true, NewCustomDialog.DIALOG_TYPE.TIP, listener);
        assertTrue(dialog.isShowing());
        assertEquals("Title", text(dialog, R.id.new_dialog_title));
        assertEquals("Message", text(dialog, R.id.new_dialog_message));
        assertEquals("Go", text(dialog, R.id.new_dialog_positive));
        assertEquals("Stay", text(dialog, R.id.new_dialog_negative));

        dialog.findViewById(R.id.new_dialog_positive).performClick();
        assertFalse(dialog.isShowing());

        // The resource-id form takes only the message and type; its negative button must report
        // negative.
        NewCustomDialog.showDialog(activity, R.string.dialog_notice, NewCustomDialog.DIALOG_TYPE.DELETE, listener)
                .findViewById(R.id.new_dialog_negative).performClick();
        // A back-key cancel is no button press and reports nothing.
        NewCustomDialog.showDialog(activity, "Message", NewCustomDialog.DIALOG_TYPE.NONE, listener).cancel();
        // Three dialogs give only two entries, because the cancelled one adds nothing.
        assertEquals("[positive, negative]", calls.toString());
    }

    @Test
    public void emptyTitleIsHiddenAndSingleDialogHasOneButtonWithDefaultText() {
        final List<String> single = new ArrayList<>();
        // Empty title and empty button text: the title view is hidden, and the button falls back
        // to the dialog_ok string.
        NewCustomDialog dialog = NewCustomDialog.showSingleDialog(activity, "", "Only", "", false,
                NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogSingleListener() {
                    @Override
                    public void onPositiveListener() {
                        single.add("ok");
                    }
                });
        assertEquals(View.GONE, dialog.findViewById(R.id.new_dialog_title).getVisibility());
        // The single form hides the negative button rather than showing it blank.
        assertEquals(View.GONE, dialog.findViewById(R.id.new_dialog_negative).getVisibility());
        Button positive = (Button) dialog.findViewById(R.id.new_dialog_positive);
        assertEquals(activity.getString(R.string.dialog_ok), positive.getText().toString());
        // Clicking the one button calls onPositiveListener once and closes the dialog.
        positive.performClick();
        assertEquals("[ok]", single.toString());
        assertFalse(dialog.isShowing());
    }
}
