/*
 * Unwraps the "res" object of a response and hands it to PlannerResourceNodes. When json is null
 * or has no "res" object, getPlannerResourceNodes returns null rather than an empty holder.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import org.json.JSONObject;

public class PlannerResourceNodess {
	private PlannerResourceNodes resourceNodes;

	public PlannerResourceNodess(JSONObject json) {
		if (json != null) {
			JSONObject jsonObject = json.optJSONObject("res");
			if (jsonObject != null) {
				resourceNodes = new PlannerResourceNodes(jsonObject);
			}
		}
	}

	public PlannerResourceNodes getPlannerResourceNodes() {
		return resourceNodes;
	}

	public void setPlannerResourceNodes(PlannerResourceNodes resourceNodes) {
		this.resourceNodes = resourceNodes;
	}
}
