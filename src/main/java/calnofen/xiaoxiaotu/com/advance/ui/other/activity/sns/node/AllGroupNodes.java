/*
 * Parses a JSON object's categories array into an ordered list of AllGroupNode, one per element. A
 * null object, or a missing or non-array categories value, leaves the list empty.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * description: 全部群组分类, 每个分类带它下面的群组
 */
public class AllGroupNodes {

    private ArrayList<AllGroupNode> allGroupNodes = new ArrayList<AllGroupNode>();

    public AllGroupNodes() {
    }

    public AllGroupNodes(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("categories");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and that
                    // null is passed to the AllGroupNode constructor.
                    allGroupNodes.add(new AllGroupNode(jsonArray.optJSONObject(i)));
                }
            }
        }
    }

    public ArrayList<AllGroupNode> getAllGroupNodes() {
        return allGroupNodes;
    }
}
