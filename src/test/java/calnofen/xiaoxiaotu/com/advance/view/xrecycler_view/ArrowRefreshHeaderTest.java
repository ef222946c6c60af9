package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import calnofen.xiaoxiaotu.com.R;

@RunWith(RobolectricTestRunner.class)
public class ArrowRefreshHeaderTest {

    @Test
    public void theHeartStopsSpinningOnceARefreshIsDone() {
        // Frames come only as the clock moves on, so a heart that never stops can't hold the test.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrowRefreshHeader header = new ArrowRefreshHeader(activity);
        activity.setContentView(header);
        // As XRecyclerView.setRefreshing starts a refresh and a screen's answer ends it.
        header.setState(ArrowRefreshHeader.STATE_REFRESHING);
        header.refreshComplete();

        // Paused frames run only as this looper's clock moves, so each idleFor below decides how
        // far any animation can get.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A full second lets whatever refreshComplete schedules play out before the heart is
        // looked at.
        looper.idleFor(Duration.ofSeconds(1));
        View heart = header.findViewById(R.id.ivLove);
        float turned = heart.getRotationY();
        looper.idleFor(Duration.ofMillis(300));
        // Exact equality: a single frame turning the heart in these 300 ms fails the test.
        assertEquals(turned, heart.getRotationY(), 0f);
        assertEquals(ArrowRefreshHeader.STATE_NORMAL, header.getState());
    }
}
