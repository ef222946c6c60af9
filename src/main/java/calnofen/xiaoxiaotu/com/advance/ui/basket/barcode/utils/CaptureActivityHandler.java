/*
 * Drives the scan loop on the main thread. It starts a DecodeThread, starts the camera preview and
 * requests one frame for the decoder. Each decode_failed asks for the next frame, while
 * decode_succeeded hands the result to the activity and stops asking until restart_preview
 * arrives. The state field tracks this: a frame is requested only from SUCCESS, PREVIEW means a
 * frame is pending, and DONE is set by quitSynchronously.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity.RichScanActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.camera.CameraManager;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.decode.DecodeThread;

/**
 * 扫码界面在主线程上的状态机：不停地把预览帧交给解码线程，直到解出结果
 */
public class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final RichScanActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    /**
     * @param decodeMode {@link DecodeThread#BARCODE_MODE}、{@link DecodeThread#QRCODE_MODE} 或两者
     */
    public CaptureActivityHandler(RichScanActivity activity, CameraManager cameraManager, int decodeMode) {
        // Bound to the main looper whatever thread constructs it.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(activity, decodeMode);
        decodeThread.start();
        // Starts in SUCCESS because restartPreviewAndDecode only requests a frame from that state.
        state = State.SUCCESS;

        // 开始预览并解码
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            // No new frame is requested here; scanning resumes on restart_preview.
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == R.id.decode_failed) {
            // 这一帧没有解出来，继续要下一帧
            state = State.PREVIEW;
            // Once the preview is stopped, requestPreviewFrame returns without arming a callback,
            // so the loop ends after quitSynchronously.
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public Handler getDecodeHandler() {
        return decodeThread.getHandler();
    }

    public void quitSynchronously() {
        state = State.DONE;
        // Stopping the preview first clears the one-shot callback, so no new frame reaches the
        // decoder.
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // 最多等半秒
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results still queued from the decoder so that none reach the activity after
        // quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }
}
