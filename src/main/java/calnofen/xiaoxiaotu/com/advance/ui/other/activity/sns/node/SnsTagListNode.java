/*
 * Reads the tag_list array of a JSON object into SnsTagNode items, and can join their names into
 * one comma-separated string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class SnsTagListNode implements Serializable{

	private ArrayList<SnsTagNode> tagNodes = new ArrayList<SnsTagNode>();
	
	public SnsTagListNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
					  // getJSONArray throws when tag_list is missing or is not an array. The catch
					  // then leaves the list empty instead of failing construction.
					  JSONArray jsonArray = jsonObject.getJSONArray("tag_list");
					  if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject tagObject = jsonArray.optJSONObject(i);
							// Elements that are not objects are still added, as SnsTagNode
							// instances with default fields, because that constructor does nothing
							// with null.
							SnsTagNode tagNode = new SnsTagNode(tagObject);
							tagNodes.add(tagNode);
						}
					  }
				   
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public SnsTagListNode() {
		
	}
	
    /**
     * 带逗号，为string
     */
    public static String snsTagNodesToTagName(SnsTagListNode snsTagListNode) {
        String tagNames = "";
        StringBuilder buffer = new StringBuilder();
        // Only a null list returns early; the argument itself must be non-null.
        if (snsTagListNode.getSnsTagNodes() == null) {
            return tagNames;
        }

        for (int i = 0; i < snsTagListNode.getSnsTagNodes().size(); i++) {
            buffer = buffer.append(snsTagListNode.getSnsTagNodes().get(i)
                    .getTagName());
            buffer.append(",");
        }
        // Guards the trim below, whose end index would be -1 for an empty buffer.
        if (ActivityLib.isEmpty(buffer.toString())) {
            return tagNames;
        }
        // Each name is followed by a comma, and the last comma is cut off here: names a and b
        // build "a,b," and give "a,b".
        tagNames = buffer.toString().substring(0, buffer.length() - 1);
        return tagNames;
    }

	public ArrayList<SnsTagNode> getSnsTagNodes() {
		return tagNodes;
	}

	public void setSnsTagNodes(ArrayList<SnsTagNode> tagNodes) {
		this.tagNodes = tagNodes;
	}
}
