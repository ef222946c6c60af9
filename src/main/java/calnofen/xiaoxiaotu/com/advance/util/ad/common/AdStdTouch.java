/*
 * Serializable record of a touch on an ad view, passed to AdStdNode.checkClickReportUrls so each
 * source's replaceClickReportUrl can fill click report URLs. It holds the pointer's down and up
 * coordinates plus the view's left, top, width and height, all ints that stay 0 when not set.
 * GiftAdStdTouch and VideoAdStdTouch extend it with gift-screen margins and video playback state.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

import java.io.Serializable;

/**
 * 关于行为回传
 */
public class AdStdTouch implements Serializable {
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private int left;
    private int top;
    private int width;
    private int height;

    public int getDownX() {
        return downX;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public int getDownY() {
        return downY;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public int getUpX() {
        return upX;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public int getUpY() {
        return upY;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
