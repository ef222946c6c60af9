/*
 * Lets the user pick a start and end point on a video with a two-thumb range bar over a strip of
 * thumbnail frames, previews that range in a GL player, and cuts it with an executor that exposes
 * an FFmpeg instance before opening the filter screen with the result. The seek bar reports
 * percentages from 0 to 100 into progressLow and progressHigh. A 100 ms loop in progressUpdater
 * turns them into millisecond bounds, issues queued seeks one at a time, keeps playback inside the
 * range and moves a progress line across the strip. onSeekComplete clears the pending flag that
 * gates the next queued seek. The loop starts only after the seek bar's size is reported, and
 * onDestroy stops it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.video.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.view.VideoPlayerGLSurfaceView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.VCamera;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.videoListener.CompressListener;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.media.video.VideoThumbnailTool;
import calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor.VideoEditorUtils;
import calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor.VideoExecutor;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ViewParamsHelper;
import calnofen.xiaoxiaotu.com.advance.view.RangeSeekBar;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class NativeVideoCropActivity extends BaseActivity implements MediaPlayer.OnSeekCompleteListener, View.OnClickListener, RangeSeekBar.OnSeekBarChangeListener {
    private static final String TAG = "NativeVideoCropActivity";

    private VideoPlayerGLSurfaceView videoView;
    private TextView durationText;
    private LinearLayout framesLayout;
    private FrameLayout framesParent;
    private RangeSeekBar rangeSeekBar;
    private ImageView playToggle;
    private String videoPath;
    private int duration;
    /**
     * Left and right thumb positions as percentages of the video length, 0 to 100; every
     * millisecond bound in the loop and the crop is derived from these.
     */
    private double progressLow = 0;
    private double progressHigh = 100;
    private TextView progressLine;
    private boolean isDragging = false;
    /**
     * Pixel width used to place the progress line; stays 0 until the seek bar's size is reported
     * in setupSeekBarLayout.
     */
    private int frameWidth = 0;
    private final double maxProgress = 100;
    /**
     * Upper limit in seconds on a cut length, 300, applied unless the usage scene is DIARY, which
     * uses maxDiarySeconds, 30.
     */
    private int maxDurationSeconds = 5 * 60;
    private int maxDiarySeconds = 30;
    /**
     * Set when a tap resumes playback from the end bound, so the next onSeekComplete keeps playing
     * instead of pausing.
     */
    private boolean suppressPause = false;
    private Button cropButton;
    private VideoExecutor videoExecutor;
    private CustomProgressDialog cropProgressDialog;
    private CustomProgressDialog thumbnailProgressDialog;
    /**
     * Destination of the current cut; any existing file there is deleted before cutting.
     */
    private File cropOutputFile;
    /**
     * Thumbnail files shown in the strip; null until loaded, and deleted in onDestroy.
     */
    private List<File> thumbnails;

    /**
     * When the player is set up this posts resetProgressRunnable and logs buffering progress.
     */
    private VideoPlayerGLSurfaceView.PlayerInitializeCallback playerInitCallback = new VideoPlayerGLSurfaceView.PlayerInitializeCallback() {
        @Override
        public void initPlayer(MediaPlayer mp) {
            handler.post(resetProgressRunnable);
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Log.i("BufferingUpdate", "Buffer update: " + percent);
                }
            });
        }
    };
    private Runnable resetProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Only resets when the left thumb has moved; a range trimmed just from the right end
            // is kept.
            if (progressLow > 0) {
                progressLow = 0;
                progressHigh = maxProgress;
                rangeSeekBar.setProgressLow(0);
                rangeSeekBar.setProgressHigh(maxProgress);
                updateDurationText();
            }
        }
    };

    private AudioManager audioManager;
    private VideoPlayerGLSurfaceView.PlayPreparedCallback playPreparedCallback = new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
        @Override
        public void playPrepared(MediaPlayer mp) {
            // Registered here so onSeekComplete can pause after each seek and release the seek
            // queue.
            videoView.getPlayer().setOnSeekCompleteListener(NativeVideoCropActivity.this);
            // Playback starts here only if thumbnails already arrived; otherwise loadThumbnails
            // starts it, so whichever finishes second begins playback.
            if(thumbnails!=null && thumbnails.size()>0){
                mp.start();
            }
            playToggle.setVisibility(View.GONE);
            duration = mp.getDuration();
            cropStartMs = duration;
            updateDurationText();
            // Passes 300000 divided by the length in ms; for a 600000 ms video that is 0.5.
            rangeSeekBar.setMinRangeProgress(1000.0 * 60.0 * 5 / (double) duration);
        }
    };
    private VideoPlayerGLSurfaceView.PlayCompletionCallback playCompletionCallback = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
        @Override
        public void playComplete(MediaPlayer mp) {
            Log.i("playComplete", "The video playing is over, restart...");
            // Loops by jumping back to the start bound rather than to 0.
            mp.seekTo(cropStartMs);
            playToggle.setVisibility(View.GONE);
        }

        @Override
        public boolean playFailed(MediaPlayer mp, int what, int extra) {
            Log.d("MediaPlayer", String.format("播放错误, Err code: %d, %d", what, extra));
            playToggle.setVisibility(View.VISIBLE);
            return true;
        }
    };

    /**
     * Runs every 100 ms on the handler: sends a queued seek, toggles the play icon, recomputes the
     * ms bounds, keeps playback within them and moves the progress line.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Skips all work until the player exists, but still reschedules itself at the end.
            if (videoView.getPlayer() != null) {

                // Only one seek is in flight at a time: seekPending is set here and cleared in
                // onSeekComplete, and a target equal to the last issued position is not sent
                // again.
                if (!seekPending) {
                    if (seekTargets.size() > 0) {
                        if (lastSeekPosition != seekTargets.get(0)) {
                            seekPending = true;

                            // The player is started before seeking; onSeekComplete pauses it again
                            // once the seek lands unless suppressPause is set.
                            if (!videoView.getPlayer().isPlaying()) {
                                videoView.getPlayer().start();
                            }
                            lastSeekPosition = seekTargets.get(0);
                            videoView.getPlayer().seekTo(lastSeekPosition);
                        }
                    }
                }

                // The play icon shows only while paused and no thumb is being dragged.
                if (!videoView.getPlayer().isPlaying() && !isDragging) {
                    playToggle.setVisibility(View.VISIBLE);
                } else {
                    playToggle.setVisibility(View.GONE);
                }

                // Converts the thumb percentages to ms: for a 20000 ms video with progressLow 25
                // and progressHigh 75, cropStartMs is 5000 and cropEndMs 15000.
                cropStartMs = (int) ((double) videoView.getPlayer().getDuration() * progressLow / 100);
                cropEndMs = (int) ((double) videoView.getPlayer().getDuration() * progressHigh / 100);

                if(videoView.getPlayer().isPlaying()){
                    // Playing before the start bound records cropStartMs as the one queued target;
                    // the cropStartMs > 0 check leaves a range starting at 0 alone.
                    if (videoView.getPlayer().getCurrentPosition() < cropStartMs && cropStartMs > 0) {

                        if (lastSeekPosition != cropStartMs) {
                            seekTargets.clear();
                            lastSeekPosition = cropStartMs;
                            seekTargets.add(0, cropStartMs);
                        }
                    } else if (videoView.getPlayer().getCurrentPosition() > cropEndMs && cropEndMs < videoView.getPlayer().getDuration()) {

                        // Past the end bound, playback pauses unless the end bound is the video's
                        // own end; lastSeekPosition then equals cropEndMs, which a later tap on
                        // the video uses to restart from cropStartMs.
                        if (videoView.getPlayer().isPlaying()) {
                            videoView.getPlayer().pause();
                        }

                        if (lastSeekPosition != cropEndMs) {
                            seekTargets.clear();
                            lastSeekPosition = cropEndMs;
                            seekTargets.add(0, cropEndMs);
                        }
                    }
                }
                // The line is drawn only while the position is inside the range; its left margin
                // scales the position over frameWidth, so with frameWidth 1000 and 5000 of 20000
                // ms it sits at 250 px, less the seek bar's edge padding.
                if (videoView.getPlayer().getCurrentPosition()>=cropStartMs && videoView.getPlayer().getCurrentPosition() < cropEndMs) {
                    int progressLineLeft = (int) Math.floor(((float) frameWidth * videoView.getPlayer().getCurrentPosition()) / (float) videoView.getPlayer().getDuration());
                    FrameLayout.LayoutParams progressLayoutParams = (FrameLayout.LayoutParams) progressLine.getLayoutParams();
                    progressLayoutParams.setMargins(progressLineLeft - rangeSeekBar.getPaddingEdge(), 0, 0, 0);
                    progressLine.setLayoutParams(progressLayoutParams);
                    Log.d("progressLineLeft", "progressLineLeft:" + progressLineLeft);
                    // Hidden while a thumb is dragged or playback is paused.
                    if (isDragging) {
                        progressLine.setVisibility(View.GONE);
                    } else {
                        if (videoView.getPlayer().isPlaying()) {
                            progressLine.setVisibility(View.VISIBLE);
                        } else {
                            progressLine.setVisibility(View.GONE);
                        }
                    }
                } else {
                    progressLine.setVisibility(View.GONE);
                }
            }
            // Reschedules itself every 100 ms until onDestroy removes it.
            handler.postDelayed(progressUpdater, 100);
        }
    };

    private Handler handler = new Handler();
    private int cropStartMs = 0;
    private int cropEndMs = 0;
    private int lastSeekPosition = 0;
    /**
     * Pending seek positions in ms; every writer clears it before adding, so it holds at most one
     * entry.
     */
    private final List<Integer> seekTargets = new ArrayList<>();
    private boolean seekPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_video_crop);
        // Order matters: initIntent sets videoPath, which initData reads, and initView finds the
        // views that initData uses.
        initIntent();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent mIntent = getIntent();
        if (mIntent != null) {
            videoPath = mIntent.getStringExtra("videoPath");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.btnVideoCrop:
                if (videoView.getPlayer().isPlaying()) {
                    videoView.getPlayer().pause();
                }
                // 开始裁剪
                float startSec = (float) (duration * progressLow / 100 / 1000);
                // Holds the end point in seconds, not a length: with a 20000 ms video and thumbs
                // at 25 and 75 the start is 5.0 and this is 15.0, so a length of 10.0 s is passed
                // below.
                float durationSec = (float) (duration * progressHigh / 100 / 1000);

                // Equal thumbs produce no cut and no message.
                if (progressLow < progressHigh) {
                    cropOutputFile = VCamera.getVideoCropTempFile(new File(videoPath));
                    if (cropOutputFile.exists()) {
                        cropOutputFile.delete();
                    }
                    cropVideo(videoPath, cropOutputFile.getAbsolutePath(), startSec, durationSec - startSec);
                }
                break;
            case R.id.videoGLSurfaceView:
                if (videoView.getPlayer().isPlaying()) {
                    videoView.getPlayer().pause();
                    playToggle.setVisibility(View.VISIBLE);
                } else {
                    videoView.getPlayer().start();
                    playToggle.setVisibility(View.GONE);
                    // Resuming after the loop stopped at the end bound jumps back to the start;
                    // suppressPause keeps onSeekComplete from pausing right after that seek.
                    if (lastSeekPosition == cropEndMs && lastSeekPosition > 0 && lastSeekPosition != videoView.getPlayer().getDuration()) {
                        suppressPause = true;
                        videoView.getPlayer().seekTo(cropStartMs);
                    }
                }
            default:
                break;
        }
    }

    /**
     * Checks the requested length against the limits, refuses while the executor's FFmpeg is busy,
     * then runs the cut behind a progress dialog; on success the output is handed to
     * NativeVideoFilterActivity.
     */
    private void cropVideo(String inputPathStr, String outputPathStr, float startSec, float durationSec) {

        if (videoExecutor == null) {
            videoExecutor = new VideoExecutor(this);
        }

        // Lengths under 3 seconds are rejected in every usage scene.
        if (durationSec < 3) {
            ToastUtil.makeToast(this, getString(R.string.recorder_lest_three_second));
        } else {
            // A stored scene of DIARY caps the cut at 30 seconds; any other stored value, or none,
            // caps it at 300.
            String videoUsageScene = SPUtil.getString(this, "VideoUsageScene");
            if ("DIARY".equals(videoUsageScene)) {
                if (durationSec > maxDiarySeconds) {
                    ToastUtil.makeToast(this, getString(R.string.recorder_more_thirty_seconds));
                    return;
                }
            } else {
                if (durationSec > maxDurationSeconds) {
                    ToastUtil.makeToast(this, getString(R.string.recorder_most_five_minute_second));
                    return;
                }
            }
            if (videoExecutor != null && videoExecutor.getFfmpeg().isFFmpegCommandRunning()) {
                ToastUtil.makeToast(this, "正在初始化视频帧图片");
            } else {

                if (cropProgressDialog == null) {
                    cropProgressDialog = new CustomProgressDialog(this);
                }
                cropProgressDialog.show();
                cropProgressDialog.setCompressProgessDesc("视频裁剪中...");

                // Whichever of success, failure, exception or finish fires dismisses the dialog.
                int cropVideoResult = VideoEditorUtils.executeVideoCut(videoExecutor, inputPathStr, outputPathStr, startSec, durationSec, new CompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onExecSuccess(String message) {
                        cropProgressDialog.dismiss();
                        // A reported success opens the next screen only if the output file is
                        // actually on disk.
                        if (new File(outputPathStr).exists()) {
                            ToastUtil.makeToast(NativeVideoCropActivity.this, "视频裁剪成功");
                            Intent nativeVideoFilterIntent = new Intent(NativeVideoCropActivity.this, NativeVideoFilterActivity.class);
                            nativeVideoFilterIntent.putExtra("videoPath", outputPathStr);
                            // gid and topicName are passed through from this screen's own intent,
                            // with 0 when gid is absent.
                            nativeVideoFilterIntent.putExtra("gid", getIntent().getIntExtra("gid", 0));
                            nativeVideoFilterIntent.putExtra("topicName", getIntent().getStringExtra("topicName"));
                            startActivity(nativeVideoFilterIntent);
                        } else {
                            ToastUtil.makeToast(NativeVideoCropActivity.this, "视频裁剪失败");
                        }
                    }

                    @Override
                    public void onExecFail(String reason) {
                        Log.d(TAG, "onExecFail: "+reason);
                        cropProgressDialog.dismiss();
                        ToastUtil.makeToast(NativeVideoCropActivity.this, "视频裁剪失败");
                    }

                    @Override
                    public void onExecProgress(String message) {
                        Log.d(TAG, "onExecProgress: "+message);
                    }

                    @Override
                    public void onException(Exception exception) {
                        cropProgressDialog.dismiss();
                        ToastUtil.makeToast(NativeVideoCropActivity.this, "视频裁剪失败");
                    }

                    @Override
                    public void onFinish() {
                        cropProgressDialog.dismiss();
                    }
                });
                // When the call returns 0 the dialog is dismissed at once instead of being left to
                // the listener.
                if (cropVideoResult == 0) {
                    cropProgressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("wysaid", "activity onPause...");
        // Releases the player on each pause and puts the range back to full when the left thumb
        // had moved.
        videoView.release();
        videoView.onPause();
        playToggle.setVisibility(View.VISIBLE);
        handler.post(resetProgressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.onResume();
        playToggle.setVisibility(View.GONE);
    }


    @Override
    public void initView() {
        super.initView();
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        findViewById(R.id.ivTitleBack).setOnClickListener(this);

        ((Button) findViewById(R.id.btnVideoCrop)).setOnClickListener(this);

        progressLine = (TextView) findViewById(R.id.tvProgressLine);
        videoView = (VideoPlayerGLSurfaceView) findViewById(R.id.videoGLSurfaceView);
        // Places the GL surface above other surfaces while the window's own views still draw over
        // it.
        videoView.setZOrderMediaOverlay(true);
        durationText = (TextView) findViewById(R.id.tvVideoDuration);
        framesLayout = (LinearLayout) findViewById(R.id.layoutFrames);
        framesParent = (FrameLayout) findViewById(R.id.layoutFramesParent);
        rangeSeekBar = (RangeSeekBar) findViewById(R.id.rangeSeekBar);
        playToggle = (ImageView) findViewById(R.id.ivVideoPlayToggle);

        videoView.setOnClickListener(this);
        // Waits for the seek bar to be measured; that callback also starts the progress loop.
        setupSeekBarLayout();
    }

    @Override
    public void initData() {
        super.initData();
        // new File with a null path throws, so this needs the videoPath extra to have been
        // present.
        Uri uri = FileUtil.getUriForFile(context, new File(videoPath));
        // 获得当前窗口管理器
        Display mDisplay = this.getWindowManager().getDefaultDisplay();
        int vw0 = mDisplay.getWidth();
        int vh0 = mDisplay.getHeight();
        // 获得视图布局参数
        RelativeLayout.LayoutParams mParams = ((RelativeLayout.LayoutParams) videoView.getLayoutParams());
        // Square preview: both sides are set to the display width.
        mParams.width = vw0;
        mParams.height = vw0;
        videoView.setLayoutParams(mParams);

        videoView.setFitFullView(true);
        videoView.setPlayerInitializeCallback(playerInitCallback);
        videoView.setVideoUri(uri, playPreparedCallback, playCompletionCallback);

        rangeSeekBar.setOnSeekBarChangeListener(this);

        loadThumbnails();
    }

    @Override
    public void onProgressBefore() {
        // Audio is muted for the whole drag and restored in onProgressAfter.
        closeVolume();
        isDragging = true;
    }

    @Override
    public void onProgressChanged(RangeSeekBar rangeSeekBar, boolean isLeftAction, double progressLow, double progressHigh) {
        // Moving the left thumb queues a seek to the new start in ms; moving the right thumb only
        // pauses playback.
        if (isLeftAction) {
            this.progressLow = progressLow;
            seekTargets.clear();
            seekTargets.add(0, (int) (duration * this.progressLow / 100));
            updateDurationText();
        } else {
            this.progressHigh = progressHigh;
            if (videoView.getPlayer() != null) {
                if (videoView.getPlayer().isPlaying()) {
                    videoView.getPlayer().pause();
                }
            }
            updateDurationText();
        }
    }

    @Override
    public void onProgressAfter() {
        isDragging = false;
        openVolume();
    }

    /**
     * Gives the frame strip the seek bar's size and edge padding so thumbnails line up under the
     * thumbs.
     */
    private void setupSeekBarLayout() {
        ViewParamsHelper listViewHelper = new ViewParamsHelper(rangeSeekBar);
        listViewHelper.addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {
            @Override
            public void report(View v, int width, int height, int offsetLeft, int offsetTop) {
                FrameLayout.LayoutParams seekBarParams = (FrameLayout.LayoutParams) framesParent.getLayoutParams();
                seekBarParams.width = width;
                seekBarParams.height = height;
                framesParent.setPadding(rangeSeekBar.getPaddingEdge(), 0, rangeSeekBar.getPaddingEdge(), 0);
                framesParent.setLayoutParams(seekBarParams);

                // With a width of 1080 and an edge padding of 40 this gives 1060.
                frameWidth = width - rangeSeekBar.getPaddingEdge() / 2;

                FrameLayout.LayoutParams progressLayoutParams2 = (FrameLayout.LayoutParams) progressLine.getLayoutParams();
                progressLayoutParams2.setMargins(rangeSeekBar.getPaddingEdge(), 0, rangeSeekBar.getPaddingEdge(), 0);
                progressLine.setLayoutParams(progressLayoutParams2);

                // These params are the same object as above, so the margins just set are replaced
                // with zeros and only the new height is added.
                FrameLayout.LayoutParams progressLayoutParams = (FrameLayout.LayoutParams) progressLine.getLayoutParams();
                progressLayoutParams.height = height;
                progressLayoutParams.setMargins(0, 0, 0, 0);
                progressLine.setLayoutParams(progressLayoutParams);

                // Starts the progressUpdater loop once frameWidth is known.
                handler.post(progressUpdater);
            }
        });
    }

    /**
     * Shows a dialog while frames are extracted, then fills the strip with one equal-width image
     * per existing frame file and starts playback if a player exists.
     */
    private void loadThumbnails() {
        if (thumbnailProgressDialog == null) {
            thumbnailProgressDialog = new CustomProgressDialog(this);
        }
        thumbnailProgressDialog.show();
        thumbnailProgressDialog.setCompressProgessDesc("视频片段获取中...");
        VideoThumbnailTool videoThumbnailTool = new VideoThumbnailTool(videoPath, EnumConst.VideoThumbnailStyle.VIDEO_CROP);
        videoThumbnailTool.createVideoThumbnails(new VideoThumbnailTool.VideoThumbnailsCallback() {
            @Override
            public void report(String outputPath, List<File> thumbnails) {
                thumbnailProgressDialog.dismiss();
                NativeVideoCropActivity.this.thumbnails = thumbnails;
                if (NativeVideoCropActivity.this.thumbnails != null) {
                    for (File videoFrameBitmap : NativeVideoCropActivity.this.thumbnails) {
                        if (videoFrameBitmap != null && videoFrameBitmap.exists()) {
                            ImageView imageView = new ImageView(NativeVideoCropActivity.this);
                            // Width 0 with weight 1 gives each frame an equal share of the strip;
                            // null or missing files are skipped and take no slot.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                            layoutParams.weight = 1.0f;
                            imageView.setLayoutParams(layoutParams);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setLayoutParams(layoutParams);
                            framesLayout.addView(imageView);
                            GlideImageLoader.create(imageView).loadImage(videoFrameBitmap.getAbsolutePath());
                        }
                    }
                }
                if (videoView.getPlayer() != null) {
                    if (videoView.getPlayer().isPlaying() == false) {
                        videoView.getPlayer().start();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the loop, which otherwise reposts itself and keeps the activity referenced.
        handler.removeCallbacks(progressUpdater);

        // Unmutes in case the activity ends during a drag.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

        // Thumbnail files belong to this screen and are deleted when it ends.
        if (thumbnails != null) {
            for (File file : thumbnails) {
                if (file != null) {
                    FileUtil.deleteFile(file.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            case 5257://关闭界面
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Mutes the whole music stream, not only this player, so other audio on that stream is
     * silenced too until openVolume.
     */
    public void closeVolume() {
        //设置为静音
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    public void openVolume() {
        //设置为非静音
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Finishes the screen once its UI is no longer visible, as when the user leaves the app.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            finish();
        }
    }

    /**
     * Shows the range length in seconds to one decimal: a 20000 ms video with thumbs at 25 and 75
     * gives 20000 × 50 / 1000 / 100 = 10.0, shown as 10.0秒.
     */
    private void updateDurationText() {
        BigDecimal duration = new BigDecimal(
                (float) this.duration * Math.abs(progressHigh - progressLow) / 1000 / 100)
                .setScale(1, BigDecimal.ROUND_HALF_DOWN);
        durationText.setText(duration.toString() + "秒");
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.i("wysaid", "onSeekComplete update: " + mp.getCurrentPosition());
        // Each completed seek pauses a playing player, except the single seek that follows a
        // resume from the end bound.
        if (videoView.getPlayer().isPlaying()) {
            if (suppressPause) {
                suppressPause = false;
            } else {
                videoView.getPlayer().pause();
            }
        }
        // Drops the target just reached and reopens the gate so progressUpdater can issue the next
        // seek.
        if (seekTargets.contains(lastSeekPosition)) {
            //移除最后操作的位置
            seekTargets.remove(new Integer(lastSeekPosition));
        }
        seekPending = false;
    }


    @Override
    public void updateSkin() {
        // Registers the top banner view with its skin key before the skin is applied.
        mapSkin.put(R.id.rlTop, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
