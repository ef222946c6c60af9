/*
 * Receives either a parsed GIF list or an error code and message.
 */
package com.valnezo.api;

import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

public interface GifCallback {
    void onLoaded(ArrayList<GifResult> results);
    void onError(int errCode, String err);
}
