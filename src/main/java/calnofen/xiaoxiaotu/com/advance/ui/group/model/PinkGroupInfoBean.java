/*
 * Serializable wrapper holding a single PinkGroupBean under group_info, null until set;
 * CreateGroupPresenter parses create responses into it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.model;

import java.io.Serializable;

public class PinkGroupInfoBean implements Serializable{

    private PinkGroupBean group_info;

    public PinkGroupBean getGroup_info() {
        return group_info;
    }

    public void setGroup_info(PinkGroupBean group_info) {
        this.group_info = group_info;
    }
}
