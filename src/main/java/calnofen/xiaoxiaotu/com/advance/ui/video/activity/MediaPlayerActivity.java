/*
 * Plays back a video file whose path comes from the launching intent, looping it full-view on a GL
 * surface view with two buttons that close the screen. onCreate sets up the binding and calls
 * loadVideo, which closes the screen at once when the extra is missing or the file does not exist.
 * Otherwise it starts playback and wires the buttons. Each pause releases the player and sets a
 * flag, and the next resume rebuilds playback from the stored path only when that flag is set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.video.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import org.wysaid.view.VideoPlayerGLSurfaceView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.TimeUtils;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.databinding.ActivityMediaPlayerBinding;

public class MediaPlayerActivity extends BaseActivity{

    public static final String LOG_TAG = "wysaid";

    private ActivityMediaPlayerBinding binding;

    /**
     * Kept after loading so onResume can hand the same path to initMediaPlayer when playback is
     * rebuilt.
     */
    private String videoPath = "";

    /**
     * Set only by onPause, so the first onResume after onCreate does not load the video a second
     * time.
     */
    private boolean playerReleased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_media_player);
        loadVideo();
    }

    private void loadVideo(){
        Intent intent = getIntent();
        if (!intent.hasExtra("videoPath")) {
            finish();
        }else{
            videoPath = intent.getStringExtra("videoPath");
            if (!FileUtil.doesExisted(videoPath)){
                finish();
            }else{
                initMediaPlayer(videoPath);
                binding.ctvRecordDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller receives RESULT_OK only from this button.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                binding.ivRecordComfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No result is set here, so the caller gets the activity's default result,
                        // RESULT_CANCELED.
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released on pause, and onResume loads the video again, so playback
        // restarts after the screen comes back.
        binding.videoView.release();
        binding.videoView.onPause();
        playerReleased = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.videoView.onResume();
        // Cleared before reloading, so each pause leads to exactly one reload.
        if (playerReleased) {
            playerReleased = false;
            initMediaPlayer(videoPath);
        }
    }

    public void initMediaPlayer(String videoPath) {
        // A null or missing path stops any existing player and leaves the view without a new
        // source.
        if(videoPath == null || !FileUtil.doesExisted(videoPath)){
            if(binding.videoView.getPlayer() != null)
                binding.videoView.getPlayer().stop();
            return;
        }
        binding.videoView.setFitFullView(true);
        binding.videoView.setZOrderMediaOverlay(true);
        binding.videoView.setPlayerInitializeCallback(new VideoPlayerGLSurfaceView.PlayerInitializeCallback() {
            @Override
            public void initPlayer(MediaPlayer mediaPlayer) {
                // With looping on, the player restarts from the start each time it reaches the
                // end.
                mediaPlayer.setLooping(true);
            }
        });

        binding.videoView.setVideoUri(FileUtil.getUriForFile(context, new File(videoPath)),
                new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
                    @Override
                    public void playPrepared(MediaPlayer mp) {
                        mp.start();
                        // The label shows the clip's total length, converted from the player's
                        // milliseconds, once it is ready.
                        binding.chronometerRecordTime.setText(TimeUtils.getTimeDescByMillisecond(mp.getDuration()));
                    }
                }, new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
                    @Override
                    public boolean playFailed(MediaPlayer mp, int what, int extra) {
                        return false;
                    }

                    @Override
                    public void playComplete(MediaPlayer mp) {
                    }
                });
    }
}
