package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开/关闭、预览、闪光灯，以及把预览帧交给解码线程。
 * 画面来自 {@link StandInFrameSource}。
 */
public class CameraManager {

    private final StandInFrameSource frameSource;

    public CameraManager(Context context) {
        frameSource = new StandInFrameSource(context);
    }

    /**
     * 打开相机（替身相机不往 holder 上画预览）
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        frameSource.open();
    }

    public synchronized boolean isOpen() {
        return frameSource.isOpen();
    }

    public synchronized void closeDriver() {
        frameSource.close();
    }

    public synchronized void startPreview() {
        if (frameSource.isOpen() && !frameSource.isPreviewing()) {
            frameSource.startPreview();
        }
    }

    public synchronized void stopPreview() {
        frameSource.stopPreview();
    }

    /**
     * 预览分辨率，横向：x 是长边
     */
    public Point getCameraResolution() {
        return frameSource.getResolution();
    }

    /**
     * 下一帧预览到来时给 handler 发一条 what 为 message 的消息：arg1/arg2 是帧的宽高，obj 是 NV21 数据
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (handler == null || !frameSource.isPreviewing()) {
            return;
        }
        frameSource.requestFrame(new StandInFrameSource.FrameCallback() {
            @Override
            public void onFrame(byte[] data, int width, int height) {
                handler.obtainMessage(message, width, height, data).sendToTarget();
            }
        });
    }

    /**
     * 打开闪光灯
     */
    public synchronized void OpenLightOn() {
        frameSource.setTorch(true);
    }

    /**
     * 关闭闪光灯
     */
    public synchronized void CloseLightOff() {
        frameSource.setTorch(false);
    }
}
