package calnofen.xiaoxiaotu.com.advance.ui.snsmessage.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.MyMessageActivity;

@RunWith(RobolectricTestRunner.class)
public class SnsListPrivateLetterFragmentTest {

    @Test
    public void loggedOutMyMessagesAskToLogIn() {
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notLoginStub).getVisibility());
    }
}
