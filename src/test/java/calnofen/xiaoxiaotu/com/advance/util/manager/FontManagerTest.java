/*
 * Checks the path a downloaded font pack takes. The test writes a zip into the font folder, runs
 * DownFontManagerAsyncTask on it and waits for the task's message on a main-looper handler. It
 * then asks FontManager for the typeface by the id named in the pack's data.json. Before the
 * unpack that id gives the default typeface. After clearTypeface it gives a loaded font, and
 * repeat calls return that same object.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.DownFontManagerAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDownloadedFontPackIsUnpackedAndItsTypefaceIsUsedByItsId() throws Exception {
        // a font pack as the shop serves it: data.json naming the font file beside it
        String zip = SystemUtil.getFontFolder() + "77.zip";
        // The try block closes the zip before the task reads it, so the archive is complete on
        // disk; data.json's file_name names the second entry.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             InputStream font = app.getAssets().open("font/Signika/Signika-Bold.ttf")) {
            out.putNextEntry(new ZipEntry("data.json"));
            out.write("{\"id\":77,\"file_name\":\"signika.ttf\"}".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("signika.ttf"));
            byte[] buffer = new byte[8192];
            for (int n; (n = font.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // Before unpacking, id 77 gives the default typeface.
        assertEquals(Typeface.DEFAULT, FontManager.getFontManager(app).getTypeface(77));

        final AtomicInteger what = new AtomicInteger();
        // The handler is on the main looper, which Robolectric runs only when idled, so the loop
        // below idles it between sleeps.
        Handler handler = new Handler(Looper.getMainLooper(), message -> {
            what.set(message.what);
            return true;
        });
        new DownFontManagerAsyncTask(app, handler).execute(zip);
        // At most 200 rounds of 20 ms, about four seconds; a what of 0 means no message yet.
        for (int i = 0; i < 200 && what.get() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The exact what is checked, so any other message ends the wait but fails here.
        assertEquals(5137, what.get());

        // Clearing the cache stops getTypeface(77) from returning anything kept from the call made
        // before the unpack.
        FontManager.getFontManager(app).clearTypeface();
        Typeface typeface = FontManager.getFontManager(app).getTypeface(77);
        assertNotEquals(Typeface.DEFAULT, typeface);
        // Same reference, not just equal: the second call hands back the object the first one
        // loaded.
        assertTrue(typeface == FontManager.getFontManager(app).getTypeface(77));
        // id 0 is the system font
        assertEquals(Typeface.DEFAULT, FontManager.getFontManager(app).getTypeface(0));
    }
}
