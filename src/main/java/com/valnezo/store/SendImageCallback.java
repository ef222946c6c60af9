/*
 * Forwards each image that DensityUtil reports as loaded to the store's send-message listener. It
 * does nothing while no listener has been set through ValnezoStore.setSendMessageListener.
 */
package com.valnezo.store;

import com.valnezo.sdk.callback.ImageCallback2;
import com.valnezo.sdk.model.DTImage;

final class SendImageCallback implements ImageCallback2 {

    private ValnezoStore store;

    SendImageCallback(ValnezoStore store) {
        this.store = store;
    }

    @Override
    public final void onImageLoaded(DTImage image) {
        if (store.sendMessageListener != null) {
            store.sendMessageListener.onSendDTImage(image);
        }
    }
}
