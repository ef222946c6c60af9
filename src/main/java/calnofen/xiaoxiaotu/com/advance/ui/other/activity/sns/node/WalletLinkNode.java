/*
 * Serializable bean with two image strings, a link and a long update value behind private fields
 * with getters and setters; it has no constructor logic or JSON code, so strings start null and
 * update starts at 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

/**
 * 记账页的钱包下载推广. Bound by field name through PinkJSON.
 */
public class WalletLinkNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private String image;
    private String banner_img;
    private String link;
    /**
     * Held as a long, so values beyond int range fit without overflow.
     */
    private long update;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getUpdate() {
        return update;
    }

    public void setUpdate(long update) {
        this.update = update;
    }
}
