package calnofen.xiaoxiaotu.com.advance.ui.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

import calnofen.xiaoxiaotu.com.R;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoCropActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aPickedLocalVideoOpensInTheCropScreen() throws Exception {
        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));

        // the intent the local video list (NativeVideoActivity) builds for a picked video
        Intent intent = new Intent(app, NativeVideoCropActivity.class)
                .putExtra("videoPath", video.getAbsolutePath())
                .putExtra("gid", 0)
                .putExtra("topicName", (String) null);
        NativeVideoCropActivity crop = Robolectric.buildActivity(NativeVideoCropActivity.class, intent).setup().visible().get();

        assertFalse(crop.isFinishing());
        ViewGroup.LayoutParams player = crop.findViewById(R.id.videoGLSurfaceView).getLayoutParams();
        int screenWidth = crop.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(screenWidth, player.width);
        assertEquals(screenWidth, player.height);
        assertEquals("12.0秒", ((TextView) crop.findViewById(R.id.tvVideoDuration)).getText().toString());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.btnVideoCrop).getVisibility());
    }
}
