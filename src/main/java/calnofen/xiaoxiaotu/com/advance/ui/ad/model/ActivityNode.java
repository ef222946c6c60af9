/*
 * Holds one activity entry (id, title, action and image strings) read from a JSON object. toString
 * prints all four values for logging.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ActivityNode implements Serializable{

	private static final long serialVersionUID = 1L;
	private String title;
	private String action;
	private String id;
	private String image;

	/**
	 * A null object leaves all four fields null. For a non-null object, optString turns each
	 * missing key into an empty string.
	 */
	public ActivityNode(JSONObject json) {

		if (json != null) {

			id = json.optString("id");

			title = json.optString("title");

			action = json.optString("action");

			image = json.optString("image");

		}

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

	public String getId() {

		return id;
	}

	public void setId(String id) {

		this.id = id;
	}

	public String getImage() {

		return image;
	}

	public void setImage(String image) {

		this.image = image;
	}

	@Override
	public String toString() {
		return "ActivityNode{" +
				"title='" + title + '\'' +
				", action='" + action + '\'' +
				", id=" + id +
				", image='" + image + '\'' +
				'}';
	}
}
