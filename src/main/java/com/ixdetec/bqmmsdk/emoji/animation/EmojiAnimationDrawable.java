/*
 * Supplies the image for an animated emoji or sticker one frame at a time, keeping its own frame
 * state instead of AnimationDrawable's frame list. prepare finds the frame data and loads the
 * first image. That data is either GIF frames already stored, frames decoded from the GIF file
 * when none are stored, or a one-frame set for a still image. EmojiSpan then calls advanceFrame
 * and loadCurrentFrame in turn, and getCurrentDrawable returns the latest decoded bitmap sized for
 * web, emoji or sticker use. When no frame data can be found, the listener is asked to refresh
 * instead.
 */
package com.ixdetec.bqmmsdk.emoji.animation;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.BaseEmoji;
import com.ixdetec.bqmmsdk.cache.BitmapCacheManager;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.ui2.LoadCallback;
import com.ixdetec.bqmmsdk.gif.GifDecoder2;
import com.ixdetec.bqmmsdk.image.EmojiFrames;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.io.File;
import java.lang.ref.WeakReference;

public final class EmojiAnimationDrawable extends AnimationDrawable {

    /**
     * Frame metadata. It is null until prepare finds a usable set, and is reset to null when a
     * stored set has no frames or fewer paths than frames.
     */
    private EmojiFrames frames;
    private BaseEmoji emoji;
    /**
     * Index of the frame last advanced past. The frame that is loaded and timed is always the next
     * one, (frameIndex + 1) % count.
     */
    private int frameIndex = 0;
    private LoadCallback listener;
    private String cacheKey;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * drawable, so that thread must have one, and refresh messages are handled there.
     */
    private Handler handler = new FrameHandler(this);
    /**
     * Set by advanceFrame and read by EmojiSpan's frame task to decide whether the next frame is
     * already due.
     */
    public long lastFrameTime;
    /**
     * Starts as the placeholder and is replaced only when a frame bitmap is found in the cache or
     * decoded, so a failed decode keeps showing the previous image.
     */
    private Drawable currentDrawable;
    /**
     * One static instance shared by every drawable, so bounds set on it before any frame loads are
     * seen by all instances.
     */
    private static Drawable placeholder = new BitmapDrawable();
    /**
     * Used only for web emojis; emojiSize and stickerSize cover the other two kinds.
     */
    private int webWidth, webHeight;
    private int emojiSize, stickerSize;

    public EmojiAnimationDrawable(BaseEmoji e, String key, int emojiSize, int stickerSize, LoadCallback listener) {
        this.emoji = e;
        this.cacheKey = key;
        this.emojiSize = emojiSize;
        this.stickerSize = stickerSize;
        this.listener = listener;
        currentDrawable = placeholder;
    }

    /**
     * Web emoji constructor; emojiSize and stickerSize stay 0, so getCurrentDrawable would give
     * any other kind 0×0 bounds.
     */
    public EmojiAnimationDrawable(BaseEmoji e, String key, LoadCallback listener, int width, int height) {
        this.emoji = e;
        this.cacheKey = key;
        this.webWidth = width;
        this.webHeight = height;
        this.listener = listener;
        currentDrawable = placeholder;
    }

