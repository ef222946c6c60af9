// Stand-in for the GPU image filter engine android-gpuimage-plus (org.wysaid), which no package
// registry serves.
// A plain stand-in for the filtered video view: it plays the video with Android's MediaPlayer on
// a plain surface; there is no GL filter engine, so no filter is applied.
package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The library's view is a GLSurfaceView that draws the frames through its filter engine; this one
 * is a plain SurfaceView that gives its surface straight to MediaPlayer.
 */
public class VideoPlayerGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface PlayerInitializeCallback {
        void initPlayer(MediaPlayer player);
    }

    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer mp);
    }

    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer mp);

        boolean playFailed(MediaPlayer mp, int what, int extra);
    }

    public interface VideoRenderParamsCallback {
        void reportVideoRenderParams(VideoPlayerGLSurfaceView videoPlayer, int videoW, int videoH, int screenW, int screenH);
    }

    private MediaPlayer player;
    private boolean surfaceReady;
    private boolean fitFullView;
    private PlayerInitializeCallback initializeCallback;
    private VideoRenderParamsCallback renderParamsCallback;

    public VideoPlayerGLSurfaceView(Context context) {
        this(context, null);
    }

    public VideoPlayerGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /** true: the video fills the whole view; false: it keeps its own aspect ratio inside it. */
    public void setFitFullView(boolean fitFullView) {
        this.fitFullView = fitFullView;
        requestLayout();
    }

    public void setPlayerInitializeCallback(PlayerInitializeCallback callback) {
        initializeCallback = callback;
    }

    public void setVideoRenderParamsCallback(VideoRenderParamsCallback callback) {
        renderParamsCallback = callback;
    }

    /** No filter engine: the video plays unfiltered. */
    public void setFilterWithConfig(String config) {
    }

    /**
     * Starts preparing the video; prepared is told when it can play, completion when it has
     * played to the end or failed.
     */
    public void setVideoUri(Uri uri, final PlayPreparedCallback prepared, final PlayCompletionCallback completion) {
        release();
        player = new MediaPlayer();
        if (initializeCallback != null) {
            initializeCallback.initPlayer(player);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                requestLayout();
                if (renderParamsCallback != null) {
                    renderParamsCallback.reportVideoRenderParams(VideoPlayerGLSurfaceView.this,
                            mp.getVideoWidth(), mp.getVideoHeight(), getWidth(), getHeight());
                }
                if (prepared != null) {
                    prepared.playPrepared(mp);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completion != null) {
                    completion.playComplete(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return completion != null && completion.playFailed(mp, what, extra);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            if (surfaceReady) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (completion != null) {
                completion.playFailed(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // A plain surface has no render thread to pause or resume.
    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    /**
     * The library fits the video into its GL viewport and leaves the view's size alone; here the
     * view itself shrinks to the video's shape, so a 1000x1000 view with a 1600x800 video measures
     * 1000x500.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (fitFullView || player == null || player.getVideoWidth() <= 0 || player.getVideoHeight() <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float videoRatio = player.getVideoWidth() / (float) player.getVideoHeight();
        if (width > height * videoRatio) {
            width = Math.round(height * videoRatio);
        } else {
            height = Math.round(width / videoRatio);
        }
        setMeasuredDimension(width, height);
    }
}
