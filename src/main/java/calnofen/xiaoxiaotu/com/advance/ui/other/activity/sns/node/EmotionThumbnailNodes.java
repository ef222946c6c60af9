/*
 * Turns a JSON array into a list of EmotionThumbnailNode, one per element, in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EmotionThumbnailNodes implements Serializable{

	private List<EmotionThumbnailNode> listNodes = new ArrayList<EmotionThumbnailNode>();

	public EmotionThumbnailNodes(JSONArray array) {

		// getJSONObject throws for an element that is not an object. That element is skipped after
		// its trace is printed, so entries can be missing while order still follows the array. A
		// null array leaves the empty list. There is no no-arg constructor.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {

				try {
					EmotionThumbnailNode emotionThumbnailNode = new EmotionThumbnailNode(
							array.getJSONObject(i));
					listNodes.add(emotionThumbnailNode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	public List<EmotionThumbnailNode> getListNodes() {
		return this.listNodes;
	}

	public void setListNodes(List<EmotionThumbnailNode> listNodes) {
		this.listNodes = listNodes;
	}
	
}
