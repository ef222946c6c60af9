/*
 * Serializable item of a recommendation column, used both for the column header and for each
 * entry. It holds text and image fields, an action string, an is_original flag stored as a string,
 * and the author.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;

/**
 * 推荐栏目中的一条内容(或栏目头)
 */
public class RecommendBean implements Serializable {
    private String title;
    private String image;
    private String icon;
    private String bg;
    private String action;
    /**
     * Stored as a String, so checks must compare text rather than a number or a boolean.
     */
    private String is_original;
    /**
     * Null until set, so callers must check it before reading uid or nickname.
     */
    private RecommendUserNode user;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIs_original() {
        return is_original;
    }

    public void setIs_original(String is_original) {
        this.is_original = is_original;
    }

    public RecommendUserNode getUser() {
        return user;
    }

    public void setUser(RecommendUserNode user) {
        this.user = user;
    }
}
