/*
 * Holds a URL card read from a JSON object: title, content, image and action strings taken from
 * the url_title, url_content, url_image and url_action keys. The getter and setter names keep
 * those underscore key names, while the fields use camel case.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * url结构体
 */
public class SnsUrlStruct implements Serializable{
	
	private String urlTitle;
	private String urlContent;
	private String urlImage;
	private String urlAction;
	
	private String logTag = "SnsUrlStruct";
	
	public SnsUrlStruct(){
		super();
	}
	
	public SnsUrlStruct(JSONObject jsonObject){
		// The object must be non-null, because it is logged first and then read without a check;
		// each missing key becomes an empty string.
		LogUtil.d(logTag, "SnsUrlStruct:jsonObject=="+jsonObject);
		this.urlTitle = jsonObject.optString("url_title");
		this.urlContent = jsonObject.optString("url_content");
		this.urlImage = jsonObject.optString("url_image");
		this.urlAction = jsonObject.optString("url_action");
	}
	
	
	public String getUrl_title() {
		return urlTitle;
	}
	public void setUrl_title(String urlTitle) {
		this.urlTitle = urlTitle;
	}
	public String getUrl_content() {
		return urlContent;
	}
	public void setUrl_content(String urlContent) {
		this.urlContent = urlContent;
	}
	public String getUrl_image() {
		return urlImage;
	}
	public void setUrl_image(String urlImage) {
		this.urlImage = urlImage;
	}
	public String getUrl_action() {
		return urlAction;
	}
	public void setUrl_action(String urlActon) {
		this.urlAction = urlActon;
	}
}
