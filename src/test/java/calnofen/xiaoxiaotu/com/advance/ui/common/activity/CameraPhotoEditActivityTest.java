/*
 * Drives CameraPhotoEditActivity from a real photo file to a saved edit. A JPEG is written to a
 * temporary folder and passed in as a SelectedImage. A sticker is then picked from the sticker
 * pager. The confirm button must return RESULT_OK with a SelectedImage whose filter path names a
 * new file. The steps must run in order: the sticker panel is opened and the main looper idled
 * before the pager has a first page to click.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;

@RunWith(RobolectricTestRunner.class)
public class CameraPhotoEditActivityTest {

    /**
     * The folder and the photo in it are removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aStickerPutOnThePhotoIsSavedAsTheEditedPicture() throws Exception {
        File photo = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 300x200 bitmap gives the screen a real file to open; its size plays no other
            // part in the checks.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPhotoEditActivity.class);
        intent.putExtra("selectedImage", new SelectedImage(photo.getAbsolutePath(), null));
        CameraPhotoEditActivity screen = Robolectric.buildActivity(CameraPhotoEditActivity.class, intent).setup().get();

        screen.findViewById(R.id.ivAddSticker).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutChooseEmotions).getVisibility());
        // Runs posted work so the ViewPager builds its first GridView page; before this the pager
        // may have no child to click.
        ShadowLooper.idleMainLooper();
        GridView page = (GridView) ((ViewPager) screen.findViewById(R.id.viewPagerStickers)).getChildAt(0);
        // Choosing position 0 through the grid's item click adds one sticker to stickerView and
        // closes the chooser, as the next two checks show.
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.stickerView)).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.layoutChooseEmotions).getVisibility());

        screen.findViewById(R.id.ivRecordComfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SelectedImage edited = (SelectedImage) shadowOf(screen).getResultIntent().getSerializableExtra("selectedImage");
        // The result must name a different file that exists, so the edit was written out and does
        // not point back at the input photo.
        assertNotEquals(photo.getAbsolutePath(), edited.getFilter_path());
        assertTrue(new File(edited.getFilter_path()).isFile());
    }
}
