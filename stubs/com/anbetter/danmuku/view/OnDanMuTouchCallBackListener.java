// Stand-in for the danmaku library DanMuku (com.anbetter.danmuku), which no package registry serves.
// Told which danmaku was touched.
package com.anbetter.danmuku.view;

import com.anbetter.danmuku.model.DanMuModel;

public interface OnDanMuTouchCallBackListener {
    void callBack(DanMuModel danMuModel);
}
