/*
 * Writes a real 80x80 PNG thumbnail to the app cache, points a static emoji at it and checks that
 * the animation drawable shows that thumbnail as a bitmap. The test calls prepare() before it
 * reads the current drawable.
 */
package com.ixdetec.bqmmsdk.emoji.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixdetec.bqmmsdk.bean.Emoji;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EmojiAnimationDrawableTest {

    @Test
    public void aPngEmojiShowsItsThumbnail() throws Exception {
        File thumb = new File(RuntimeEnvironment.getApplication().getCacheDir(), "smile_thumb.png");
        FileOutputStream out = new FileOutputStream(thumb);
        // The bitmap is blank; only its size matters, because the assertion reads back the width.
        Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Emoji emoji = new Emoji();
        emoji.setGuid("smile");
        emoji.setPackageId("p1");
        // Marks the emoji as a static one with a .png main image, the case this test covers.
        emoji.setIsEmoji(true);
        emoji.setMainImage("smile.png");
        emoji.setPathofThumb(thumb.getAbsolutePath());

        EmojiAnimationDrawable drawable = new EmojiAnimationDrawable(emoji, "k", 40, 120, key -> { });
        drawable.prepare();

        Drawable shown = drawable.getCurrentDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) shown).getBitmap());
        // The width is 80, matching the file written above and neither number given to the
        // constructor, so the thumbnail is shown at its own size.
        assertEquals(80, ((BitmapDrawable) shown).getBitmap().getWidth());
    }
}
