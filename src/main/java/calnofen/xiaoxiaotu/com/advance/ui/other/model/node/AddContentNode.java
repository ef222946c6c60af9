/*
 * One named content entry with a selection flag. toJson and the JSON constructor carry only
 * contentName, so selected is not saved and a rebuilt node starts unselected.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddContentNode implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String contentName;
	private boolean selected;

	public AddContentNode() {
		
	}
	
	public AddContentNode(JSONObject obj){
		// A null obj leaves contentName null; a missing key gives an empty string.
		if(obj != null){
			contentName = obj.optString("contentName");
		}
	}
	
	public JSONObject toJson(){
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("contentName", contentName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public boolean isSeletct() {
		return selected;
	}

	public void setSeletct(boolean selected) {
		this.selected = selected;
	}
	
	
}
