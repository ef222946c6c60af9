/*
 * One launch entry with a numeric id plus title, image, link and action strings, read from a JSON
 * object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

public class LaunchNode implements Serializable {

	private String tag = "LaunchNode";
	private String title;
	private String link;
	private String action;
	private int id;
	private String image;

	/**
	 * A null object leaves the strings null and id 0. For a non-null object, optInt also turns a
	 * missing "id" into 0, so an id of 0 cannot tell a missing id from a real one. Missing strings
	 * become empty strings.
	 */
	public LaunchNode(JSONObject json) {

		if (json != null) {

			id = json.optInt("id");

			title = json.optString("title");
			
			image = json.optString("image");

			link = json.optString("link");

			action = json.optString("action");
		}

	}
	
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

	public String getImage() {

		return image;
	}

	public void setImage(String image) {

		this.image = image;
	}

	public String getLink() {

		return link;
	}

	public void setLink(String link) {

		this.link = link;
	}

	public String getAction() {

		return action;
	}

	public void setAction(String action) {

		this.action = action;
	}

}
