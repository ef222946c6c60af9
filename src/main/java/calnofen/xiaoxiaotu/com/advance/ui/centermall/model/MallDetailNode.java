/*
 * Builds a list of ListSpecialSkinNode entries from a JSON array, one entry per element that
 * parses.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListSpecialSkinNode;

public class MallDetailNode {
	/**
	 * Starts as an empty list, so the no-arg constructor and a null array both make
	 * getRecomendNodes return an empty list, not null.
	 */
	List<ListSpecialSkinNode> recomendNodes = new ArrayList<ListSpecialSkinNode>();
	public MallDetailNode() {
	}
	
	public MallDetailNode(JSONArray jsonArray) {
		super();
		if (jsonArray!=null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					// getJSONObject throws JSONException when an element is not an object. The
					// exception is printed and that element is skipped, so the list can be shorter
					// than the array.
					recomendNodes.add(new ListSpecialSkinNode(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
	}

	public List<ListSpecialSkinNode> getRecomendNodes() {
		return recomendNodes;
	}

	public void setRecomendNodes(List<ListSpecialSkinNode> recomendNodes) {
		this.recomendNodes = recomendNodes;
	}
	
}
