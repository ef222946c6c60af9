/*
 * Reads a count and a list of PlannerShopNode entries from one JSON response, taking the list from
 * the "papers" array or, when it is present and non-empty, from the "data" array instead.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListPlannerPaperNodes {
    private int counts;
    private ArrayList<PlannerShopNode> plannerShopNodes;

    public ListPlannerPaperNodes() {

    }

    /**
     * jsonObject must be non-null; a missing "counts" key gives 0, and the list stays null when
     * neither array has elements.
     */
    public ListPlannerPaperNodes(JSONObject jsonObject) {
        this.counts = jsonObject.optInt("counts");
        JSONArray jsonArray = jsonObject.optJSONArray("papers");
        if (jsonArray != null && jsonArray.length() > 0) {
            this.plannerShopNodes = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element becomes null here and is passed to PlannerShopNode as null.
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                PlannerShopNode plannerShopNode = new PlannerShopNode(jsonObject2);
                this.plannerShopNodes.add(plannerShopNode);
            }
        }

        jsonArray = jsonObject.optJSONArray("data");
        // Building a new list here discards the "papers" entries, so "data" wins when both arrays
        // are non-empty.
        if (jsonArray != null && jsonArray.length() > 0) {
            this.plannerShopNodes = new ArrayList<>();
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
}
