package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.encode.EncodeQR;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StandInCameraScanTest {

    private static final int DECODE = 1;

    @After
    public void tearDown() {
        StandInFrameSource.setScene(null);
    }

    private List<Message> requestFrame(CameraManager camera) {
        final List<Message> frames = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                frames.add(Message.obtain(msg));
            }
        };
        camera.requestPreviewFrame(handler, DECODE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return frames;
    }

    @Test
    public void qrCodeInFrontOfTheCameraIsReadFromAPreviewFrame() throws Exception {
        String text = "pinksns://schedule/share?code=ab12";
        Bitmap qr = EncodeQR.createQRImage(text, 300, 300);
        StandInFrameSource.setScene(qr);

        CameraManager camera = new CameraManager(RuntimeEnvironment.getApplication());
        camera.openDriver(null);
        camera.startPreview();
        List<Message> frames = requestFrame(camera);
        assertEquals(1, frames.size());
        Message frame = frames.get(0);
        assertEquals(DECODE, frame.what);
        Point resolution = camera.getCameraResolution();
        assertEquals(resolution.x, frame.arg1);
        assertEquals(resolution.y, frame.arg2);

        // 竖屏解码：和解码线程一样先把横向的帧转成竖的
        byte[] data = (byte[]) frame.obj;
        int width = frame.arg1;
        int height = frame.arg2;
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
        assertEquals(text, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void framesOnlyWhileThePreviewRunsAndNoCodeForEmptyText() throws Exception {
        CameraManager camera = new CameraManager(RuntimeEnvironment.getApplication());
        assertEquals(0, requestFrame(camera).size());

        camera.openDriver(null);
        camera.startPreview();
        camera.stopPreview();
        assertEquals(0, requestFrame(camera).size());

        camera.startPreview();
        camera.closeDriver();
        assertEquals(0, requestFrame(camera).size());

        assertNull(EncodeQR.createQRImage("", 300, 300));
        assertNotNull(EncodeQR.createQRImage("x", 300, 300));
    }
}
