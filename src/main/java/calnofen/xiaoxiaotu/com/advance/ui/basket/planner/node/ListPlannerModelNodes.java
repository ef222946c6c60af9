/*
 * Holds a count and a list of PlannerShopNode entries read from one JSON response object. The JSON
 * constructor fills plannerShopNodes from the "templets" array and then from the "data" array; the
 * remaining members are plain accessors.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListPlannerModelNodes implements Serializable {
    private int                        counts;
    private ArrayList<PlannerShopNode> plannerShopNodes;
    private List<PlannerShopNode>      templets;

    public ListPlannerModelNodes() {

    }

    /**
     * jsonObject must be non-null. A missing "counts" key gives 0.
     */
    public ListPlannerModelNodes(JSONObject jsonObject) {
        this.counts = jsonObject.optInt("counts");
        JSONArray jsonArray = jsonObject.optJSONArray("templets");
        // An absent or empty array leaves the list untouched, so with neither array present
        // plannerShopNodes stays null.
        if (jsonArray != null && jsonArray.length() > 0) {
            this.plannerShopNodes = new ArrayList<PlannerShopNode>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for a non-object element, and that null is passed on
                // to PlannerShopNode.
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                PlannerShopNode plannerShopNode = new PlannerShopNode(jsonObject2);
                this.plannerShopNodes.add(plannerShopNode);
            }
        }
        jsonArray = jsonObject.optJSONArray("data");
        // A non-empty "data" array starts a fresh list, replacing anything built from "templets";
        // for example, 3 templets and 2 data entries leave 2 entries.
        if (jsonArray != null && jsonArray.length() > 0) {
            this.plannerShopNodes = new ArrayList<PlannerShopNode>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                PlannerShopNode plannerShopNode = new PlannerShopNode(jsonObject2);
                this.plannerShopNodes.add(plannerShopNode);
            }
        }
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public ArrayList<PlannerShopNode> getPlannerShopNodes() {
        return plannerShopNodes;
    }

    public void setPlannerShopNodes(ArrayList<PlannerShopNode> plannerShopNodes) {
        this.plannerShopNodes = plannerShopNodes;
    }

    public List<PlannerShopNode> getTemplets() {
        return templets;
    }

    public void setTemplets(List<PlannerShopNode> templets) {
        this.templets = templets;
    }
}
