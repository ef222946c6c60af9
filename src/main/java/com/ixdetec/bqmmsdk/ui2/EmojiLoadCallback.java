package com.ixdetec.bqmmsdk.ui2;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.manager.WebEmojiCallback;

import java.util.List;

/**
 * Passes loader results to the view's handler tagged with the key taken at creation. The handler drops them
 * if the view's emoji changed in the meantime.
 */
final class EmojiLoadCallback implements WebEmojiCallback<WebEmoji> {

    private EmojiTextView view;
    private final int key;

    EmojiLoadCallback(final EmojiTextView view) {
        this.view = view;
        this.key = view.computeKey();
    }

    @Override
    public final void onSuccess(final List<WebEmoji> emojis) {
        Message msg = view.handler.obtainMessage(101, key, 0);
        // Only the first emoji is used; this assumes a one-element list, as fetchEmoji sends.
        msg.obj = emojis.get(0);
        view.handler.sendMessage(msg);
    }

    @Override
    public final void onEmpty() {
        view.handler.sendMessage(view.handler.obtainMessage(101, key, 0));
    }
}
