/*
 * Holds the two shared view counters, one for GIFs and one for stickers, named view_gif and
 * view_sticker.
 */
package com.ixdetec.bqmmsdk.event;

import com.ixdetec.sop.eventlog.EventLogger;

public final class ViewCounters {

    public static final EventLogger gifViewCounter = new GifViewCounter("view_gif", 100);
    public static final EventLogger stickerViewCounter = new StickerViewCounter("view_sticker", 100);

}
