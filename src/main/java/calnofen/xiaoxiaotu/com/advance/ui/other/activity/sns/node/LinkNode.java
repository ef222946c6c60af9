/*
 * Copies six string fields of a link entry out of a JSONObject once, at construction. After that
 * it acts as a plain Serializable bean whose setters overwrite those values.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class LinkNode implements Serializable{
	private String ref;
	private String title;
	private String subtitle;
	private String picture;
	private String src;
	private String action;
	public LinkNode(JSONObject jsonObject){
		// A null object leaves every field null. For a present object, a missing key gives an
		// empty string through optString, so callers may see either null or "" for absent data.
		if (jsonObject!=null) {
			ref=jsonObject.optString("ref");
			title=jsonObject.optString("title");
			subtitle=jsonObject.optString("subtitle");
			picture=jsonObject.optString("picture");
			src=jsonObject.optString("src");
			action=jsonObject.optString("action");
		}
	}
	public String getRef() {
		return ref;
	}
	public void setRef(String ref) {
		this.ref = ref;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	
	
}
