/*
 * Result contract for GIF requests: a list on success and onFailed with no details on error, while
 * a rejected keyword gives an empty list.
 */
package com.valnezo.sdk.callback;

import com.ixdetec.baseframe.model.GifResult;

import java.util.ArrayList;

public interface GifListCallback {

    void onGifsLoaded(ArrayList<GifResult> gifs);

    void onFailed();
}
