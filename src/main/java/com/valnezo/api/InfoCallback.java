/*
 * Receives one loaded GIF info record.
 */
package com.valnezo.api;

import com.ixdetec.baseframe.model.GifInfo;

public interface InfoCallback {
    void onInfoLoaded(GifInfo info);
}
