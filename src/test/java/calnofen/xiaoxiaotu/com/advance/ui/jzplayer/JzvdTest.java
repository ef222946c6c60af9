/*
 * Robolectric tests of the video player's static bookkeeping: a JzvdStd is built inside a plain
 * activity, started, moved to full screen and back, and then reset. Jzvd.CURRENT_JZVD is static
 * and shared by every player, so each test ends with Jzvd.resetAllVideos and leaves no current
 * player for the next test.
 */
package calnofen.xiaoxiaotu.com.advance.ui.jzplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class JzvdTest {

    /** The back key (MainActivity.onBackPressed) only leaves full screen; resetAllVideos stops the current player. */
    @Test
    public void backPressLeavesFullScreenAndResetStopsThePlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout row = new FrameLayout(activity);
        activity.setContentView(row);
        JzvdStd player = new JzvdStd(activity);
        row.addView(player);
        player.setUp("http://media.example/a.mp4", "title", Jzvd.SCREEN_NORMAL);

        // In the normal screen there is no full screen to leave, so back press returns false and
        // does nothing.
        assertFalse(Jzvd.backPress());
        // startVideo makes this player the static current one, and because no texture has arrived
        // yet its state stays at preparing.
        player.startVideo();
        assertSame(player, Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        player.gotoFullscreen();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        // Full screen moves the player view itself out of its row and into the activity's content
        // frame.
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        // The first back press returns the player to the row it came from, and a second press
        // finds nothing to leave.
        assertTrue(Jzvd.backPress());
        assertSame(row, player.getParent());
        assertFalse(Jzvd.backPress());

        // Reset clears the current player and the state but keeps the data source, and it takes
        // the texture view out of the surface container.
        Jzvd.resetAllVideos();
        assertNull(Jzvd.CURRENT_JZVD);
        assertEquals(Jzvd.STATE_NORMAL, player.state);
        assertTrue(player.jzDataSource.containsTheUrl("http://media.example/a.mp4"));
        assertEquals(0, ((ViewGroup) player.findViewById(calnofen.xiaoxiaotu.com.R.id.surface_container)).getChildCount());
    }

    /** Going full screen re-attaches the texture view, which hands the listener a new texture: the playing player stays the only one. */
    @Test
    public void reattachedTextureKeepsThePlayingPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JzvdStd player = new JzvdStd(activity);
        activity.setContentView(player);
        // The shadow media player needs media info registered for a data source before it can
        // prepare it: here 60000 ms of media with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/b.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        player.setUp("http://media.example/b.mp4", "title", Jzvd.SCREEN_NORMAL);
        player.startVideo();
        player.onSurfaceTextureAvailable(new SurfaceTexture(1), 100, 100);
        MediaPlayer playing = player.mediaPlayer;

        // A second texture, like the one a re-attach hands over, must leave the same media player
        // in place.
        player.onSurfaceTextureAvailable(new SurfaceTexture(2), 100, 100);
        assertSame(playing, player.mediaPlayer);
        Jzvd.resetAllVideos();
    }
}
