/*
 * Holds a tag category read from a JSON object: its count, name, type, description and icon
 * strings, plus a SnsTagListNode built from that same object. The no-argument constructor leaves
 * every field at its Java default. The JSON constructor falls back to org.json's defaults when
 * keys are missing: 0 for numbers and an empty string for text.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class SnsTagNodes implements Serializable{
	private int counts;
	private SnsTagListNode snsTagListNode;
	private String categoryName;
	private String categoryDesc;
	private String categoryIcon;
	private int type;
	
	private String logTag = "SnsTagNodes";
	
	public SnsTagNodes(){
		super();
	}
	
	public SnsTagNodes(JSONObject jsonObject){
		// A null object leaves the instance as the no-argument constructor would: zeros, null
		// strings and no list node.
		if (null != jsonObject) {
			this.counts = jsonObject.optInt("counts");
			this.categoryName = jsonObject.optString("name");
			this.type = jsonObject.optInt("type");
			this.categoryDesc = jsonObject.optString("desc");
			this.categoryIcon = jsonObject.optString("icon");
			// The list node receives this same object rather than a nested value.
			this.snsTagListNode = new SnsTagListNode(jsonObject);
		}
	}
	
	
	public int getCounts() {
		return counts;
	}
	
	public void setCounts(int counts) {
		this.counts = counts;
	}
	
	public SnsTagListNode getSnsTagListNode() {
		return snsTagListNode;
	}
	
	public void setSnsTagListNode(SnsTagListNode snsTagListNode) {
		this.snsTagListNode = snsTagListNode;
	}
	
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCategoryDesc() {
		return categoryDesc;
	}
	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public String getCategoryIcon() {
		return categoryIcon;
	}

	public void setCategoryIcon(String categroyIcon) {
		this.categoryIcon = categroyIcon;
	}
	
}
