/*
 * Serializable wrapper around a list of GroupCategoryBean under cats; the list stays null until
 * setCats is called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.model;

import java.io.Serializable;
import java.util.List;

public class GroupCategoryBeans implements Serializable {
    private List<GroupCategoryBean> cats;

    public List<GroupCategoryBean> getCats() {
        return cats;
    }

    public void setCats(List<GroupCategoryBean> cats) {
        this.cats = cats;
    }
}
