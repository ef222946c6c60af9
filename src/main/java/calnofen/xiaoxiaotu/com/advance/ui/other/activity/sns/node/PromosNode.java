/*
 * Holds one promotion entry parsed from a JSON object. A null object leaves id at 0 and every
 * string null. Otherwise optInt and optString fill missing keys with 0 and with empty strings.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 活动节点
 */

public class PromosNode implements Serializable{
	public PromosNode(JSONObject jsonObject){
		if(jsonObject!=null){
			this.id=jsonObject.optInt("id");
			this.title=jsonObject.optString("title");
			// The JSON key "image" feeds imageUrl and "update" feeds updateTime, which stays a
			// string with no date parsing.
			this.imageUrl=jsonObject.optString("image");
			this.updateTime=jsonObject.optString("update");
			this.action=jsonObject.optString("action");
		}
	}
	private int id;
	private String title;
	private String imageUrl;
	private String updateTime;
	private String action;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}



}
