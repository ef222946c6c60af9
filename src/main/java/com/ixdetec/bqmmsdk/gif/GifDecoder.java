package com.ixdetec.bqmmsdk.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;

/**
 * Decodes a GIF frame by frame with Glide's decoder, taking bitmaps and buffers from the given
 * allocator: advance moves to the next frame, getBitmap renders it.
 */
public class GifDecoder {
    private final StandardGifDecoder decoder;

    public GifDecoder(final GifAllocation.Allocator allocator) {
        decoder = new StandardGifDecoder(new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return allocator.createBitmap(width, height, config);
            }

            // The release methods keep nothing: every obtain asks the allocator again, and nothing
            // is handed back to it.
            @Override
            public void release(Bitmap bitmap) {
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return allocator.createByteArray(size);
            }

            @Override
            public void release(byte[] bytes) {
            }

            @Override
            public int[] obtainIntArray(int size) {
                return allocator.createIntArray(size);
            }

            @Override
            public void release(int[] array) {
            }
        });
    }

    /**
     * Reads the whole GIF; returns Glide's status (0 when the GIF could be read).
     */
    public int read(InputStream is, int contentLength) {
        // contentLength is a size hint for the buffer Glide reads the stream into.
        return decoder.read(is, contentLength);
    }

    public int getFrameCount() {
        return decoder.getFrameCount();
    }

    /**
     * Moves to the next frame, wrapping to frame 0 after the last.
     */
    public void advance() {
        decoder.advance();
    }

    public int getFrameIndex() {
        return decoder.getCurrentFrameIndex();
    }

    /**
     * The current frame; the bitmap is reused for the next frame.
     */
    public Bitmap getBitmap() {
        // Renders the frame at the current index; despite Glide's method name it does not move to
        // the next one.
        return decoder.getNextFrame();
    }

    /**
     * Delay of the current frame in milliseconds.
     */
    public int getDelay() {
        // Read for the index advance moved to, so call it after advance.
        return decoder.getDelay(decoder.getCurrentFrameIndex());
    }
}
