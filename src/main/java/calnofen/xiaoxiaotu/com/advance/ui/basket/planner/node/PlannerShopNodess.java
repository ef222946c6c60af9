/*
 * Parses a list response into a count from "counts" and one PlannerShopNodes category per element
 * of the "data" array, kept in array order. json must be non-null. Each array element must be a
 * JSON object, because the PlannerShopNodes constructor reads cid from it straight away.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlannerShopNodess {
	private int counts;
	private ArrayList<PlannerShopNodes> shopNodesList;

	public PlannerShopNodess() {
		super();
	}

	// list
	public PlannerShopNodess(JSONObject json) {
		counts = json.optInt("counts");

		JSONArray jsonArr = json.optJSONArray("data");
		// The list is created before the array check, so a response without "data" gives an empty
		// list rather than null.
		shopNodesList = new ArrayList<PlannerShopNodes>();

		if (jsonArr != null && jsonArr.length() > 0) {
			for (int j = 0; j < jsonArr.length(); j++) {
				JSONObject jsonObject = jsonArr.optJSONObject(j);
				PlannerShopNodes nodes = new PlannerShopNodes(jsonObject);
				shopNodesList.add(nodes);
			}

		}

	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public ArrayList<PlannerShopNodes> getPlannerShopNodes() {
		return shopNodesList;
	}

	public void setPlannerShopNodes(ArrayList<PlannerShopNodes> shopNodesList) {
		this.shopNodesList = shopNodesList;
	}

}
