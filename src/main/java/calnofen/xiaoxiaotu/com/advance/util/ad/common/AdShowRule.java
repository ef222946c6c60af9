/*
 * Serializable pair of an AdShowType and an integer index, held by AdStdNode as its show rule;
 * index defaults to 0.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;

public class AdShowRule implements Serializable {
    /**
     * The initializer runs before each constructor body, so only the no-argument constructor keeps
     * N; the others store whatever type they receive, including null.
     */
    private AdEnumConst.AdShowType type = AdEnumConst.AdShowType.N;
    private int index;

    public AdShowRule() {
    }

    public AdShowRule(AdEnumConst.AdShowType type) {
        this.type = type;
    }

    public AdShowRule(AdEnumConst.AdShowType type, int index) {
        this.type = type;
        this.index = index;
    }

    public AdEnumConst.AdShowType getType() {
        return type;
    }

    public void setType(AdEnumConst.AdShowType type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "AdShowRule{" +
                "type=" + type +
                ", index=" + index +
                '}';
    }
}
