/*
 * Base state for package and zip downloads: the package being fetched, a lifecycle state, and a
 * progress count that handlers compare with the total to detect completion.
 */
package com.ixdetec.bqmmsdk.download;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

public class DownloadTask {
    public enum DownloadState {
        WAITING,
        DOWNLOADING,
        PAUSE,
        CANCEL,
        RESUME,
        FAIL,
        DONE
    }

    /**
     * This field is public and starts as null. Handlers call state.equals on it, so it must be set
     * before progress messages arrive.
     */
    public DownloadState state;
    protected EmojiPackage emojiPackage;
    /**
     * Progress and total are floats. The handlers' equality test holds because both only take
     * whole-number values.
     */
    private float total;

    public final EmojiPackage getEmojiPackage() {
        return this.emojiPackage;
    }

    public final void setEmojiPackage(final EmojiPackage emojiPackage) {
        this.emojiPackage = emojiPackage;
    }

    private float progress;

    public final float getProgress() {
        return this.progress;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final float getTotal() {
        return this.total;
    }

    public final void setTotal(float total) {
        this.total = total;
    }
}
