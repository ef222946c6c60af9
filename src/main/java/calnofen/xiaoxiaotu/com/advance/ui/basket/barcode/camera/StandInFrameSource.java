package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * Stand-in for the device camera (no camera hardware is driven here).
 * It "sees" the picture last put in front of it with {@link #setScene(Bitmap)} (held upright, as
 * the user sees it on the portrait screen) and hands out preview frames the way a back camera
 * does: landscape sensor frames in NV21, the scene turned 90 degrees counter-clockwise.
 * With nothing in front of it, the frames are plain grey.
 */
public class StandInFrameSource {

    public interface FrameCallback {
        void onFrame(byte[] data, int width, int height);
    }

    /** 相机出帧的间隔 */
    private static final long FRAME_INTERVAL_MS = 100;
    private static volatile Bitmap scene;

    private final Point resolution;
    private final Handler frameHandler = new Handler(Looper.getMainLooper());
    private boolean open;
    private boolean previewing;
    private boolean torchOn;

    public StandInFrameSource(Context context) {
        // 预览分辨率按屏幕大小，横向（传感器方向）
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        resolution = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    /**
     * 把一张图放到"镜头"前，传null拿开
     */
    public static void setScene(Bitmap picture) {
        scene = picture;
    }

    public void open() {
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
        previewing = false;
        torchOn = false;
        frameHandler.removeCallbacksAndMessages(null);
    }

    public Point getResolution() {
        return resolution;
    }

    public void startPreview() {
        previewing = open;
    }

    public void stopPreview() {
        previewing = false;
        frameHandler.removeCallbacksAndMessages(null);
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setTorch(boolean on) {
        torchOn = open && on;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    /**
     * 下一帧到来时回调一次（与相机的 one-shot 预览回调一样在主线程）
     */
    public void requestFrame(final FrameCallback callback) {
        if (!previewing) {
            return;
        }
        frameHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (previewing) {
                    callback.onFrame(captureFrame(), resolution.x, resolution.y);
                }
            }
        }, FRAME_INTERVAL_MS);
    }

    private byte[] captureFrame() {
        int width = resolution.x;
        int height = resolution.y;
        Bitmap sensor = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sensor);
        canvas.drawColor(Color.GRAY);
        Bitmap picture = scene;
        if (picture != null) {
            // 竖屏看到的画面在横向传感器上是逆时针转了90度，按短边铺满
            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            matrix.postTranslate(0, picture.getWidth());
            float scale = Math.min((float) width / picture.getHeight(), (float) height / picture.getWidth());
            matrix.postScale(scale, scale);
            matrix.postTranslate((width - picture.getHeight() * scale) / 2f, (height - picture.getWidth() * scale) / 2f);
            canvas.drawBitmap(picture, matrix, null);
        }
        int[] pixels = new int[width * height];
        sensor.getPixels(pixels, 0, width, 0, 0, width, height);
        sensor.recycle();
        // NV21：先是每个像素的亮度，后面的色度取中性值
        byte[] data = new byte[width * height * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
            data[i] = (byte) luminance;
        }
        for (int i = pixels.length; i < data.length; i++) {
            data[i] = (byte) 128;
        }
        return data;
    }
}
