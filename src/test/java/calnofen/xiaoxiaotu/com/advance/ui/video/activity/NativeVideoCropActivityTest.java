/*
 * Checks that choosing a local video in NativeVideoActivity starts NativeVideoCropActivity, and
 * that the crop screen sets itself up. The test writes a small file into DCIM and gives it a 12000
 * ms duration through the metadata retriever and media player shadows. It also grants camera and
 * audio permissions before building the list screen. It then builds the crop screen from the
 * started intent and checks the square player, the duration text and the crop button.
 */
package calnofen.xiaoxiaotu.com.advance.ui.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.NativeVideoActivity;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoCropActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aPickedLocalVideoOpensInTheCropScreen() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // mkdirs makes sure the folder exists before the file is written into it.
        dcim.mkdirs();
        // on a phone DCIM lies in the external storage that the app's file provider shares
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        File video = new File(dcim, "clip.mp4");
        // Only a few bytes that begin an ftyp box; the duration comes from the shadows below, not
        // from this file.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // 12000 ms is expected to appear as "12.0秒" on the crop screen.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        // Every source reports a 12000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        shadowOf((Application) app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        // the local video list: tapping the tile of a video opens the crop screen
        NativeVideoActivity list = Robolectric.buildActivity(NativeVideoActivity.class).setup().get();
        // The tile is found inside multi_view, and the first rlVideo in that view is clicked.
        list.findViewById(R.id.multi_view).findViewById(R.id.rlVideo).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(NativeVideoCropActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window, so the layout values checked below are set.
        NativeVideoCropActivity crop = Robolectric.buildActivity(NativeVideoCropActivity.class, intent).setup().visible().get();

        assertFalse(crop.isFinishing());
        ViewGroup.LayoutParams player = crop.findViewById(R.id.videoGLSurfaceView).getLayoutParams();
        int screenWidth = crop.getWindowManager().getDefaultDisplay().getWidth();
        // Width and height both equal the screen width, making the player a square.
        assertEquals(screenWidth, player.width);
        assertEquals(screenWidth, player.height);
        assertEquals("12.0秒", ((TextView) crop.findViewById(R.id.tvVideoDuration)).getText().toString());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.btnVideoCrop).getVisibility());
    }
}
