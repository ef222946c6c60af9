/*
 * Turns a JSON array into a list of EmotionTagNode objects, one for each element that parses.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LetterPaperTagNodes {
	private List<EmotionTagNode> listNodes = new ArrayList<EmotionTagNode>();
	/**
	 * A null array leaves the list empty. An element that is not a JSON object throws inside
	 * getJSONObject, is printed and skipped, so the list can be shorter than the array.
	 */
	public LetterPaperTagNodes(JSONArray jsonArray) {
		if (jsonArray!=null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					listNodes.add(new EmotionTagNode(jsonArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public List<EmotionTagNode> getListNodes() {
		return listNodes;
	}
	public void setListNodes(List<EmotionTagNode> listNodes) {
		this.listNodes = listNodes;
	}

}
