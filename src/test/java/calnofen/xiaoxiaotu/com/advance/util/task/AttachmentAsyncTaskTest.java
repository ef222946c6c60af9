/*
 * Runs AttachmentAsyncTask on two photos made in a temporary folder and checks the copies it hands
 * to its callback. The copies land in the app's photo folder, a large photo is scaled down, and an
 * EXIF rotation is turned into real pixel rotation. A latch lets the test thread wait up to 20
 * seconds for the callback that ends the background work.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

@RunWith(RobolectricTestRunner.class)
public class AttachmentAsyncTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a blank JPEG of the given size at quality 90, then stamps the EXIF orientation tag,
     * so pixel size and tag can disagree as in a sideways camera shot.
     */
    private String photo(String name, int width, int height, String orientation) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.saveAttributes();
        return file.getAbsolutePath();
    }

    @Test
    public void pickedPhotosAreCopiedIntoThePhotoFolderShrunkAndTurnedUpright() throws Exception {
        // 3000x1500 is larger than the size checked below; 800x400 is small but tagged as turned
        // 90 degrees.
        String wide = photo("wide.jpg", 3000, 1500, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        String turned = photo("turned.jpg", 800, 400, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        final Attachments[] result = new Attachments[1];
        final CountDownLatch done = new CountDownLatch(1);
        AttachmentAsyncTask task = new AttachmentAsyncTask(RuntimeEnvironment.getApplication(), 1);
        task.setData(null, new ArrayList<>(Arrays.asList(wide, turned)));
        task.setHandleAttachmentCallback(attachments -> {
            result[0] = attachments;
            done.countDown();
        });
        task.execute();
        // await returns false on timeout, so a task that never calls back fails here instead of
        // hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertEquals(2, result[0].getCount());
        String copy = result[0].getAttachments().get(0).getPath();
        assertTrue(copy.startsWith(SystemUtil.getPhotoFolder()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copy, bounds);
        // The long side is brought down to 1024 and the 2:1 shape kept, so 1500 becomes 512.
        assertEquals(1024, bounds.outWidth);
        assertEquals(512, bounds.outHeight);
        // The options object is reused with inJustDecodeBounds still set, so again only the size
        // is read.
        BitmapFactory.decodeFile(result[0].getAttachments().get(1).getPath(), bounds);
        // The 800x400 photo tagged ROTATE_90 comes back 400 wide and 800 high: the turn is in the
        // pixels, and its long side of 800 stays under 1024, so it is not shrunk.
        assertEquals(400, bounds.outWidth);
        assertEquals(800, bounds.outHeight);
    }
}
