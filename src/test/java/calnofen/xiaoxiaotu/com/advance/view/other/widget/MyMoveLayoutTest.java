/*
 * Checks that MyMoveLayout lays out its single child at the layout's own width and height once it
 * is set as the content view, and that the child's contents get a non-zero size.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMoveLayoutTest {

    @Test
    public void itsChildIsLaidOutOverTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyMoveLayout layout = new MyMoveLayout(activity);
        LinearLayout child = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setText("Hello");
        child.addView(text);
        layout.addView(child);
        // As the content view, the layout fills the activity's content area, so its width is
        // greater than zero.
        activity.setContentView(layout);
        // Idling the main looper runs the pending measure and layout pass before the sizes are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(layout.getWidth() > 0);
        assertEquals(layout.getWidth(), child.getWidth());
        assertEquals(layout.getHeight(), child.getHeight());
        assertTrue(text.getWidth() > 0 && text.getHeight() > 0);
    }
}
