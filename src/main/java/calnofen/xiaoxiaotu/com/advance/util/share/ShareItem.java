/*
 * Serializable holder for one share panel entry: a label, a drawable resource id, whether it
 * targets a third-party platform, and a code. ShareUtils fills the code with an enum constant's
 * name().
 */
package calnofen.xiaoxiaotu.com.advance.util.share;

import java.io.Serializable;

/**
 * 分享item
 *
 */
public class ShareItem implements Serializable {
    private String name;
    private int drawableRes;
    /**
     * Stays false for items made with the no-argument constructor.
     */
    private boolean isSocial = false;
    private String code;


    public ShareItem() {
    }

    /**
     * resourceId is stored as drawableRes, the value getDrawableRes returns.
     */
    public ShareItem(String name, int resourceId, boolean isSocial, String code) {
        this.name = name;
        this.drawableRes = resourceId;
        this.isSocial = isSocial;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public boolean isSocial() {
        return isSocial;
    }

    public void setSocial(boolean social) {
        isSocial = social;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Prints all four fields, with name and code in quotes.
     */
    @Override
    public String toString() {
        return "ShareItem{" +
                "name='" + name + '\'' +
                ", drawableRes=" + drawableRes +
                ", isSocial=" + isSocial +
                ", code='" + code + '\'' +
                '}';
    }
}
