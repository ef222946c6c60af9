/*
 * Decodes a whole GIF up front, using Glide's StandardGifDecoder, into a list of independent frame
 * bitmaps and a parallel list of per-frame delays. read fills both lists at matching indices, and
 * getFrameCount, getFrame and getDelay then read them by index. An index outside
 * 0..getFrameCount()-1 throws from the list, and calling read again discards the previous frames.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.smiley;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把一张 gif 整个解码成逐帧的图片和每帧的停留时间（毫秒），解码交给 Glide 的 gif 解码器
 */
public class GifDecoder {

    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();

    /**
     * 读入整个 gif；读不了时没有帧
     */
    public void read(InputStream is) {
        // Clearing both lists first keeps them the same length, so a failed read ends with zero
        // frames and nothing left from an earlier GIF.
        frames.clear();
        delays.clear();
        // The provider allocates fresh bitmaps and arrays on every request, and its release
        // methods do nothing, so no buffers are pooled.
        StandardGifDecoder decoder = new StandardGifDecoder(new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @Override
            public void release(byte[] bytes) {
            }

            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(int[] array) {
            }
        });
        // Any status other than STATUS_OK returns here with both lists empty.
        if (decoder.read(is, 0) != com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK) {
            return;
        }
        int count = decoder.getFrameCount();
        for (int i = 0; i < count; i++) {
            // advance moves to the next frame before getNextFrame renders it. The loop stops at
            // the first frame that fails to render, so fewer frames than getFrameCount can be
            // stored.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                break;
            }
            // 解码器会复用上一帧的图，这里留一份自己的
            frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
            // The delay for frame i goes in at the same index as the frame just added.
            delays.add(decoder.getDelay(i));
        }
        // clear releases the decoder's working state; the copies in frames are separate bitmaps
        // and stay usable.
        decoder.clear();
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }

    public int getDelay(int index) {
        return delays.get(index);
    }
}
