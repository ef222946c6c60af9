/*
 * Groups a title with a list of PluginPlanNode items and converts the group to and from JSON. The
 * title goes under "t" and the items under the array "ds", with each item serialized by
 * PluginPlanNode. StickerNode builds it from "pd" when its sub type is "plans".
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明日之前小计划
 *
 */
public class PluginPlanNodes implements Serializable {

    private String title;

    /**
     * Stays null when the JSON has no "ds" array, and otherwise holds only those entries that were
     * JSON objects.
     */
    private ArrayList<PluginPlanNode> pluginPlanNodes;


    public PluginPlanNodes() {
    }

    public PluginPlanNodes(JSONObject jsonObject) {
        if (jsonObject != null) {

            this.title = jsonObject.optString("t");

            JSONArray dsJsonArray = jsonObject.optJSONArray("ds");


            if (dsJsonArray != null) {

                this.pluginPlanNodes = new ArrayList<>();

                for (int i = 0; i < dsJsonArray.length(); i++) {

                    JSONObject dsJsonObject = dsJsonArray.optJSONObject(i);

                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array; for example [{...}, 5, {...}] gives two nodes.
                    if (dsJsonObject != null) {

                        PluginPlanNode node = new PluginPlanNode(dsJsonObject);
                        this.pluginPlanNodes.add(node);
                    }
                }
            }
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", this.title);

            // "ds" is always written, as an empty array when the list is null or empty. A group
            // parsed back from this output therefore has an empty list rather than null.
            JSONArray jsonArray = new JSONArray();
            if (this.pluginPlanNodes != null) {
                int size = this.pluginPlanNodes.size();
                if (size > 0) {

                    for (int i = 0; i < size; i++) {
                        PluginPlanNode planNode = this.pluginPlanNodes.get(i);
                        jsonArray.put(planNode.toJson());
                    }
                }
            }
            jsonObject.put("ds", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PluginPlanNode> getPluginPlanNodes() {
        return pluginPlanNodes;
    }

    public void setPluginPlanNodes(ArrayList<PluginPlanNode> pluginPlanNodes) {
        this.pluginPlanNodes = pluginPlanNodes;
    }
}
