/*
 * Plain serializable holder of an integer id and a cover string, read and written only through its
 * getters and setters with no checks on either value.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

/**
 * 商品详情. Bound by field name through PinkJSON.
 */
public class ShopDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String cover;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
