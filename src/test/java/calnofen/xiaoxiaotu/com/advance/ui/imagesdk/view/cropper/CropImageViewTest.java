package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private CropImageView cropView;

    @Before
    public void loadPicture() throws Exception {
        // A 200x100 picture shown in a view of the same size.
        File source = new File(context.getCacheDir(), "source.png");
        FileOutputStream out = new FileOutputStream(source);
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        cropView = new CropImageView(context);
        cropView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        cropView.layout(0, 0, 200, 100);
        // A one-element array lets the anonymous callback set a flag that the method then reads.
        final boolean[] loaded = new boolean[1];
        cropView.startLoad(Uri.fromFile(source), new ImageSdkLoadCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
                loaded[0] = true;
            }
        });
        // 在后台解码，回调在主线程
        for (int i = 0; i < 200 && !loaded[0]; i++) {
            // Polls up to 200 times 10 ms, about 2 s, idling the main looper each round so the
            // main-thread callback can run.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(loaded[0]);
    }

    /**
     * Saves a crop to target and returns its decoded width and height; with a null rect the view's
     * current frame is cropped, as the first assertions show.
     */
    private int[] cropSize(RectF rect) {
        File target = new File(context.getCacheDir(), "crop.jpg");
        assertTrue(cropView.startCrop(target, rect));
        Bitmap result = BitmapFactory.decodeFile(target.getPath());
        return new int[]{result.getWidth(), result.getHeight()};
    }

    /** The frame keeps the chosen ratio, centred on the picture, and the saved crop covers it. */
    @Test
    public void cropFollowsModeRotationAndGivenRect() {
        cropView.setCropMode(CropImageView.CropMode.SQUARE);
        RectF rect = cropView.getCropRect();
        // Rect values are fractions of the picture: a 100-px square centred on 200x100 spans x
        // 50..150, so left 50/200 = 0.25 and right 150/200 = 0.75, full height 0..1.
        assertEquals(0.25f, rect.left, 0.001f);
        assertEquals(0.75f, rect.right, 0.001f);
        assertEquals(0f, rect.top, 0.001f);
        assertEquals(1f, rect.bottom, 0.001f);
        assertEquals(100, cropSize(null)[0]);

        // Turned a quarter, the 100x200 picture gets a 100x100 square at its middle.
        cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        rect = cropView.getCropRect();
        // Turned, the picture is 100x200; the square sits at y 50..150, so top = 50/200 = 0.25.
        assertEquals(0.25f, rect.top, 0.001f);
        int[] size = cropSize(null);
        assertEquals(100, size[0]);
        assertEquals(100, size[1]);

        // A rect read from another view is applied as given, e.g. the left half of the turned picture.
        size = cropSize(new RectF(0, 0, 0.5f, 1f));
        assertEquals(50, size[0]);
        assertEquals(200, size[1]);
    }

    /** Custom ratio crops scale to the exact pixel size of the ratio when asked to. */
    @Test
    public void customRatioCropCanBeScaledToTheRatioSize() {
        cropView.setCustomRatio(75, 42);
        File target = new File(context.getCacheDir(), "cover.jpg");
        // On the 200x100 picture a 75:42 frame is about 179x100; passing true scales the saved
        // crop to exactly 75x42 pixels.
        assertTrue(cropView.startCrop(target, null, true));
        Bitmap result = BitmapFactory.decodeFile(target.getPath());
        assertEquals(75, result.getWidth());
        assertEquals(42, result.getHeight());
    }
}
