/*
 * Wraps one page of skin entries read from a JSON object. The constructor keeps the "counts"
 * number and builds a ListSkinNode from each element of the "skins" array. toString turns the list
 * back into a JSON array of each node's toJson output and leaves counts out.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.ListSkinNode;

public class ListSkinNodes implements Serializable {

    public static final long serialVersionUID = 1L;
    public int counts;
    public ArrayList<ListSkinNode> skinNodeList;

    public ListSkinNodes() {
        skinNodeList = new ArrayList<>();
    }


    public ListSkinNodes(JSONObject obj) {
        counts = obj.optInt("counts");
        JSONArray jsonArray = obj.optJSONArray("skins");
        skinNodeList = new ArrayList<>();
        // A missing or non-array "skins" value leaves the list empty rather than null, and counts
        // is never compared with the number of entries.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                ListSkinNode skinNode = new ListSkinNode(object);
                skinNodeList.add(skinNode);
            }
        }
    }

    @Override
    public String toString() {
        JSONArray jsonArray = new JSONArray();
        if (skinNodeList != null) {
            int size = skinNodeList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    jsonArray.put(skinNodeList.get(i).toJson());
                }
            }
        }
        return jsonArray.toString();
    }
}
