package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.camera.StandInFrameSource;
import calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.encode.EncodeQR;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RichScanActivityTest {

    @After
    public void tearDown() {
        StandInFrameSource.setScene(null);
    }

    @Test
    public void codeHeldBeforeTheCameraOpensTheResultPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StandInFrameSource.setScene(EncodeQR.createQRImage("hello scan", 300, 300));

        ActivityController<RichScanActivity> controller =
                Robolectric.buildActivity(RichScanActivity.class, new Intent(app, RichScanActivity.class)).setup();
        RichScanActivity scan = controller.get();
        // 系统建好预览的 surface 后通知界面注册的回调
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            result = shadowOf(scan).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        controller.pause().stop().destroy();

        ResultActivity page = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("hello scan", ((TextView) page.findViewById(R.id.result_text)).getText().toString());
    }
}
