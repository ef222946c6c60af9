/*
 * Decodes a whole GIF stream with GifDecoder and adds each frame, with its delay, to this
 * AnimationDrawable. It also keeps its own current-frame index, separate from AnimationDrawable's
 * built-in playback. Callers step that index with nextFrame and read the matching frame and its
 * duration. The listener is told after each step so the host can redraw.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class AnimatedGifDrawable extends AnimationDrawable {

    /**
     * Index into the added frames; nextFrame keeps it in range by wrapping.
     */
    private int currentFrame = 0;

    private UpdateListener listener;

    /**
     * Constructs the AnimatedGifDrawable
     * 
     * @param is The gif input stream
     * @param listener Called every frame
     */
    public AnimatedGifDrawable(InputStream is, UpdateListener listener) {
        this.listener = listener;
        GifDecoder decoder = new GifDecoder();
        // The stream is read completely before any frame is added; if the decoder reports no
        // frames, nothing is added and the bounds stay unset.
        decoder.read(is);
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            Bitmap bitmap = decoder.getFrame(i);
          
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            addFrame(drawable, decoder.getDelay(i)); // 做帧频控制，根据需要自行修改
            if (i == 0) {
                // The drawable takes the first frame's size as its bounds.
                setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    public void nextFrame() {
        // With 3 frames the index runs 0, 1, 2, 0; with no frames the modulo divides by zero and
        // throws ArithmeticException.
        currentFrame = (currentFrame + 1) % getNumberOfFrames();
        if (listener != null) {
            listener.update();
        }
    }

    /**
     * Return the duration of the current frame
     */
    public int getFrameDuration() {
        return getDuration(currentFrame);
    }

    /**
     * Return the current frame as a drawable
     */
    public Drawable getDrawable() {
        return getFrame(currentFrame);
    }

    public interface UpdateListener {
        public void update();
    }
}
