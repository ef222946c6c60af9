package com.ixdetec.bqmmsdk.manager;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

/**
 * Callback for fetching a list of emojis.
 */
public interface EmojiListCallback {

    /**
     * called when emoji list has been fetched.
     */
    void onSuccess(List<Emoji> emojiList);

    /**
     * called when error occurs.
     */
    void onError(Throwable throwable);
}
