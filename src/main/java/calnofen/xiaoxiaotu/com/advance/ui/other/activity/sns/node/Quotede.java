/*
 * Represents a quoted item read from a JSON object: the rUid and parentId numbers, text, a long
 * time value and an embedded user object. A null object leaves every field at its default, which
 * is null for the strings and the user node.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class Quotede implements Serializable {

	public Quotede(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.rUid = jsonObject.optInt("rUid", 0);
			this.parentId = jsonObject.optInt("parentId", 0);
			this.content = jsonObject.optString("content");
			this.time = jsonObject.optLong("time");

			// The user node is created only when "user" is a JSON object, so getSnsUserNode can
			// return null even when the other fields are filled.
			JSONObject object = jsonObject.optJSONObject("user");
			if (object != null) {
				snsUserNode = new SnsUserNode(object);
			}
		}
	}
	
	private int rUid;
    private int parentId;
    private String content;
    /**
	 *时间 
	 **/
    private long time;
    
    private SnsUserNode snsUserNode;

    
    
	public int getrUid() {
		return rUid;
	}
	public void setrUid(int rUid) {
		this.rUid = rUid;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public SnsUserNode getSnsUserNode() {
		return snsUserNode;
	}
	public void setSnsUserNode(SnsUserNode snsUserNode) {
		this.snsUserNode = snsUserNode;
	}
    
    
	
	
}
