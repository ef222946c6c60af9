// Stand-in for the danmaku library DanMuku (com.anbetter.danmuku), which no package registry serves.
// A view that shows danmaku.
package com.anbetter.danmuku.view;

import com.anbetter.danmuku.model.DanMuModel;

public interface IDanMuParent {
    /** Queues a danmaku to be shown. */
    void add(DanMuModel danMuModel);

    /** Removes every danmaku, shown or waiting. */
    void clear();

    /** Stops showing danmaku for good and lets them go. */
    void release();
}