    public final void advanceFrame() {
        if (frames == null)
            return;
        // Wraps to 0 after the last frame; with 3 frames, index 2 becomes 0. A non-positive count
        // pins the index at 0.
        frameIndex = frames.getFrameCount() <= 0 ? 0 : (frameIndex + 1) % frames.getFrameCount();
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Returns the delay in ms of the frame loadCurrentFrame loads, the one after frameIndex, with
     * a 100 ms floor. It returns 0 with no frames or only one.
     */
    public final int getFrameDuration() {
        if (frames == null || frames.getFrameCount() <= 1)
            return 0;
        if (frameIndex > frames.getDelays().size() || frameIndex < 0)
            return 0;
        // Example: 3 frames, frameIndex 2 and delays [50, 80, 120] pick delays[0] = 50, which the
        // floor raises to 100.
        int duration = frames.getDelays().get(frames.getFrameCount() <= 0 ? 0 : (frameIndex + 1) % frames.getFrameCount());
        return duration < 100 ? 100 : duration;
    }

    @Override
    public final int getNumberOfFrames() {
        return frames == null ? 0 : frames.getFrameCount();
    }

    /**
     * Fills currentDrawable with frame (frameIndex + 1) % count, first from the shared bitmap
     * cache, otherwise by decoding from disk; EmojiSpan runs it on the SDK executor.
     */
    public final void loadCurrentFrame() {
        if (frames == null) {
            // With no frame data, message 1001 makes the handler ask the listener to refresh
            // whatever is bound to cacheKey.
            handler.sendEmptyMessage(1001);
            return;
        }
        int index = frames.getFrameCount() <= 0 ? 0 : (frameIndex + 1) % frames.getFrameCount();
        // For still images prepare sets directory and prefix to packageId and guid, and the index
        // is 0 because the count is 1.
        String key = frames.getDirectory() + "/" + frames.getPrefix() + "/" + index;
        BitmapDrawable drawable = BitmapCacheManager.getInstance().getDrawable(key);
        if (drawable == null) {
            Bitmap bm = null;
            // Emojis decode at 80×80 and stickers at 240×240; GIFs read the per-frame file at this
            // index, other images read the thumbnail.
            if (emoji.isEmoji()) {
                if (emoji.getMainImage() != null && emoji.getMainImage().toLowerCase().endsWith(".gif")) {
                    bm = BitmapCacheManager.decodeBitmapFile(frames.getPaths().get(index), 80, 80);
                } else if (emoji.getMainImage() != null && emoji.getMainImage().endsWith(".png")) {
                    bm = BitmapCacheManager.decodeBitmapFile(emoji.getPathofThumb(), 80, 80);
                }
            } else {
                if (emoji.getMainImage() != null && emoji.getMainImage().toLowerCase().endsWith(".gif")) {
                    bm = BitmapCacheManager.decodeBitmapFile(frames.getPaths().get(index), 240, 240);
                } else if (emoji.getMainImage() != null) {
                    if (emoji.getPathofThumb() != null) {
                        bm = BitmapCacheManager.decodeBitmapFile(emoji.getPathofThumb(), 240, 240);
                    } else {
                        // Without a recorded thumbnail path, fall back to THUMB_<guid>.png in the
                        // mmemoji_cache/<packageId> cache directory.
                        String fileName = "THUMB_" + emoji.getGuid() + ".png";
                        bm = BitmapCacheManager.decodeBitmapFile(new File(ConnectionUtil.getCacheDir(BqmmManager.getInstance().getContext(), "mmemoji_cache" + File.separator + emoji.getPackageId()), fileName).getAbsolutePath(), 240, 240);
                    }
                }
            }
            // A failed decode caches nothing and leaves currentDrawable as it was, so the next
            // call tries the disk again.
            if (bm != null) {
                drawable = new BitmapDrawable(bm);
                BitmapCacheManager.getInstance().putDrawable(key, drawable);
                currentDrawable = drawable;
            }
        } else {
            currentDrawable = drawable;
        }
    }

    /**
     * Must run before the first frame is shown. It reads and may decode files, so EmojiSpan calls
     * it off the main thread.
     */
    public final void prepare() {
        if (emoji.isWebEmoji()) {
            // Web emojis size the current image itself, while other kinds set this
            // AnimationDrawable's bounds; getCurrentDrawable sizes the image for every kind later.
            currentDrawable.setBounds(0, 0, webWidth, webHeight);
        } else if (emoji.isEmoji()) {
            setBounds(0, 0, emojiSize, emojiSize);
        } else {
            setBounds(0, 0, stickerSize, stickerSize);
        }

        if (emoji.getMainImage() != null) {
            if (emoji.getMainImage().toLowerCase().endsWith(".gif")) {
                // Use frames already stored for this GIF under packageId and guid, but only if
                // every frame has a path.
                frames = (EmojiFrames) PreferenceHelper.getInstance().getGifValue(emoji.getPackageId(), emoji.getGuid());
                if (frames != null)
                    if (frames.getFrameCount() <= 0 || frames.getPaths() == null || frames.getPaths().size() < frames.getFrameCount()) {
                        frames = null;
                    }
            } else {
                // A still image becomes a one-frame set, so the animation loop needs no special
                // case.
                frames = new EmojiFrames();
                frames.setFrameCount(1);
                frames.setPrefix(emoji.getGuid());
                frames.setDirectory(emoji.getPackageId());
            }
        }

        // No usable stored frames: decode the GIF file if it exists, then read the stored value
        // again with the same check.
        if (frames == null && frames == null && emoji.getMainImage() != null && emoji.getPathofImage() != null && emoji.getMainImage().toLowerCase().endsWith(".gif")) {
            File file = new File(emoji.getPathofImage());
            if (file.exists()) {
                new GifDecoder2().decode(file, emoji.getGuid(), emoji.getPackageId(), emoji.isWebEmoji());
            }
            frames = (EmojiFrames) PreferenceHelper.getInstance().getGifValue(emoji.getPackageId(), emoji.getGuid());
            if (frames != null)
                if (frames.getFrameCount() <= 0 || frames.getPaths() == null || frames.getPaths().size() < frames.getFrameCount()) {
                    frames = null;
                }
        }
        // If frames is still null, this sends the refresh message instead of loading.
        loadCurrentFrame();
    }

    /**
     * Bounds are re-applied on every call because currentDrawable may have been swapped for a
     * newly decoded bitmap since the last one.
     */
    public final Drawable getCurrentDrawable() {
        if (emoji.isWebEmoji()) {
            currentDrawable.setBounds(0, 0, webWidth, webHeight);
        } else if (emoji.isEmoji()) {
            currentDrawable.setBounds(0, 0, emojiSize, emojiSize);
        } else {
            currentDrawable.setBounds(0, 0, stickerSize, stickerSize);
        }
        return currentDrawable;
    }

    static final class FrameHandler extends Handler {

        /**
         * Held weakly so pending messages don't keep the drawable alive; messages that arrive
         * after it is collected are dropped.
         */
        private WeakReference<EmojiAnimationDrawable> ownerRef;

        FrameHandler(EmojiAnimationDrawable owner) {
            this.ownerRef = new WeakReference<EmojiAnimationDrawable>(owner);
        }

        public final void handleMessage(Message msg) {
            EmojiAnimationDrawable drawable = this.ownerRef.get();
            if (drawable != null) {
                switch (msg.what) {
                    case 1001:
                        // A null listener or cacheKey drops the refresh request.
                        if (drawable.listener != null && drawable.cacheKey != null) {
                            drawable.listener.refreshIfMatch(drawable.cacheKey);
                        }
                        break;

                    default:
                        break;
                }
            }
        }

    }

}
