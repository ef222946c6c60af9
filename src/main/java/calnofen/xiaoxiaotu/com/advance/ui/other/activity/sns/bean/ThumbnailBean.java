/*
 * Holds two strings, s and m, each with an unchecked getter and setter, so either may be null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

/**
 * 缩略图: 小图和中图. Bound by field name through PinkJSON.
 */
public class ThumbnailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String s;
    private String m;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }
}
