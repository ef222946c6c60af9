/*
 * Serializable holder for one group category: an integer cid, a name, an introduction, two icon
 * strings and a selected flag. Getters and setters store values unchecked, so strings stay null
 * and cid stays 0 until set. The selected flag starts false and sits beside the data fields, so a
 * serialized copy carries it too. Lists of these travel inside GroupCategoryBeans.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.model;

import java.io.Serializable;

public class GroupCategoryBean implements Serializable{
    private int cid;
    private String cname;
    private String introduction;
    private String icon_large;
    private String icon_small;
    private boolean selected;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIcon_large() {
        return icon_large;
    }

    public void setIcon_large(String icon_large) {
        this.icon_large = icon_large;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
