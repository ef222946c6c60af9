/*
 * Listener contract for a GIF panel: opening, searching, selecting a GIF, asking whether it shows,
 * and closing.
 */
package com.valnezo.sdk.callback;

import com.ixdetec.baseframe.model.GifResult;

public interface GifPanelListener {

    void onOpen();

    void onSearch(String keyword);

    void onImageSelected(GifResult emotion);

    boolean isShowing();

    void onClose();
}
