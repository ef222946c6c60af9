/*
 * Wraps one int date that JSON carries as a string under "d". toJson writes String.valueOf(date),
 * and the JSON constructor parses it back with Integer.parseInt.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginDateNode implements Serializable {
	private int date;

	public PluginDateNode() {
		super();
	}

	public PluginDateNode(int date) {
		this.date = date;
	}

	public PluginDateNode(JSONObject json) {
		if (json != null) {
			// A missing or non-numeric "d" makes parseInt throw NumberFormatException, which is
			// not caught here. Both {"d":"42"} and {"d":42} give 42, since optString turns the
			// number into text.
			date = Integer.parseInt(json.optString("d"));
		}

	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("d", String.valueOf(date));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

}
