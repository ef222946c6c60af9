/*
 * Collects LinkNode objects from a JSON array in order and reports how many were kept through
 * getCounts.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 正文中的链接列表
 */
public class LinkNodes implements Serializable {
    private ArrayList<LinkNode> linkNodes = new ArrayList<LinkNode>();

    public LinkNodes() {
    }

    /**
     * A null array leaves the list empty, never null; non-object entries are dropped, so getCounts
     * can be smaller than the array length.
     */
    public LinkNodes(JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    linkNodes.add(new LinkNode(jsonObject));
                }
            }
        }
    }

    public int getCounts() {
        return linkNodes.size();
    }

    public ArrayList<LinkNode> getLinkNodes() {
        return linkNodes;
    }
}
