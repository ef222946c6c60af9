/*
 * Holds a titled list of bill entries, with the title under "t" and the entries as an array of
 * PluginBillNode objects under "ds". Parsing skips array elements that are not objects, so the
 * list can be shorter than the input array. toJson always writes "ds", as an empty array when the
 * list is null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginBillNodes implements Serializable{
	private String title;
	private ArrayList<PluginBillNode> billNodes;

	public PluginBillNodes() {
		super();
	}

	public PluginBillNodes(JSONObject json) {
		if (json != null) {
			title = json.optString("t");

			JSONArray jsonArray = json.optJSONArray("ds");
			// A missing "ds" leaves billNodes null rather than empty, so getPluginBillNodes can
			// return null after parsing.
			if (jsonArray != null) {
				billNodes = new ArrayList<PluginBillNode>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					// Non-object elements are dropped: [{"t":"a"},3] yields one entry.
					if (jsonObject != null) {
						PluginBillNode thumbnailNode = new PluginBillNode(jsonObject);
						billNodes.add(thumbnailNode);
					}

				}

			}

		}

	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("t", title);
			JSONArray jsonArray = new JSONArray();

			if (billNodes != null) {
				int size = billNodes.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						jsonArray.put(billNodes.get(i).toJson());
					}
				}
			}
			obj.put("ds", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<PluginBillNode> getPluginBillNodes() {
		return billNodes;
	}

	public void setPluginBillNodes(ArrayList<PluginBillNode> billNodes) {
		this.billNodes = billNodes;
	}

}
