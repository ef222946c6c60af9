/*
 * Lays out a video player view for a 1280x720 clip in a 1080x1920 px portrait space, then checks
 * that the video is letterboxed vertically and that the close button sits inside the right edge.
 * The manager is initialised before the view is built.
 */
package com.ixdetec.bqmmsdk.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixdetec.bqmmsdk.manager.BqmmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoPlayerViewTest {

    @Test
    public void aWideVideoIsCentredInATallViewWithItsCloseButtonInside() {
        BqmmManager.getInstance().init(RuntimeEnvironment.getApplication(), "pkg", "key", "secret");
        VideoPlayerView view = new VideoPlayerView(RuntimeEnvironment.getApplication(), 1280, 720, "clip", null);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Left 40 and right 1120 still give a width of 1080; child bounds are relative to the
        // view, so the offset does not move them.
        view.layout(40, 0, 1120, 1920);

        // 1280x720 at 1080 px wide is 608 px tall, centred at (1920 - 608) / 2.
        assertEquals(656, view.videoView.getTop());
        // 720 * 1080 / 1280 is 607.5, which gives 608; the bottom is 656 + 608 = 1264.
        assertEquals(656 + 608, view.videoView.getBottom());
        // The close button (third child) ends 8dp (24 px) inside the view's own right edge.
        assertEquals(1080 - 24, view.getChildAt(2).getRight());
    }
}
