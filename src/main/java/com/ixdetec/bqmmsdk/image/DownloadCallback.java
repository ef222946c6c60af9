/*
 * Reports the end of one package's image batch and makes the EmojiManager handler move on to the
 * next package index. Success and failure both advance the queue; only success also reports
 * package usage with the "download" tag.
 */
package com.ixdetec.bqmmsdk.image;

import android.os.Message;

import com.valnezo.store.api.request.CallbackApi;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.EmojiListCallback;

import java.util.List;

final class DownloadCallback implements EmojiListCallback {

    private EmojiManager manager;
    private String guid;
    private int position;
    private int currentIndex;

    DownloadCallback(EmojiManager manager, String guid, int position, int currentIndex) {
        this.manager = manager;
        this.guid = guid;
        this.position = position;
        this.currentIndex = currentIndex;
    }

    @Override
    public final void onSuccess(List<Emoji> emojiList) {

        new CallbackApi();
        CallbackApi.reportPackageUsage(guid, "download");

        Message message = Message.obtain();
        message.what = 1;
        // arg1 is the next package index, and arg2 is the run tag captured when the batch began,
        // so the handler can drop stale runs; e.g. position 2 with tag 0 posts arg1 3 and arg2 0.
        message.arg1 = position + 1;
        message.arg2 = currentIndex;
        manager.handler.sendMessage(message);
    }

    @Override
    public final void onError(Throwable error) {

        // A failed batch advances exactly like a successful one, so one failing package does not
        // stall the packages after it.
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = position + 1;
        message.arg2 = currentIndex;
        manager.handler.sendMessage(message);
    }
}
