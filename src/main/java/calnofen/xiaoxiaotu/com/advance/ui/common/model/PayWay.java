/*
 * Holds one payment option's icon, display name and channel. All three are set once in the
 * constructor and have getters but no setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.model;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;

/**
 * 一种支付方式：图标、名字和支付渠道
 */
public class PayWay {

    private int icon;
    private String name;
    private EnumConst.PayChannel payChannel;

    public PayWay(int icon, String name, EnumConst.PayChannel payChannel) {
        this.icon = icon;
        this.name = name;
        this.payChannel = payChannel;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public EnumConst.PayChannel getPayChannel() {
        return payChannel;
    }
}
