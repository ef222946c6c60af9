/*
 * Describes one shop item with its id, name, two cover images, download link and ownership value,
 * plus a selection flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

/**
 * 商城里的一件商品(桌面/卡片). Bound by field name through PinkJSON; selected 只在本地用.
 */
public class ShopBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private String cover;
    private String cover_s;
    private String download_url;
    /**
     * own is an int that defaults to 0; this class gives its values no meaning, so callers decide
     * what non-zero stands for.
     */
    private int own;
    /**
     * selected defaults to false and changes only through setSelected, so a newly built item
     * starts unselected.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_s() {
        return cover_s;
    }

    public void setCover_s(String cover_s) {
        this.cover_s = cover_s;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
