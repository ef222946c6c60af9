/*
 * Holds a banner's id, image and action read from a JSON object, logging the whole object at debug
 * level before parsing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class TopicBannerNode implements Serializable{
	private int id;
	private String image;
	private String action;
	
	private String logTag = "TopicBannerNode";
	
	public TopicBannerNode(){
		super();
	}
	
	/**
	 * The object must be non-null; a missing id gives 0, and missing strings give empty strings.
	 */
	public TopicBannerNode(JSONObject jsonObject){
		LogUtil.d(logTag, "BannerNode&&jsonObject="+jsonObject);
		this.id  = jsonObject.optInt("id");
		this.image =jsonObject.optString("image");
		this.action =jsonObject.optString("action");
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	
}
