package calnofen.xiaoxiaotu.com.advance.ui.weex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

@RunWith(RobolectricTestRunner.class)
public class PinkWXActivityTest {

    private Intent weexIntent() {
        // stepToWhere starts the activity from the application context, so the next started intent
        // is the one the link produces.
        ActionUtil.stepToWhere(RuntimeEnvironment.getApplication(), "pinkwx://ffdiamond/app.weex.js?op=mine", "");
        // Taking the intent from the application's shadow builds the activity exactly as the link
        // would open it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PinkWXActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void offlineTheMiniAppShowsTheNoNetworkViewAndBackCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        PinkWXActivity activity = Robolectric.buildActivity(PinkWXActivity.class, weexIntent()).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        // Tapping rlBack must finish the activity.
        activity.findViewById(R.id.rlBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
