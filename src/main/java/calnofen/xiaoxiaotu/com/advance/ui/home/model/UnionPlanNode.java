/*
 * Lets one MainNode carry a list of other MainNode items; the list is null until setList is
 * called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

public class UnionPlanNode extends MainNode implements Serializable {
    private List<MainNode> list;

    public List<MainNode> getList() {
        return list;
    }

    public void setList(List<MainNode> list) {
        this.list = list;
    }
}
