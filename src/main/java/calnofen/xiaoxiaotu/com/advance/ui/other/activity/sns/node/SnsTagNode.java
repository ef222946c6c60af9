/*
 * Holds one tag: its name, id, article count and type from JSON, plus selected and bgColor. The
 * JSON constructor does not set selected or bgColor; only the five-argument constructor and the
 * setters fill them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class SnsTagNode implements Serializable{

	private static final long serialVersionUID = 1L;
	private String tagName;
	private int tagId;
	private int count;//文章数
	private boolean selected;
	private int bgColor;
	private int type;
	
	/**
	 * Leaves type at 0, since it is not among the parameters.
	 */
	public SnsTagNode(String tagName, int tagId, int count, boolean selected, int bgColor) {
		super();
		this.tagName = tagName;
		this.tagId = tagId;
		this.count = count;
		this.selected = selected;
		this.bgColor = bgColor;
	}

	public SnsTagNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			// The JSON key id is stored as tagId. Missing keys give 0, or an empty string for the
			// name.
			tagId = jsonObject.optInt("id");
			tagName = jsonObject.optString("name");
			count = jsonObject.optInt("count");
			type = jsonObject.optInt("type");
		}
	}

	public SnsTagNode() {
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
