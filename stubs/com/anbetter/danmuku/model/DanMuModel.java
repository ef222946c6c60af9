// Stand-in for the danmaku library DanMuku (com.anbetter.danmuku), which no package registry serves.
// One danmaku: an avatar (with an optional stroke and a frame over it) followed by a text on a
// background, then a location icon and text. Sizes and margins are in pixels.
package com.anbetter.danmuku.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.anbetter.danmuku.view.OnDanMuTouchCallBackListener;

public class DanMuModel {

    public Bitmap avatar;
    public int avatarWidth;
    public int avatarHeight;
    public int avatarMarginLeft;
    public boolean avatarStrokes;
    public int avatarStrokesColor;

    public Bitmap avatarLimit;
    public int avatarLimitWidth;
    public int avatarLimitHeight;

    /** Where the text background begins, from the danmaku's left edge. */
    public int marginLeft;
    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textMarginLeft;

    public Drawable textBackground;
    public int textBackgroundHeight;
    public int textBackgroundRadius;
    public int textBackgroundMarginLeft;
    public int textBackgroundPaddingRight;

    public Bitmap locationIcon;
    public int locationIconWidth;
    public int locationIconHeight;
    public String locationText;
    public float locationTextSize;
    public int locationTextColor;

    private int nodeId;
    private int priority;
    private boolean touchEnabled;
    private OnDanMuTouchCallBackListener touchCallBackListener;

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    /** Only one way of showing is offered: scrolling from right to left. */
    public void setDisplayType(int displayType) {
    }

    public int getPriority() {
        return priority;
    }

    /** Waiting danmaku with a higher priority are shown first. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void enableTouch(boolean enable) {
        touchEnabled = enable;
    }

    public OnDanMuTouchCallBackListener getOnTouchCallBackListener() {
        return touchCallBackListener;
    }

    public void setOnTouchCallBackListener(OnDanMuTouchCallBackListener listener) {
        touchCallBackListener = listener;
    }
}
