/*
 * Checks that EmptyRemindView.setLocation leaves the view with a single child panel, and that
 * setFirstLine writes into that panel's first_line TextView.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calnofen.xiaoxiaotu.com.R;

@RunWith(RobolectricTestRunner.class)
public class EmptyRemindViewTest {

    @Test
    public void settingTheLocationKeepsOnePanelThatTheSettersFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyRemindView<String> view = new EmptyRemindView<>(activity);

        view.setLocation(2);
        view.setFirstLine("nothing here yet");

        // One child after setLocation shows the view holds a single panel, and the text check
        // shows setFirstLine fills that panel.
        assertEquals(1, view.getChildCount());
        assertEquals("nothing here yet", ((TextView) view.findViewById(R.id.first_line)).getText().toString());
    }
}
