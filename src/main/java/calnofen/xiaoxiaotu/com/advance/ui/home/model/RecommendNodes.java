/*
 * A MainNode list item that carries several recommendation columns.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

/**
 * 首页列表中的推荐栏目项
 */
public class RecommendNodes extends MainNode {
    private List<RecommendNode> nodes;

    public List<RecommendNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<RecommendNode> nodes) {
        this.nodes = nodes;
    }

    /**
     * Counts the columns, returning 0 rather than throwing when nodes is null.
     */
    public int size() {
        return nodes == null ? 0 : nodes.size();
    }
}
