/*
 * Maps one subtask JSON object onto fields in the constructor. TaskSubNodes creates one of these
 * for each element of its array.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 做任务下子任务对象
 * 
 */
public class TaskSubNode implements Serializable {

	private String id;
	private String title;
	private String action;
	private String content;
	private String image;
	private String link;
	private long update;

	/**
	 * For a non-null object, optString stores an empty string for each missing key and optLong
	 * stores 0. A null object, which TaskSubNodes passes when an array element is not an object,
	 * leaves every string null and update at 0.
	 */
	public TaskSubNode(JSONObject taskInfo) {
		if (taskInfo != null) {
			setId(taskInfo.optString("id"));
			setTitle(taskInfo.optString("title"));
			setAction(taskInfo.optString("action"));
			setContent(taskInfo.optString("content"));
			setImage(taskInfo.optString("image"));
			setLink(taskInfo.optString("link"));
			setUpdate(taskInfo.optLong("update"));
		}
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public long getUpdate() {
		return update;
	}

	public void setUpdate(long update) {
		this.update = update;
	}

}
