/*
 * Converts a JSON array into a list of LaunchNode, one per element, in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchNodes implements Serializable{

	private ArrayList<LaunchNode> launchNodes;
	/**
	 * A null or empty array leaves launchNodes null. Non-object elements become LaunchNode objects
	 * with null strings and id 0.
	 */
	public LaunchNodes(JSONArray json) {
		
		if (json != null && json.length() > 0) {
			launchNodes = new ArrayList<LaunchNode>();
			
			for (int i = 0; i < json.length(); i++) {

				JSONObject p = json.optJSONObject(i);

				LaunchNode pNode = new LaunchNode(p);

				launchNodes.add(pNode);
			}
			
		}
	}
	
	public ArrayList<LaunchNode> getLaunchNodes() {
		return launchNodes;
	}
	public void setLaunchNodes(ArrayList<LaunchNode> launchNodes) {
		this.launchNodes = launchNodes;
	}
}
