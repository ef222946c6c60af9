/*
 * Runs the back camera for scanning. openDriver opens the camera and attaches the preview surface,
 * and startPreview and stopPreview switch the preview on and off. requestPreviewFrame arms a
 * one-shot callback that posts the next frame to a handler. The camera and previewing fields are
 * shared state behind synchronized methods: a frame can only be requested while previewing is
 * true, and closeDriver resets that flag. The resolution saved at open time is the landscape
 * preview size sent with every frame.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开/关闭、预览、闪光灯，以及把预览帧交给解码线程。
 */
public class CameraManager {

    private Camera camera;
    private Point resolution;
    private boolean previewing;

    /**
     * The context is not kept, and nothing is read from it.
     */
    public CameraManager(Context context) {
    }

    /**
     * 打开后置相机，预览画到 holder 上（竖屏，画面转90度）
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused, so calling openDriver again only rebinds the surface
        // and rereads the size.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        // This is read once after opening; requestPreviewFrame labels every frame with it, for
        // example 1280x720 with x as the long side even though the display is turned 90 degrees.
        Camera.Size size = camera.getParameters().getPreviewSize();
        resolution = new Point(size.width, size.height);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any armed one-shot callback so that no frame is delivered after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 预览分辨率，横向：x 是长边
     */
    public Point getCameraResolution() {
        return resolution;
    }

    /**
     * 下一帧预览到来时给 handler 发一条 what 为 message 的消息：arg1/arg2 是帧的宽高，obj 是 NV21 数据
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (handler == null || camera == null || !previewing) {
            return;
        }
        final Point size = resolution;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // The frame goes out unrotated, with arg1/arg2 holding the landscape width and
                // height; the receiver does the rotation. The callback fires once, so each further
                // frame needs another requestPreviewFrame call.
                handler.obtainMessage(message, size.x, size.y, data).sendToTarget();
            }
        });
    }

    /**
     * 打开闪光灯
     */
    public synchronized void OpenLightOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * 关闭闪光灯
     */
    public synchronized void CloseLightOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Does nothing when no camera is open; it is called only from synchronized methods, so it runs
     * under the same lock.
     */
    private void setFlashMode(String mode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
