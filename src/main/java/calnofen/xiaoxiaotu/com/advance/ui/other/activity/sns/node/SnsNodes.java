/*
 * Turns a JSON array of feed entries into an ordered list of SnsNode, one for each element that is
 * a JSON object. A null array gives an empty list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnsNodes implements Serializable{

	private ArrayList<SnsNode> nodes = new ArrayList<SnsNode>();
	
	
	
	public SnsNodes() {
	}



	public SnsNodes(JSONArray jsonArray) {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					// getJSONObject throws for an element that is not an object. The catch logs it
					// and moves on, so the list can be shorter than the array.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					SnsNode snsNode = new SnsNode(jsonObject);
					nodes.add(snsNode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}



	public ArrayList<SnsNode> getSnsNode() {
		return nodes;
	}



	public void setSnsNode(ArrayList<SnsNode> nodes) {
		this.nodes = nodes;
	}
	
	
}
