/*
 * Drives a background pass that downloads the missing images of every locally known emoji package.
 * It owns a HandlerThread whose Handler feeds messages one at a time to EmojiMessageCallback.
 * start and next post a "what 0" message that reloads the package ids, and currentIndex doubles as
 * a run tag the callback uses to drop messages from older runs.
 */
package com.ixdetec.bqmmsdk.image;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载全部表情到本地
 */
public final class EmojiManager {

    private static EmojiManager instance;

    public static synchronized EmojiManager getInstance() {

        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /**
     * 处理下载消息的Handler
     */
    Handler handler;
    /**
     * 全部表情包的guid
     */
    List<String> guids = new ArrayList<String>();
    // -1: not started yet, -2: finished or nothing to download
    int currentIndex = -1;

    EmojiManager() {

        HandlerThread handlerThread = new HandlerThread("EmojiManager", 5);
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper(), new EmojiMessageCallback(this));
    }

    public final void start() {

        // start only kicks off a pass that has never run; once a pass has finished (-2), only next
        // starts another.
        if (currentIndex == -1) {

            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    public final void next() {

        if (currentIndex == -1 || currentIndex == -2) {

            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);

        } else {

            // While a pass is running, raising the tag makes the arg2 of the queued message stale,
            // so the callback reloads the list and begins a new pass from index 0.
            currentIndex++;
        }
    }
}
