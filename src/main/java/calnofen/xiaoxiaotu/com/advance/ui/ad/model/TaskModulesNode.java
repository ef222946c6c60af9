/*
 * Holds one module of a task as a plain bean with no parsing logic of its own. TaskNode builds a
 * list of these from its modules array through PinkJSON.parseArray. Any field the JSON does not
 * set stays null, and update stays 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;
import java.util.List;

public class TaskModulesNode implements Serializable{

	private String id;
	private String title;
	private String content;
	private String image;
	private String link;
	private String action;
	private long update;
	private ExtraBean extra;
	private String event;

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

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public long getUpdate() {
		return update;
	}

	public void setUpdate(long update) {
		this.update = update;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public ExtraBean getExtra() {
		return extra;
	}

	public void setExtra(ExtraBean extra) {
		this.extra = extra;
	}

	/**
	 * Holder for the module's extra object. Its avatar list of strings stays null unless it is
	 * set.
	 */
	public static class ExtraBean implements Serializable {
		private List<String> avatar;

		public List<String> getAvatar() {
			return avatar;
		}

		public void setAvatar(List<String> avatar) {
			this.avatar = avatar;
		}
	}
}
