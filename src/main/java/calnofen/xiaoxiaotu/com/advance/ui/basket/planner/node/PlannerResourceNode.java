/*
 * Holds one resource entry (id, type, name, url, vip flag) read from a JSON object, and writes a
 * smaller JSON form back out. Missing keys take the org.json opt defaults. toJson emits only id,
 * type and isVip, so name and url are lost in a round trip through toJson and the JSON
 * constructor.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlannerResourceNode implements Serializable {
	private String type;
	private String name;
	private int resourceId;
	private String url;
	private boolean vip;

	public PlannerResourceNode() {
		super();
	}

	/**
	 * A null json leaves every field at its Java default. Missing keys give 0, an empty string or
	 * false, from optInt, optString and optBoolean.
	 */
	public PlannerResourceNode(JSONObject json){
		if(json!=null){
			resourceId = json.optInt("id");
			url = json.optString("url");
			type = json.optString("type");
			name = json.optString("name");
			vip = json.optBoolean("isVip");
		}
	}
	public PlannerResourceNode(int id,String type){
		this.resourceId = id;
		this.type = type;
	}

	
	
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", resourceId);
			obj.put("type", type);
			obj.put("isVip", vip);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof PlannerResourceNode) {
			PlannerResourceNode node = (PlannerResourceNode) o;
			return resourceId == node.resourceId;
		}
		// For any other type this falls back to reference equality, which is false for a non-node
		// argument.
		return super.equals(o);
	}
	public int getId() {
		return resourceId;
	}

	public void setId(int id) {
		this.resourceId = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}




}
