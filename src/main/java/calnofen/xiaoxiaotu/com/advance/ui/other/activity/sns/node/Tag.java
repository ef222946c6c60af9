/*
 * Holds a text and a bg string read from a JSON object, each defaulting to an empty string when
 * its key is missing. There is no no-argument constructor, so every Tag comes from a non-null JSON
 * object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class Tag implements Serializable {

	public static String TAG_NEW = "new";
	public static String TAG_HOT = "hot";
	public static String TAG_FREE = "free";

	private String text;
	private String bg;
	
	public Tag(JSONObject jsonObject){
		bg = jsonObject.optString("bg", "");
		text = jsonObject.optString("text", "");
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
