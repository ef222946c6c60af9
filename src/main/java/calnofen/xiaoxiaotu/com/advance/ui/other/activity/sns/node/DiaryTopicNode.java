/*
 * Wraps a list of DiaryTopicMode built from a JSON array, one topic per element, or from a single
 * JSON object, and can serialise the list back to a JSON array.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryTopicNode implements Serializable{

	private List<DiaryTopicMode> modes = new ArrayList<DiaryTopicMode>();
	
	/**
	 * A null or empty array keeps the initial empty list. optJSONObject gives null for an element
	 * that is not an object, and such an element still adds a topic with default fields.
	 */
	public DiaryTopicNode(JSONArray array) {
		if(array != null && array.length() > 0) {
			modes = new ArrayList<DiaryTopicMode>();
			for (int i = 0; i < array.length(); i++) {
				DiaryTopicMode mode = new DiaryTopicMode(array.optJSONObject(i));
				modes.add(mode);
			}
		}
	}

	public DiaryTopicNode(JSONObject jsonObject) {
		if(jsonObject != null) {
			DiaryTopicMode mode = new DiaryTopicMode(jsonObject);
			modes.add(mode);
		}
	}

	public List<DiaryTopicMode> getListNodes() {
		return this.modes;
	}

	public void setListNodes(List<DiaryTopicMode> modes) {
		this.modes = modes;
	}
	
	/**
	 * A null list, which setListNodes allows, gives an empty array.
	 */
	public JSONArray toJSONArray(){
		JSONArray jsonArray = new JSONArray();
		if (modes != null) {
			int len = modes.size();
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					jsonArray.put(modes.get(i).toJSONObject());
				}
			}
		}
		
		return jsonArray;
	}

}
