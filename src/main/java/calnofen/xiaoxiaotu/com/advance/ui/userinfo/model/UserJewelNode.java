/*
 * Holds one int jewel count, which is 0 until set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.model;

public class UserJewelNode {

    private int jewel;

    public int getJewel() {
        return jewel;
    }

    public void setJewel(int jewel) {
        this.jewel = jewel;
    }

}
