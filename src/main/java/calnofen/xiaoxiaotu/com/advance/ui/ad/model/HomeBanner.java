/*
 * Holds one home banner (numeric id, image and action) and serves it to the view pager through
 * ViewPagerItemModel.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.pager_adapter.ViewPagerItemModel;

public class HomeBanner implements Serializable, ViewPagerItemModel {

    private int id;
    private String image;
    private String action;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "HomeBanner{" +
                "id=" + id +
                ", image='" + image + '\'' +
                ", action='" + action + '\'' +
                '}';
    }


    /**
     * The pager interface reads the banner image through this method, so itemImageUrl and getImage
     * always return the same value.
     */
    @Override
    public String itemImageUrl() {
        return image;
    }

    /**
     * Returns the stored action, the same value as getAction.
     */
    @Override
    public String itemAction() {
        return action;
    }
}
