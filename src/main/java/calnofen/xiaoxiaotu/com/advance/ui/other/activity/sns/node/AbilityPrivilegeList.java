/*
 * Builds a list of AbilityPrivilegeNode objects from the "nodes" array of a JSON object; a null
 * object gives an empty list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 能力特权列表集合
 */
public class AbilityPrivilegeList implements Serializable {

    private ArrayList<AbilityPrivilegeNode> nodes = new ArrayList<>();

    public AbilityPrivilegeList(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Strict read: a missing or non-array "nodes" throws JSONException instead of giving
            // an empty list.
            JSONArray jsonArray = jsonObject.getJSONArray("nodes");

            for (int i = 0; i < jsonArray.length(); i++) {
                // Any element that is not an object, or a node missing a required key, throws and
                // stops the whole list.
                JSONObject json = jsonArray.getJSONObject(i);
                AbilityPrivilegeNode node = new AbilityPrivilegeNode(json);
                nodes.add(node);
            }
        }
    }

    public ArrayList<AbilityPrivilegeNode> getNodes() {
        return nodes;
    }

    public void setNodes(ArrayList<AbilityPrivilegeNode> nodes) {
        this.nodes = nodes;
    }

}
