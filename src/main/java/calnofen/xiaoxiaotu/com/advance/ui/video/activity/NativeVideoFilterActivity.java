/*
 * Shows a picked video in a square OpenGL preview, lets the user choose a colour filter, then
 * burns a scaled watermark logo into a copy of the video and passes that copy on. Setup runs in
 * onCreate: the intent gives the source path, then the preview is sized and the player is started.
 * Each time the player becomes ready, playPreparedCallback selects the first filter and writes the
 * logo PNG sized to the video. The filter button gets the video's MediaInfo once and caches it,
 * then runs the watermark job. compressListener shows the job's progress and sends the result to a
 * screen chosen by a saved preference.
 */
package calnofen.xiaoxiaotu.com.advance.ui.video.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calvovel.userbehaviorsdk.util.FileSizeUtils;

import org.wysaid.view.VideoPlayerGLSurfaceView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.diarytopic.SnsDiaryTopicInfoListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.SendSmallVideoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.VCamera;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.CgeFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.StringUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.videoListener.CompressListener;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor.MediaInfo;
import calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor.VideoEditorInterface;
import calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor.VideoExecutor;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;
import calnofen.xiaoxiaotu.com.databinding.ActivityNativeVideoFilterBinding;

/**
 * Takes the input file from the "videoPath" intent extra. It also gets render sizes from the GL
 * view through VideoRenderParamsCallback and uses them to place the on-screen watermark preview.
 */
public class NativeVideoFilterActivity extends BaseActivity implements View.OnClickListener, VideoPlayerGLSurfaceView.VideoRenderParamsCallback {

    /**
     * 视频文件路径
     */
    private String videoPath;
    /**
     * 布局填充类
     */
    private ActivityNativeVideoFilterBinding binding;
    /**
     * 滤镜数据集
     */
    private List<FilterMode> filterModes;
    /**
     * 当前使用滤镜
     */
    private FilterMode currentFilter;
    /**
     * 视频时长
     */
    private int videoDuration;
    /**
     * 视频编辑对象
     */
    private VideoExecutor videoExecutor;
    /**
     * 保存视频信息对象
     */
    private MediaInfo mediaInfo;
    /**
     * 显示进度的dialog
     */
    private CustomProgressDialog progressDialog;
    /**
     * 暂停时播放器已释放
     */
    private boolean playerReleased = false;

    /**
     * 初始化播放器的回调
     */
    private VideoPlayerGLSurfaceView.PlayerInitializeCallback playerInitCallback = new VideoPlayerGLSurfaceView.PlayerInitializeCallback() {
        // Does nothing. The preview keeps the player's default setup.
        @Override
        public void initPlayer(MediaPlayer mediaPlayer) {

        }
    };

