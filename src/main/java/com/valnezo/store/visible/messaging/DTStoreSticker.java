package com.valnezo.store.visible.messaging;

/**
 * A sticker chosen in the emoji keyboard: its text and the code the app sends and shows again
 * with DTStoreMessageView.showSticker.
 */
public class DTStoreSticker {
    public final String text;
    public final String code;

    /**
     * The constructor takes code first, then text, which is the opposite of the field order.
     */
    public DTStoreSticker(String code, String text) {
        this.text = text;
        this.code = code;
    }
}
