package com.valnezo.store.visible.messaging;

import com.valnezo.sdk.model.DTImage;

/**
 * The app's handler for what the user sends from the emoji keyboard and the GIF search.
 */
public interface DTStoreSendMessageListener {
    /**
     * Called when the user sends a sticker from the emoji keyboard.
     */
    void onSendSticker(DTStoreSticker sticker);

    /**
     * Called when the user picks a GIF in the GIF search.
     */
    void onSendDTImage(DTImage image);
}
