/*
 * Feeds a hand-built one-frame GIF to the decoder and checks that it yields one frame with the
 * expected delay, for an image whose colours come only from a per-frame table.
 */
package com.valnezo.sdk.codec.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.cache.CachedGif;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GifBreakerTest {

    @Test
    public void gifWithOnlyALocalColorTableIsBrokenIntoFrames() throws Exception {
        // A 1x1 GIF89a without a global color table: a graphic control (no transparent color,
        // 10/100 s delay) and one frame with its own two-color table.
        byte[] gif = {
                'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x00, 0, 0,
                0x21, (byte) 0xF9, 4, 0x00, 10, 0, 0, 0,
                0x2C, 0, 0, 0, 0, 1, 0, 1, 0, (byte) 0x80,
                (byte) 0xFF, 0, 0, 0, 0, 0,
                2, 2, 0x44, 0x01, 0,
                0x3B
        };
        // Both the source file and the frames directory are under the app cache directory.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "local-table.gif");
        FileOutputStream out = new FileOutputStream(source);
        out.write(gif);
        out.close();

        // The frames are written into the second directory, which is separate from the source
        // file.
        CachedGif decoded = DensityUtil.decodeGif(source, new File(dir, "local-table-frames"));
        assertNotNull(decoded);
        assertEquals(1, decoded.getFrameCount());
        // GIF delays are in hundredths of a second; the 10 in the control block becomes 10 * 10 ms
        // = 100 here.
        assertEquals(100, decoded.getDelay(0));
    }
}
