/*
 * Holds one banner entry as six plain string fields with getters and setters, and is Serializable
 * because the Serializable MallOptimumModel keeps a list of these.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and adding or
 * removing fields changes it for serialized copies.
 */
public class BannerNode implements Serializable {
	private String action;
	private String id;
	private String image;
	private String link;
	private String title;
	private String content;
	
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
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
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
	
	
}
