/*
 * Receives each sent GIF as a DTImage, which ValnezoSdk.reportGifSent builds while a listener is
 * registered.
 */
package com.valnezo.sdk.callback;

import com.valnezo.sdk.model.DTImage;

public interface ImageCallback2 {

    void onImageLoaded(DTImage image);
}
