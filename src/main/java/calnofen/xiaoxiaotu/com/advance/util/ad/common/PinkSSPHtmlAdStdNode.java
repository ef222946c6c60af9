/*
 * Standard node for SSP HTML page ads, adding an SSPHtmlAdType that stays null until setAdtype is
 * called; toString is inherited unchanged, so it leaves out the type.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;

public class PinkSSPHtmlAdStdNode extends AdStdNode {

    /**
     * ssp 页面广告类型
     */
    private AdEnumConst.SSPHtmlAdType adtype;

    public void setAdtype(AdEnumConst.SSPHtmlAdType type) {
        this.adtype = type;
    }

    public AdEnumConst.SSPHtmlAdType getAdtype() {
        return adtype;
    }
}