    /**
     * 视频播放器准备好的回调
     */
    private VideoPlayerGLSurfaceView.PlayPreparedCallback playPreparedCallback = new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
        // Runs on the first load, and again after every onResume that follows a release in
        // onPause. So each resume selects filterModes entry 0 again and rewrites the logo file.
        @Override
        public void playPrepared(MediaPlayer mp) {
            // The seek listener only reads the position into a local. It has no other effect.
            binding.videoGLSurfaceView.getPlayer().setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    int seekTime = mp.getCurrentPosition();
                }
            });

            //初始化选中的滤镜
            currentFilter = filterModes.get(0);
            // Applies the filter config to the preview only. The exported file is made later by
            // the watermark command.
            binding.videoGLSurfaceView.setFilterWithConfig(currentFilter.getCover());

            Log.i("wysaid", "The video is prepared to play");
            mp.start();
            binding.ivVideoPlayToggle.setVisibility(View.GONE);

            // Stored here but not read again in this class. The progress percentage uses
            // mediaInfo's duration instead.
            videoDuration = mp.getDuration();

            // The logo is sized from the real video size, not the screen. Its path is null if
            // writing the PNG failed.
            waterLogoPath = prepareWatermarkLogo(mp.getVideoWidth(), mp.getVideoHeight());
        }
    };

    /**
     * Output file of the watermark job. It is kept after success, because its path is passed on to
     * the next screen or by event.
     */
    private String waterTempPath;
    /**
     * Scaled logo PNG. It is deleted together with the source video in deleteTempFiles.
     */
    private String waterLogoPath;
    /**
     * Left edge of the logo in video pixels, set by prepareWatermarkLogo.
     */
    private int watermarkX;
    /**
     * Top edge of the logo in video pixels, waterW / 8.
     */
    private int watermarkY;
    /**
     * 视频播放完成或者播放失败的回调
     */
    private VideoPlayerGLSurfaceView.PlayCompletionCallback playCompletionCallback = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
        // A finished video stays stopped. The overlay icon is shown so the user can tap the
        // surface to start it again.
        @Override
        public void playComplete(MediaPlayer mp) {
            Log.i("videoFilterComplete", "The video playing is over, restart...");
            binding.ivVideoPlayToggle.setVisibility(View.VISIBLE);
        }

        // Returning true marks the error as handled, so only the play icon is shown.
        @Override
        public boolean playFailed(MediaPlayer mp, int what, int extra) {
            binding.ivVideoPlayToggle.setVisibility(View.VISIBLE);
            return true;
        }
    };

    /**
     * 操作视频过程时的回调
     */
    private CompressListener compressListener = new CompressListener() {
        // Resets the dialog to 0 when the command begins.
        @Override
        public void onStart() {
            //压缩开始
            progressDialog.setCompressProgess("0");

        }

        @Override
        public void onExecSuccess(String message) {
            //压缩成功
            progressDialog.setCompressProgess("100");
            progressDialog.dismiss();
            // Called with the finished output path before the branch on the usage scene.
            StringUtils.getPicture(waterTempPath);
            progressDialog.dismiss();

            // The "VideoUsageScene" preference picks where the result goes: two named scenes post
            // RxBus events, and any other value, including an unset one, opens
            // SendSmallVideoActivity.
            if ("DIARY".equals(SPUtil.getString(NativeVideoFilterActivity.this, "VideoUsageScene"))) {
                // The size comes from FileSizeUtils with unit selector 3. The 20 limit is measured
                // in that unit.
                double fileOrFilesSize = FileSizeUtils.getFileOrFilesSize(waterTempPath, 3);
                if (fileOrFilesSize <= 20) {
                    // Sends event 5259 with the output path, then 5257. 5257 is the same code that
                    // call() answers by finishing this screen.
                    RxBus.getDefault().send(new RxBusEvent(5259, waterTempPath));
                    RxBus.getDefault().send(new RxBusEvent(5257));

                    finish();
                } else {
                    // The oversize case leaves the file in place, waits for the user to confirm,
                    // then closes.
                    CustomDialog.showSingleDialog(NativeVideoFilterActivity.this, getString(R.string.recorder_max_filesize_diary_finish),
                            new DialogListener.DialogSingleListener() {
                                @Override
                                public void onPositiveListener() {
                                    finish();
                                }
                            });
                    // Returns early, so the "success" toast is not shown for a file that was
                    // rejected.
                    return;
                }
            } else if ("DRIP_SECOND_CHOOSE".equals(SPUtil.getString(NativeVideoFilterActivity.this, "VideoUsageScene"))) {
                // Same pattern as the diary case, with event 5264 and no size check.
                RxBus.getDefault().send(new RxBusEvent(5264, waterTempPath));
                RxBus.getDefault().send(new RxBusEvent(5257));

                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("native_video", waterTempPath);
                // Forwards "gid" (default 0) and "topicName" from the intent that opened this
                // screen. This branch does not finish this activity.
                intent.putExtra("gid", getIntent().getIntExtra("gid", 0));
                intent.putExtra("topicName", getIntent().getStringExtra("topicName"));
                intent.setClass(NativeVideoFilterActivity.this, SendSmallVideoActivity.class);
                startActivity(intent);
            }
            ToastUtil.makeToast(NativeVideoFilterActivity.this, "视频压缩成功");
        }

        @Override
        public void onExecFail(String message) {
            //压缩失败
            Log.d(TAG, "onExecFail: " + message);
            progressDialog.dismiss();
            ToastUtil.makeToast(NativeVideoFilterActivity.this, "视频压缩失败");
        }

        @Override
        public void onExecProgress(String message) {
            //压缩进度
            Log.d(TAG, "onExecProgress: " + message);
            // Turns one line of command output into a whole percentage string. Lines without a
            // time field give "", and those are skipped below.
            String progress = computeProgressPercent(message, mediaInfo.getvDuration());
            if (!ActivityLib.isEmpty(progress)) {
                progressDialog.setCompressProgess(progress);
            }
        }

        @Override
        public void onException(Exception e) {
            // Any exception from the executor closes the dialog, just as a normal failure does.
            progressDialog.dismiss();
            ToastUtil.makeToast(NativeVideoFilterActivity.this, "视频压缩失败");
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * 视频水印布局填充
     */
    private Handler handler = new Handler() {
        // Handler() with no looper binds to the thread that builds this activity. So the layout
        // changes from reportVideoRenderParams run there, not on the render thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // arg1 and arg2 carry the screen size reported by the GL view, not the video size.
                Display display = getWindowManager().getDefaultDisplay();
                int screenWidth = display.getWidth();
                int screenHeight = display.getHeight();

                int x = (screenWidth - msg.arg1) / 2;
                int y = (screenWidth - msg.arg2) / 2;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding
                        .ivVideoWater
                        .getLayoutParams();
                // The preview logo is a quarter of the reported width. Its height keeps a fixed
                // 702:186 ratio. For example, arg1 = 1080 gives width 270 and height 270*186/702 =
                // 71.
                params.width = msg.arg1 / 4;
                // Only the top and right margins are set. Both are offset by width/8, which copies
                // the top-right inset used for the real watermark.
                params.setMargins(0, y + params.width / 8, x + params.width / 8, 0);
                params.height = (params.width * 186) / 702;
                binding.ivVideoWater.setLayoutParams(params);
                binding.ivVideoWater.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Order matters here. initIntent must run before initData, because initData builds the URI
     * from videoPath.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //布局填充
        binding = DataBindingUtil.setContentView(this, R.layout.activity_native_video_filter);
        videoExecutor = new VideoExecutor(this);
        //初始化滤镜
        SnsDiaryTopicInfoListActivity.initSmallVideo();
        //所有滤镜信息
        filterModes = CgeFilterUtils.createAllFilterModes(true);
        // initSmallVideo runs before createAllFilterModes. The list is bound to the layout so the
        // filter strip can show it.
        binding.setFilterModes(filterModes);
        initIntent();
        initView();
        initData();
        updateSkin();
    }

    /**
     * Maps the root and top-bar view ids to skin resource names, then applies them.
     */
    @Override
    public void updateSkin() {
        mapSkin.put(R.id.sns_native_video_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.rlTop, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * 初始化intent数据
     */
    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // If there is no intent, videoPath stays null. initData then passes it to new File, which
        // throws.
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
        }
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        super.initView();
        ((ImageView) findViewById(R.id.ivTitleBack)).setOnClickListener(this);
        binding.btnVideoFilter.setOnClickListener(this);
        binding.videoGLSurfaceView.setZOrderMediaOverlay(true);
        binding.videoGLSurfaceView.setOnClickListener(this);
    }

    /**
     * 初始化数据源
     */
    @Override
    public void initData() {
        super.initData();
        // The content URI comes from FileUtil. The same call is repeated in onResume to reload the
        // video.
        Uri uri = FileUtil.getUriForFile(context, new File(videoPath));
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                binding.videoGLSurfaceView
                        .getLayoutParams();
        // Width and height both equal the screen width, so the preview is square. The control
        // overlay gets the same params so it covers the surface exactly.
        params.width = screenWidth;
        params.height = screenWidth;

        // Callbacks are registered before setVideoUri, so the first load already reports render
        // size and reaches playPrepared.
        binding.videoGLSurfaceView.setVideoRenderParamsCallback(this);
        binding.videoGLSurfaceView.setLayoutParams(params);
        binding.layoutCtrl.setLayoutParams(params);


        binding.videoGLSurfaceView.setPlayerInitializeCallback(playerInitCallback);
        binding.videoGLSurfaceView.setVideoUri(uri, playPreparedCallback,
                playCompletionCallback);

        // Child i of the filter container is matched by index to filterModes entry i.
        int count = binding.layoutFilterContainer.getChildCount();
        for (int i = 0; i < count; ++i) {
            final int filterPosition = i;
            binding.layoutFilterContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentFilter = filterModes.get(filterPosition);

                    PeopleNode peopleNode = MyPeopleNode.getPeopleNode();
                    // Filters with vip == 0 are free. Any other value needs peopleNode.is_vip ==
                    // 1, otherwise the open-VIP dialog is shown and the current preview filter is
                    // left as it is.
                    if (currentFilter.getVip() == 0) {
                        // Checked flags are matched by name, so every entry with the same name as
                        // the picked one is marked checked.
                        for (FilterMode filterMode : filterModes) {
                            if (filterMode.getName().equals(currentFilter.getName())) {
                                filterMode.setChecked(true);
                            } else {
                                filterMode.setChecked(false);
                            }
                        }
                        // Binds the list again so the strip shows the new checked state.
                        binding.setFilterModes(filterModes);
                        binding.videoGLSurfaceView.setFilterWithConfig(currentFilter.getCover());
                        // If the player is not null and is paused, picking a filter also resumes
                        // playback, so the effect can be seen at once.
                        if (binding.videoGLSurfaceView.getPlayer() != null && !binding
                                .videoGLSurfaceView
                                .getPlayer().isPlaying()) {
                            binding.videoGLSurfaceView.getPlayer().start();
                            binding.ivVideoPlayToggle.setVisibility(View.GONE);
                        }
                    } else {
                        if (peopleNode.is_vip == 1) {
                            for (FilterMode filterMode : filterModes) {
                                if (filterMode.getName().equals(currentFilter.getName())) {
                                    filterMode.setChecked(true);
                                } else {
                                    filterMode.setChecked(false);
                                }
                            }
                            binding.setFilterModes(filterModes);
                            binding.videoGLSurfaceView.setFilterWithConfig(currentFilter.getCover());
                            if (binding.videoGLSurfaceView.getPlayer() != null && !binding
                                    .videoGLSurfaceView
                                    .getPlayer().isPlaying()) {
                                binding.videoGLSurfaceView.getPlayer().start();
                                binding.ivVideoPlayToggle.setVisibility(View.GONE);
                            }
                        } else {
                            CgeFilterUtils.showOpenVipDialog(NativeVideoFilterActivity.this, "filter", "filter");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i("wysaid", "activity onPause...");
        // The player is released on pause. onResume sets the video again, which runs
        // playPrepared once more.
        binding.videoGLSurfaceView.release();
        binding.videoGLSurfaceView.onPause();
        playerReleased = true;
        binding.ivVideoPlayToggle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.videoGLSurfaceView.onResume();
        if (playerReleased) {
            playerReleased = false;
            binding.videoGLSurfaceView.setVideoUri(FileUtil.getUriForFile(context, new File(videoPath)),
                    playPreparedCallback, playCompletionCallback);
        }
        binding.ivVideoPlayToggle.setVisibility(View.GONE);
    }

    /**
     * The logo is a quarter of the video width, and its height keeps the source image's aspect
     * ratio. For a 720-wide video, waterW = 180, x = 720 - 180 - 22 = 518 and y = 22, with integer
     * division by 8. The source bitmap is decoded here only to read its size.
     */
    private String prepareWatermarkLogo(int videoWidth, int videoHeight) {
        int waterW = videoWidth / 4;
        Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_fenfen_watermark);
        String tempPath = VCamera.getVideoWaterLogoTempFile(new File(videoPath)).getAbsolutePath();
        // Removes any earlier logo so a failed write cannot leave an old file at the returned
        // path.
        if (FileUtil.doesExisted(tempPath)) {
            new File(tempPath).delete();
        }
        boolean createState = createScaleBitmap(this, tempPath,
                waterW, (int) (((float) waterW * watermark.getHeight()) / watermark
                        .getWidth()));
        watermarkX = videoWidth - waterW - waterW / 8;
        watermarkY = waterW / 8;
        // Returns null when the PNG was not written. The coordinates above are set either way.
        return !createState ? null : tempPath;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Deletes the source video and the logo file before closing. onDestroy calls
            // deleteTempFiles again, but each delete checks first that the file exists.
            case R.id.ivTitleBack:
                deleteTempFiles();
                finish();
                break;
            case R.id.videoGLSurfaceView:
                // getPlayer() is null before the player is prepared or after it is released.
                if (binding.videoGLSurfaceView.getPlayer() == null) {
                    break;
                }
                if (binding.videoGLSurfaceView.getPlayer().isPlaying()) {
                    binding.videoGLSurfaceView.getPlayer().pause();
                    binding.ivVideoPlayToggle.setVisibility(View.VISIBLE);
                } else {
                    binding.videoGLSurfaceView.getPlayer().start();
                    binding.ivVideoPlayToggle.setVisibility(View.GONE);
                }
                break;
            case R.id.btnVideoFilter:
                //添加滤镜
                waterTempPath = VCamera.getVideoWaterTempFile(new File(videoPath)).getAbsolutePath();
                if (FileUtil.doesExisted(waterTempPath)) {
                    new File(waterTempPath).delete();
                }
                // showCompressDialog creates a new dialog on every tap, and the listener callbacks
                // update whichever dialog was created last.
                showCompressDialog("0");

                // Playback is paused so the preview does not keep decoding while the command runs.
                if (binding.videoGLSurfaceView.getPlayer() != null && binding.videoGLSurfaceView
                        .getPlayer().isPlaying()) {
                    binding.videoGLSurfaceView.getPlayer().pause();
                    binding.ivVideoPlayToggle.setVisibility(View.VISIBLE);
                }

                // MediaInfo is fetched only on the first export. Later taps reuse the cached
                // codec, bit rate, pixel format and duration.
                if (mediaInfo == null) {
                    // 1.获取MediaInfo对象
                    videoExecutor.execCommandForMediaInfo(videoPath, new VideoEditorInterface.MediaInfoCallback() {
                        @Override
                        public void report(MediaInfo info) {
                            // 2.添加水印功能
                            mediaInfo = info;
                            addWatermark(waterTempPath, waterLogoPath, watermarkX, watermarkY, info,
                                    compressListener);
                        }
                    });
                } else {
                    // 2.添加水印功能
                    addWatermark(waterTempPath, waterLogoPath, watermarkX, watermarkY, mediaInfo, compressListener);
                }
                break;
        }
    }

    /**
     * 视频添加水印
     */
    private int addWatermark(String outputPath, String watermarkPath, int x, int y,
                             MediaInfo mediaInfo, CompressListener listener) {

        // Passes the source's codec name, bit rate and pixel format, so the output keeps those
        // settings. The two zeros are passed as given to the executor. The int result is returned
        // without being checked by the caller.
        int filterCmds = videoExecutor.executeAddWaterMark(videoPath, outputPath, watermarkPath, mediaInfo.getvCodecName(), 0, 0, x,
                y, mediaInfo.getvBitRate(), mediaInfo.getvPixelFmt(), listener);

        return filterCmds;
    }

    /**
     * ffmpeg 获得压缩处理过程视频的百分比
     *
     * @param str
     * @param maxTime
     * @return
     */
    private String computeProgressPercent(String str, double maxTime) {
        //progress: frame=579 fps=30 q=37 size= 34798kB time=00:00:21.51 bitrate=13248.0kbits/s dup=0 drop=1
        //progress: frame=56 fps=29 q=36 size= 8717kB time=00:00:02.08 bitrate=34180.0kbits/s
        Pattern p = Pattern.compile("=00:\\d{2}:\\d{2}");

        Matcher m = p.matcher(str);
        String progress = "";
        if (m.find()) {
            String timeText = m.group(0);
            String time = timeText.split("=")[1];
            String[] times = time.split(":");
            double hour = Double.parseDouble(times[0]) * 3600;
            double minute = Double.parseDouble(times[1]) * 60;
            double second = Double.parseDouble(times[2]);
            Double currTime = hour + minute + second;
            // A zero duration gives "0" instead of dividing by zero. The ratio is only right if
            // maxTime is in seconds, like currTime.
            if (0.0 != maxTime) {
                Double percent = (currTime / maxTime) * 100;
                progress = percent.intValue() + "";
            } else {
                progress = "0";
            }
        }
        return progress;
    }

    private void showCompressDialog(String progress) {
        progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        progressDialog.setCompressProgess(progress);
    }

    @Override
    public void reportVideoRenderParams(VideoPlayerGLSurfaceView videoPlayer, int videoW, int videoH, int screenW, int screenH) {
        // Sends the screen size as arg1/arg2 with what = 0. The video size is not used.
        handler.sendMessage(handler.obtainMessage(0, screenW, screenH));
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            // 5257 is also sent by this screen after a successful scene export, so subscribers to
            // that event finish too.
            case 5257:
                finish();
                break;
        }
    }

    /**
     * create a scale Bitmap
     *
     * @param context
     * @param imagePath 要生成的bitmap的path
     * @param width
     * @param height
     * @return
     */
    public boolean createScaleBitmap(Context context, String imagePath, int width, int height) {
        // Returns true only if the file exists after writing. Any exception on the way is logged
        // and gives false.
        boolean createState = false;
        try {
            if (FileUtil.doesExisted(imagePath)) {
                new File(imagePath).delete();
            }
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_fenfen_watermark);
            // Scales the decoded resource to the size asked for. A null result skips the write,
            // and false is returned.
            bitmap = XxtBitmapUtil.zoomRealImg(context, bitmap, width, height);

            if (bitmap != null) {
                FileOutputStream fos = new FileOutputStream(imagePath);
                // PNG is lossless, so the quality argument of 100 does not affect the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                // Recycles the scaled bitmap once it has been written, to free its pixel memory.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                File file = new File(imagePath);
                if (file.exists()) {
                    createState = true;
                }
            }

        } catch (Exception exception) {
            LogUtil.d(TAG, "Exception===" + exception);
        }
        return createState;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Also runs after the success branches that call finish(). Removing the source video then
        // is safe because the exported copy is a separate file.
        super.onDestroy();
        deleteTempFiles();
    }

    private void deleteTempFiles() {
        // The picked source video itself is deleted, not only the temporary files made here.
        if (FileUtil.doesExisted(videoPath)) {
            new File(videoPath).delete();
        }

        // waterLogoPath may be null if the player never became ready. The existence check comes
        // before the File is built.
        if (FileUtil.doesExisted(waterLogoPath)) {
            new File(waterLogoPath).delete();
        }
    }
}
