/*
 * Turns a JSONObject's citys array into MetroNode objects, one per entry in order, plus a version
 * string. The list is handed out through getMetroNodes, so callers that change the returned list
 * change this object's state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MetroNodes implements Serializable {

    private ArrayList<MetroNode> metroNodes;
    private String version;

    /**
     * json must be non-null. An absent or empty citys array leaves both metroNodes and version
     * null, since version is read only when entries exist.
     */
    public MetroNodes(JSONObject json) throws JSONException {

        JSONArray array = json.optJSONArray("citys");
        if (array != null && array.length() > 0) {
            metroNodes = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for a non-object entry, but MetroNode(null) still
                // builds a default node, so this loop never stores a null item.
                MetroNode node = new MetroNode(array.optJSONObject(i));
                metroNodes.add(node);
            }
            version = json.optString("version");
        }

    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns null if any entry is null, otherwise the stored list itself. A null list gives an
     * empty list.
     */
    public ArrayList<MetroNode> getMetroNodes() {
        ArrayList<MetroNode> nodes = null;
        if (metroNodes == null) {
            return new ArrayList<>();
        }
        for (MetroNode item : metroNodes) {
            if (item == null) {
                LogUtil.d(getClass().getSimpleName(), "第城");
                return nodes;
            }
        }
        nodes = metroNodes;
        return nodes;
    }

    public void setMetroNodes(ArrayList<MetroNode> metroNodes) {
        this.metroNodes = metroNodes;
    }


}
