package com.ixdetec.bqmmsdk.emojipage;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/**
 * Receives the emojis of a preload package once its detail has arrived, keyed by package guid.
 */
public interface PreloadDataListener {
    /**
     * tag is the package guid, so one listener can tell packages apart.
     */
    void onInitPreloadData(String tag, List<Emoji> emojis);
}
