/*
 * Lets the user pick a cover frame for a video and hands the saved cover's path back through
 * RxBus. The video path comes from the launching Intent, and the preview is made square at screen
 * width. Once the frame strip has been measured, a row of strip thumbnails is generated while a
 * progress dialog shows, and the first frame becomes the cover and the seek bar thumb. A
 * self-rescheduling task then renders the newest seek position through `thumbHandler`, which
 * updates the preview and the thumb. Saving writes the current cover bitmap to a temp file derived
 * from the video file, broadcasts its path and closes the activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.video.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.myUtils.ImageUtil;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.VCamera;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.media.video.VideoThumbnailTool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ViewParamsHelper;
import calnofen.xiaoxiaotu.com.advance.view.graphic.VideoCoverDrawable;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;
import calnofen.xiaoxiaotu.com.databinding.ActivityVideoCoverBinding;

public class VideoCoverActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ActivityVideoCoverBinding binding;
    private String videoPath;
    /**
     * Stays 0 until the frame strip reports its measured size; the handler sizes the seek bar
     * thumb with it.
     */
    private int coverSize = 0;//边长
    private VideoThumbnailTool thumbnailTool;
    private int progress;
    private Bitmap coverBitmap;//封面
    private boolean seekInitialized = false;
    /**
     * `what` code of the handler messages that carry a freshly rendered frame bitmap.
     */
    private final int MSG_THUMBNAIL = 0;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_cover);
        // `initIntent` must run before `initView`, because `initView` builds the thumbnail tool
        // from `videoPath`.
        initIntent();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        thumbnailTool = new VideoThumbnailTool(videoPath, EnumConst.VideoThumbnailStyle.VIDEO_CHOOSE_COVER);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivVideoCover.getLayoutParams();
        // Square preview whose side is the screen width, so a 1080 px wide screen gives 1080x1080.
        params.width = width;
        params.height = width;
        binding.ivVideoCover.setLayoutParams(params);
        ViewParamsHelper paramsHelper = new ViewParamsHelper(binding.layoutCoverChoose);
        paramsHelper.addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {
            @Override
            public void report(View view, int measuredWidth, int measuredHeight, int width, int height) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Each strip cell is one eighth of the strip width; for a 720 px strip that is 90
                // px, and the seek bar padding becomes 90/2+5 = 50 px on each side.
                coverSize = measuredWidth / 8;
                params.height = coverSize;
                view.setLayoutParams(params);
                binding.seekBar.setPadding(coverSize / 2 + 5, 0, coverSize / 2 + 5, 0);
                // Thumbnails are requested only from this callback, because their size depends on
                // the measured strip width.
                initFrameThumbnails(coverSize);
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(this);
        binding.ivTitleBack.setOnClickListener(this);
        binding.btnVideoCover.setOnClickListener(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra("videoPath");
        }
    }

    private void initFrameThumbnails(final int thumbnailSize) {
        // The dialog is created once and reused if thumbnails are requested again.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show();
        progressDialog.setCompressProgessDesc("视频初始化中...");
        thumbnailTool.createVideoThumbnails(new VideoThumbnailTool.VideoThumbnailsCallback() {
            @Override
            public void report(String tempPath, List<File> seekThumbnails) {
                // Dismissed before the result is checked, so the dialog also closes when the list
                // is null or empty.
                progressDialog.dismiss();
                if (seekThumbnails != null && seekThumbnails.size() > 0) {
                    for (File seekThumbnail : seekThumbnails) {
                        if (FileUtil.doesExisted(seekThumbnail)) {
                            ImageView ivSeekFrame = new ImageView(VideoCoverActivity.this);
                            // Zero width with weight 1 gives every existing frame an equal share
                            // of the strip width; files that don't exist are skipped and leave no
                            // gap.
                            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                            frameParams.weight = 1;
                            ivSeekFrame.setLayoutParams(frameParams);
                            ivSeekFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ivSeekFrame.setLayoutParams(frameParams);
                            // Strip images are decoded against a 100x100 bound rather than at full
                            // size.
                            Bitmap fromSD = XxtBitmapUtil.getBitmapFromSD(seekThumbnail.getAbsolutePath(), 100, 100);
                            ivSeekFrame.setImageBitmap(fromSD);
                            binding.layoutFrames.addView(ivSeekFrame);
                        }
                    }
                    // The cover is taken from the first list entry even when that entry failed the
                    // existence check above; `decodeFile` returns null if it cannot decode, which
                    // the next check covers.
                    coverBitmap = BitmapFactory.decodeFile(seekThumbnails.get(0).getAbsolutePath());
                    if (coverBitmap != null) {
                        binding.ivVideoCover.setImageBitmap(coverBitmap);
                        Bitmap imageViewBitmap = getImageViewBitmap(binding.ivVideoCover);
                        if (imageViewBitmap != null) {
                            binding.seekBar.setThumb(new VideoCoverDrawable(imageViewBitmap, thumbnailSize, thumbnailSize));
                        } else {
                            binding.seekBar.setThumb(new VideoCoverDrawable(coverBitmap, thumbnailSize, thumbnailSize));
                        }
                    }
                    // The polling loop starts only after a non-empty thumbnail list; from then on
                    // it reschedules itself.
                    thumbHandler.post(thumbnailTask);
                }
            }
        });
    }

    /**
     * Built without an explicit Looper during activity construction, so messages are handled on
     * the main thread; the frame callback posts its bitmap here so view updates happen on that
     * thread.
     */
    private Handler thumbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_THUMBNAIL) {
                // The `instanceof` test also rejects a null `obj`, so empty results leave the
                // current cover unchanged.
                if (msg.obj != null && msg.obj instanceof Bitmap) {
                    coverBitmap = (Bitmap) msg.obj;
                    if (coverBitmap != null) {
                        binding.ivVideoCover.setImageBitmap(coverBitmap);
                        Bitmap imageViewBitmap = getImageViewBitmap(binding.ivVideoCover);
                        if (imageViewBitmap != null) {
                            binding.seekBar.setThumb(new VideoCoverDrawable(imageViewBitmap, coverSize, coverSize));
                        } else {
                            binding.seekBar.setThumb(new VideoCoverDrawable(coverBitmap, coverSize, coverSize));
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        // Clearing before adding keeps at most one pending position, and the newest wins. If the
        // bar moves 10, 20, 30 while a render is busy, only 30 is rendered next.
        pendingPositions.clear();
        pendingPositions.add(0, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.btnVideoCover:
                saveCover();
                break;
        }
    }

    private void saveCover() {
        if (coverBitmap == null) {
            ToastUtil.makeToast(this, "保存封面失败，数据为空");
        } else {
            // Save path: the cover goes to a temp file derived from the video file, which is
            // registered for deletion when the JVM exits.
            File coverPath = VCamera.getVideoCoverTempFile(new File(videoPath));
            coverPath.deleteOnExit();
            ImageUtil.saveBitmap(coverBitmap, coverPath.getAbsolutePath());
            // Success is judged only by the file existing after the save call.
            if (coverPath.exists()) {
                // Event 5258 carries the cover file path to subscribers before the activity
                // closes.
                RxBus.getDefault().send(new RxBusEvent(5258, coverPath.getAbsolutePath()));
                finish();
            } else {
                ToastUtil.makeToast(this, "保存封面失败");
            }
        }
    }

    /**
     * Ensures only one single-frame request is in flight; ticks that arrive while busy just
     * reschedule.
     */
    private boolean thumbnailBusy = false;
    private final List<Integer> pendingPositions = new ArrayList<>();

    // Polls every 100 ms and renders the latest requested seek position as the cover
    private Runnable thumbnailTask = new Runnable() {
        @Override
        public void run() {
            if (!thumbnailBusy && pendingPositions.size() > 0) {
                thumbnailBusy = true;
                // Always renders the head of the list, which is the latest position set by the
                // seek bar.
                thumbnailTool.createSingleVideoThumnail(pendingPositions.get(0), new VideoThumbnailTool.VideoSingleThumbnailCallback() {
                    @Override
                    public void report(String path, int position, Bitmap bitmap) {
                        // Cleared in the callback, so the next tick may start a new request even
                        // before the handler shows this bitmap.
                        thumbnailBusy = false;
                        Message message = thumbHandler.obtainMessage(MSG_THUMBNAIL, bitmap);
                        thumbHandler.sendMessage(message);
                        if (pendingPositions.contains(position)) {
                            // Boxing the value selects `remove(Object)`, so it removes by value
                            // rather than treating `position` as an index. If the user moved on
                            // meanwhile, the newer position stays pending and is rendered on a
                            // later tick.
                            pendingPositions.remove(new Integer(position));
                        }
                    }
                });
            }
            // Reposts itself whether or not work was started, giving a 100 ms poll.
            thumbHandler.postDelayed(thumbnailTask, 100);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the self-reposting task would keep running after the activity is
        // destroyed.
        thumbHandler.removeCallbacks(thumbnailTask);
    }

    private static Bitmap getImageViewBitmap(ImageView imageView) {
        return null;
    }
}
