/*
 * Holds every brush group parsed from a JSON array, with each element becoming a BrushNodes.
 * toString writes the groups back out as JSON array text in the same order, so it pairs with the
 * String constructor. getBrushs extracts only the group ids and keeps its latest result in a
 * static field shared by all instances.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class BrushNodess implements Serializable {

    private ArrayList<BrushNodes> brushNodesList;
    /**
     * Replaced by each getBrushs call that parses its input; it is the same list object that call
     * returns.
     */
    private static ArrayList<Integer> brushIds;

    public BrushNodess() {

    }

    /**
     * If the text is not a JSON array, brushNodesList stays null.
     */
    public BrushNodess(String json) {
        if (!ActivityLib.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                this.brushNodesList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    // Each element is turned back into text and parsed again by the BrushNodes
                    // String constructor.
                    BrushNodes sticker_nodes = new BrushNodes(jsonObj.toString());
                    this.brushNodesList.add(sticker_nodes);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for empty or unparseable text, otherwise the nonzero ids in array order. For
     * example, [{"id":3},{"name":"a"},{"id":7}] gives [3, 7], because the middle group's missing
     * id reads as 0 and is skipped.
     */
    public static ArrayList<Integer> getBrushs(String json) {
        ArrayList<Integer> brushIds = null;
        if (ActivityLib.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            BrushNodess.brushIds = new ArrayList<>();
            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                int id = BrushNodes.getBrushId(jsonObj.toString());
                if (id == 0) {
                    continue;
                }
                BrushNodess.brushIds.add(id);
            }
            brushIds = BrushNodess.brushIds;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return brushIds;
    }

    /**
     * A null or empty list gives "[]".
     */
    public String toString() {

        JSONArray jsonArray = new JSONArray();

        if (this.brushNodesList != null) {
            int size = this.brushNodesList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    BrushNodes node = this.brushNodesList.get(i);
                    jsonArray.put(node.toJson());
                }
            }

        }

        return jsonArray.toString();
    }

    public ArrayList<BrushNodes> getBrushNodes() {
        return brushNodesList;
    }

    public void setBrushNodes(ArrayList<BrushNodes> brushNodesList) {
        this.brushNodesList = brushNodesList;
    }
}
