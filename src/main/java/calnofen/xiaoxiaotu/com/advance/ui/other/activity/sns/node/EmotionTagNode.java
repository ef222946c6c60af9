/*
 * Holds a tag's bg and text strings read from a JSON object. A null object leaves both null, and a
 * missing key gives optString's fallback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class EmotionTagNode implements Serializable {
	private String bg;
	private String text;

	public EmotionTagNode() {

	}

	public EmotionTagNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			bg = jsonObject.optString("bg");
			text = jsonObject.optString("text");
		}

	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
