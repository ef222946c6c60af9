/*
 * Serializable record of one alarm: an int id, a long time, an int type, and content and action
 * strings, reached only through plain getters and setters.
 */
package calnofen.xiaoxiaotu.com.advance.view.weex.bean;

import java.io.Serializable;

public class AlarmBean implements Serializable {

	private int id;

	private long time;

	private int type;

	private String content;

	private String action;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
