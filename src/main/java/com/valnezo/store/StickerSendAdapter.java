/*
 * Bridges BqmmManager's package-change callback to the app's DTStoreSendMessageListener by
 * wrapping both strings, in the same order, into a DTStoreSticker.
 * ValnezoStore.setSendMessageListener registers it.
 */
package com.valnezo.store;

import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.ixdetec.bqmmsdk.manager.PackageChangeListener;

final class StickerSendAdapter implements PackageChangeListener {
    
    private DTStoreSendMessageListener listener;

    StickerSendAdapter(DTStoreSendMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPackageChanged(String packageName, String packageId) {
        this.listener.onSendSticker(new DTStoreSticker(packageName, packageId));
    }
}
