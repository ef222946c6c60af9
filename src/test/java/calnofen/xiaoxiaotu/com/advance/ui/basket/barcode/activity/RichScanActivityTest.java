/*
 * Exercises the barcode scanner screen with native graphics, so the generated QR Bitmap has real
 * pixels to copy. One test only opens and leaves the screen while the camera permission is
 * unanswered. The other grants the permission and fires the preview surface callbacks by hand. It
 * then feeds one synthetic NV21 camera frame holding a QR code and waits until the scanner starts
 * ResultActivity showing the decoded text.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.encode.EncodeQR;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RichScanActivityTest {

    @Test
    public void screenOpenedBeforeCameraPermissionIsAnsweredCanBeLeft() {
        // 相机权限还没有回答：界面照常显示，也能照常离开
        ActivityController<RichScanActivity> controller =
                Robolectric.buildActivity(RichScanActivity.class).setup();
        // Walking the whole lifecycle is the check itself: the test passes when no step throws.
        controller.pause().stop().destroy();
    }

    @Test
    public void codeHeldBeforeTheCameraOpensTheResultPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the permission is already in place when the
        // screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        ActivityController<RichScanActivity> controller =
                Robolectric.buildActivity(RichScanActivity.class, new Intent(app, RichScanActivity.class)).setup();
        RichScanActivity scan = controller.get();
        // 系统建好预览的 surface 后通知界面注册的回调
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder only records the callbacks the screen registered and never calls them
        // itself, so each surfaceCreated is invoked here; the camera read below is expected to
        // exist after this.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // 相机的一帧预览（640x480 NV21）：中间是二维码
        Bitmap code = EncodeQR.createQRImage("hello scan", 200, 200);
        // NV21 is a full-size Y plane followed by an interleaved chroma plane of half that size,
        // so 640x480 takes 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Filling with 255 makes the luminance around the code white, giving the decoder a quiet
        // border.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Only the Y plane is written, with each pixel's red channel used as its
                // brightness. The offsets center the 200x200 code in the frame: (640-200)/2 = 220
                // columns and (480-200)/2 = 140 rows.
                frame[(140 + y) * 640 + 220 + x] = (byte) Color.red(code.getPixel(x, y));
            }
        }
        // The scanner's Camera sits in a private field named "camera", read reflectively so its
        // shadow can deliver a frame.
        Camera camera = ReflectionHelpers.getField(scan.getCameraManager(), "camera");
        shadowOf(camera).invokePreviewCallback(frame);

        Intent result = null;
        // Polls at most 100 rounds. Each round sleeps 20 ms and advances the main looper by 100
        // ms, and the loop stops as soon as the scanner has started another activity.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            result = shadowOf(scan).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        controller.pause().stop().destroy();

        // The captured intent is replayed into ResultActivity, proving the decoded text travels in
        // it.
        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("hello scan", ((TextView) page.findViewById(R.id.result_text)).getText().toString());
    }
}
