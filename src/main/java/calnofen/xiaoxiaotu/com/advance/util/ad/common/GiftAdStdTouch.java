/*
 * Touch record for the gift screen: the inherited touch and view fields plus right and bottom
 * margins, which stay 0 when unset.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

/**
 * 关于礼物界面
 */
public class GiftAdStdTouch extends AdStdTouch {
    private int rightMargin;
    private int bottomMargin;

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }
}
