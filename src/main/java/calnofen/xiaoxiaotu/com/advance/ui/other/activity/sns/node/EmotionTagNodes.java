/*
 * Parses a JSON array into a list of EmotionTagNode, one per element, in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EmotionTagNodes implements Serializable{
	private List<EmotionTagNode> listNodes = new ArrayList<EmotionTagNode>();

	public EmotionTagNodes() {

	}

	public EmotionTagNodes(JSONArray array) {

		// getJSONObject throws for an element that is not an object. That element is skipped after
		// its trace is printed and the loop goes on, so the list can be shorter than the array. A
		// null array leaves the list empty.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {

				try {
					EmotionTagNode emotionTagNode = new EmotionTagNode(
							array.getJSONObject(i));
					listNodes.add(emotionTagNode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public List<EmotionTagNode> getListNodes() {
		return this.listNodes;
	}

	public void setListNodes(List<EmotionTagNode> listNodes) {
		this.listNodes = listNodes;
	}

}
