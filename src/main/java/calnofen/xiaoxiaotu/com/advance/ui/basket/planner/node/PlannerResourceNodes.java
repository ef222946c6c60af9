/*
 * Flattens the resource groups of one JSON object into a single list of PlannerResourceNode,
 * reading the arrays papers, tags, stickers, brushs and fonts in that order. Each entry's type is
 * overwritten with the name of the array it came from. The list is therefore grouped by kind, and
 * its type values never come from an entry's own "type" key.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlannerResourceNodes {
	private ArrayList<PlannerResourceNode> modelResNodes;

	/**
	 * With a null json the list stays null. With a non-null json the list is created even when all
	 * five arrays are absent, so callers get an empty list.
	 */
	public PlannerResourceNodes(JSONObject json){
		if (json != null) {
			JSONArray jsonArray = json.optJSONArray("papers");
			modelResNodes = new ArrayList<PlannerResourceNode>();

			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject gives null for an element that is not an object, and the node
					// constructor then keeps defaults. Such an element is still added:
					// "papers":[{"id":3},5] yields two entries with ids 3 and 0, both typed
					// papers.
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					PlannerResourceNode rnode = new PlannerResourceNode(jsonObject);
					// Setting the type after construction replaces any "type" value the entry
					// carried.
					rnode.setType("papers");
					modelResNodes.add(rnode);
				}
			}

			JSONArray jsonArray2 = json.optJSONArray("tags");
			if (jsonArray2 != null && jsonArray2.length() > 0) {
				for (int j = 0; j < jsonArray2.length(); j++) {
					JSONObject jsonObject = jsonArray2.optJSONObject(j);
					PlannerResourceNode rnode = new PlannerResourceNode(jsonObject);
					rnode.setType("tags");
					modelResNodes.add(rnode);
				}
			}

			JSONArray jsonArray3 = json.optJSONArray("stickers");
			if (jsonArray3 != null && jsonArray3.length() > 0) {
				for (int k = 0; k < jsonArray3.length(); k++) {
					JSONObject jsonObject = jsonArray3.optJSONObject(k);
					PlannerResourceNode rnode = new PlannerResourceNode(jsonObject);
					rnode.setType("stickers");
					modelResNodes.add(rnode);
				}
			}

			JSONArray jsonArray4 = json.optJSONArray("brushs");
			if (jsonArray4 != null && jsonArray4.length() > 0) {
				for (int k = 0; k < jsonArray4.length(); k++) {
					JSONObject jsonObject = jsonArray4.optJSONObject(k);
					PlannerResourceNode rnode = new PlannerResourceNode(jsonObject);
					rnode.setType("brushs");
					modelResNodes.add(rnode);
				}
			}

			JSONArray jsonArray5 = json.optJSONArray("fonts");
			if (jsonArray5 != null && jsonArray5.length() > 0) {
				for (int k = 0; k < jsonArray5.length(); k++) {
					JSONObject jsonObject = jsonArray5.optJSONObject(k);
					PlannerResourceNode rnode = new PlannerResourceNode(jsonObject);
					rnode.setType("fonts");
					modelResNodes.add(rnode);
				}
			}
		}
	}

	public ArrayList<PlannerResourceNode> getModelResNodes() {
		return modelResNodes;
	}

	public void setModelResNodes(ArrayList<PlannerResourceNode> modelResNodes) {
		this.modelResNodes = modelResNodes;
	}

}
