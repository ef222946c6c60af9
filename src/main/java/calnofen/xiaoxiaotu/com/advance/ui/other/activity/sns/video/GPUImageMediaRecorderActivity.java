/*
 * Records short videos from a filtered camera preview and hands the clip on to the crop screen.
 * The four bottom panels act as a small state machine, switched only through showBottom. The
 * original panel leads to recording once the start callback reports success, and recording leads
 * to recorded once the end callback fires. Delete goes back to original, and the filter panel
 * opens and closes from the original panel. videoPath is the shared state: startRecord sets it,
 * deleteRecord clears it and removes the file, and confirmRecord checks it. A self-reposting
 * handler message drives the elapsed-time label while recording.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.bean.FilterMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.CgeFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.video.activity.NativeVideoCropActivity;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.databinding.ActivityGpuimageMediaRecorderBinding;

/**
 * 拍小视频：带滤镜的相机录制。录完可删掉重拍，或确认后进入剪辑页；也可改选本地视频。
 * 调用方传入的 "gid"、"topicName" 一路转给后面的页面。
 */
public class GPUImageMediaRecorderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for the elapsed-time tick; handleMessage re-posts it every second and endRecord
     * removes any pending one.
     */
    private static final int MSG_RECORD_TIME = 1;

    private ActivityGpuimageMediaRecorderBinding binding;
    private List<FilterMode> filterModes;
    /**
     * Full path of the current clip; null when nothing is recorded or when the start failed.
     */
    private String videoPath;
    /**
     * Wall-clock millis at which the start callback reported success; the time label shows how far
     * now is from it.
     */
    private long recordStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gpuimage_media_recorder);
        // The native filter library is set up before initView, so the camera view can accept
        // filter configs.
        CgeFilterUtils.initCGENativeLibrary(this);
        initView();
    }

    @Override
    public void initView() {
        binding.cameraView.presetCameraForward(false);
        binding.cameraView.presetRecordingSize(480, 640);

        // The modes are built once and kept, because selectFilter flips their checked state in
        // place and panel cells are matched to them by index.
        filterModes = CgeFilterUtils.createAllFilterModes(false);
        binding.setFilterModes(filterModes);
        // 滤镜条里第 i 个格子对应 filterModes 的第 i 个
        int count = binding.layoutFilterContainer.getChildCount();
        // Each cell captures its own index in a final copy, so a click selects the mode at that
        // index; a cell beyond the list size would make filterModes.get throw.
        for (int i = 0; i < count; i++) {
            final int filterPosition = i;
            binding.layoutFilterContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFilter(filterPosition);
                }
            });
        }

        binding.ivTitleBack.setOnClickListener(this);
        binding.ivLocalRecord.setOnClickListener(this);
        binding.ivRecordStart.setOnClickListener(this);
        binding.ivRecordEnd.setOnClickListener(this);
        binding.ctvRecordDelete.setOnClickListener(this);
        binding.ivRecordComfirm.setOnClickListener(this);
        binding.ivFilterChooser.setOnClickListener(this);
        binding.ivFilterBack.setOnClickListener(this);
        binding.checkboxRecordCameraFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flash mode string goes straight to the camera view: torch while checked, off
                // otherwise.
                binding.cameraView.setFlashLightMode(isChecked ? "torch" : "off");
            }
        });
        binding.checkboxRecordCameraSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is ignored, so every change, on or off, flips to the other camera.
                binding.cameraView.switchCamera();
            }
        });
        // The screen starts on the original panel with the other three hidden.
        showBottom(binding.layoutBottomOriginal);
    }

    /**
     * 会员滤镜只给会员用，其他人弹出开通会员的提示
     */
    private void selectFilter(int position) {
        FilterMode filter = filterModes.get(position);
        // A mode with a nonzero vip flag needs is_vip equal to 1; otherwise the dialog is shown
        // and the current filter stays as it was.
        if (filter.getVip() != 0 && MyPeopleNode.getPeopleNode().is_vip != 1) {
            CgeFilterUtils.showOpenVipDialog(this, "filter", "filter");
            return;
        }
        // Modes are matched by name, so the picked one is checked and the rest are cleared, unless
        // two modes share a name.
        for (FilterMode filterMode : filterModes) {
            filterMode.setChecked(filterMode.getName().equals(filter.getName()));
        }
        // Setting the same list again makes the binding redraw the checked marks.
        binding.setFilterModes(filterModes);
        // The mode's cover value is what is handed to the camera as its filter config.
        binding.cameraView.setFilterWithConfig(filter.getCover());
    }

    /**
     * Shows exactly one of the four panels and hides the rest; any other view hides all four.
     */
    private void showBottom(View bottom) {
        binding.layoutBottomOriginal.setVisibility(bottom == binding.layoutBottomOriginal ? View.VISIBLE : View.GONE);
        binding.layoutBottomRecording.setVisibility(bottom == binding.layoutBottomRecording ? View.VISIBLE : View.GONE);
        binding.layoutBottomRecorded.setVisibility(bottom == binding.layoutBottomRecorded ? View.VISIBLE : View.GONE);
        binding.layoutBottomFilterModes.setVisibility(bottom == binding.layoutBottomFilterModes ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTitleBack:
                finish();
                break;
            case R.id.ivLocalRecord:
                // Choosing a local video leaves this screen open and passes the same caller extras
                // on.
                Intent intent = new Intent(this, NativeVideoActivity.class);
                forwardExtras(intent);
                startActivity(intent);
                break;
            case R.id.ivRecordStart:
                startRecord();
                break;
            case R.id.ivRecordEnd:
                endRecord();
                break;
            case R.id.ctvRecordDelete:
                deleteRecord();
                break;
            case R.id.ivRecordComfirm:
                confirmRecord();
                break;
            case R.id.ivFilterChooser:
                showBottom(binding.layoutBottomFilterModes);
                break;
            case R.id.ivFilterBack:
                showBottom(binding.layoutBottomOriginal);
                break;
            default:
                break;
        }
    }

    private void startRecord() {
        // The cache directory is set up the first time its path comes back empty.
        if (TextUtils.isEmpty(VCamera.getVideoCachePath())) {
            VCamera.initSmallVideo();
        }
        // The current millis in the name gives each take its own file under the cache path.
        videoPath = VCamera.getVideoCachePath() + System.currentTimeMillis() + ".mp4";
        binding.cameraView.startRecording(videoPath, new CameraRecordGLSurfaceView.StartRecordingCallback() {
            @Override
            public void startRecordingOver(final boolean success) {
                // The callback is not assumed to run on the main thread, so all view work is
                // posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // The clock starts only once recording is confirmed, so the label
                            // counts real recording time.
                            recordStartTime = System.currentTimeMillis();
                            showBottom(binding.layoutBottomRecording);
                            handler.sendEmptyMessage(MSG_RECORD_TIME);
                        } else {
                            // A failed start clears the path so that confirm and delete see no
                            // clip, and the panel stays on original.
                            videoPath = null;
                            ToastUtil.makeToast(GPUImageMediaRecorderActivity.this, R.string.video_record_fail);
                        }
                    }
                });
            }
        });
    }

    private void endRecord() {
        // The tick is stopped first, so the label freezes at its last value while the recorder
        // finishes.
        handler.removeMessages(MSG_RECORD_TIME);
        binding.cameraView.endRecording(new CameraRecordGLSurfaceView.EndRecordingCallback() {
            @Override
            public void endRecordingOK() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The recorded panel, with its confirm and delete buttons, appears only
                        // after the recorder reports that recording has ended.
                        showBottom(binding.layoutBottomRecorded);
                    }
                });
            }
        });
    }

    private void deleteRecord() {
        if (videoPath != null) {
            // The delete result is not checked; the path is cleared either way, so a later confirm
            // falls into its failure branch.
            new File(videoPath).delete();
            videoPath = null;
        }
        // Clearing the label resets the timer display for the next take.
        binding.chronometerRecordTime.setText("");
        showBottom(binding.layoutBottomOriginal);
    }

    private void confirmRecord() {
        // Confirm needs both a path and a file on disk; otherwise it toasts and falls back through
        // deleteRecord to the original panel.
        if (videoPath == null || !new File(videoPath).exists()) {
            ToastUtil.makeToast(this, R.string.video_record_fail);
            deleteRecord();
            return;
        }
        // This screen stays open after handing the clip over; it closes when the bus event in call
        // arrives.
        Intent intent = new Intent(this, NativeVideoCropActivity.class);
        intent.putExtra("videoPath", videoPath);
        forwardExtras(intent);
        startActivity(intent);
    }

    private void forwardExtras(Intent intent) {
        // gid defaults to 0 and topicName to null when the caller did not set them.
        intent.putExtra("gid", getIntent().getIntExtra("gid", 0));
        intent.putExtra("topicName", getIntent().getStringExtra("topicName"));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_RECORD_TIME) {
            binding.chronometerRecordTime.setText(CalendarUtil.getMinAndSec(System.currentTimeMillis() - recordStartTime));
            // Re-posting every 1000 ms keeps the label ticking until endRecord removes the
            // message; for example, after 65000 ms the label is set from 65000 elapsed millis.
            handler.sendEmptyMessageDelayed(MSG_RECORD_TIME, 1000);
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view follows the activity lifecycle and is resumed after the base class.
        binding.cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时正在录的视频就此结束
        if (binding.cameraView.isRecording()) {
            endRecord();
        }
        // The recording is ended before the camera view pauses, and the end callback then switches
        // to the recorded panel.
        binding.cameraView.onPause();
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // 5257：后面的页面已把视频交出去，整条流程结束
        if (event.getWhat() == 5257) {
            finish();
        }
    }
}
