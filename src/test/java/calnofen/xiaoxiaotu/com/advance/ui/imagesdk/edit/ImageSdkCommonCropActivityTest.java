/*
 * Writes a real 30x20 PNG and opens the crop screen with only that image, expecting the crop-type
 * choices to be shown. It then opens the screen again with the crop-parameter extra present but
 * null, expecting it to finish during setup.
 */
package calnofen.xiaoxiaotu.com.advance.ui.imagesdk.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;

@RunWith(RobolectricTestRunner.class)
public class ImageSdkCommonCropActivityTest {

    @Test
    public void openedWithoutCropSettingsItCropsFreelyOrClosesWhenTheyAreEmpty() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        // A real compressed PNG on disk gives the screen a file it can decode, not just a path.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSdkCommonCropActivity.class)
                .putExtra("selectedImage", new SelectedImage(picked.getPath(), 0));
        ImageSdkCommonCropActivity crop = Robolectric.buildActivity(ImageSdkCommonCropActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, crop.findViewById(R.id.layoutCropTypes).getVisibility());

        // The Serializable cast selects the putExtra(String, Serializable) overload, so the key
        // becomes present with a null value, which differs from the key being absent in the first
        // launch.
        intent.putExtra(ImageSdkCommonCropActivity.KEY_CROP_IMAGE_PARAMETER, (Serializable) null);
        // The same intent is reused, so the selected image is unchanged and the only difference
        // from the first launch is the null parameter.
        assertTrue(Robolectric.buildActivity(ImageSdkCommonCropActivity.class, intent).setup().get().isFinishing());
    }
}
