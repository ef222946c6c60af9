/*
 * Wraps a list of planner nodes that is read from and written to a JSON array of demo entries.
 * Reading uses PlannerNode.getDemoPlannerNode and writing uses getDemoPlanner.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlannerNodes implements Serializable {

	private ArrayList<PlannerNode> plannerNodes;

	public PlannerNodes(JSONArray jsonArray) {
		if (jsonArray != null) {
			plannerNodes = new ArrayList<PlannerNode>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				if (object != null) {
					PlannerNode plannerNode = new PlannerNode();
					// Entries that are not objects are skipped. A null result from an unreadable
					// entry is still added, so the list can hold nulls.
					plannerNodes.add(plannerNode.getDemoPlannerNode(object));
				}
			}
		}
	}

	public ArrayList<PlannerNode> getPlannerNodes() {
		return plannerNodes;
	}

	public void setPlannerNodes(ArrayList<PlannerNode> plannerNodes) {
		this.plannerNodes = plannerNodes;
	}

	public JSONArray toJson() {
		JSONArray jsonArray = new JSONArray();
		if (plannerNodes != null) {
			int size = plannerNodes.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					jsonArray.put(plannerNodes.get(i).getDemoPlanner());
				}
			}
		}
		return jsonArray;
	}
}
