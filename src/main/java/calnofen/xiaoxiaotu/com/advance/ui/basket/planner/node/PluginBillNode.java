/*
 * Stores one bill entry, a title and an amount, and converts it to and from a compact JSON object
 * with keys "t" and "a". The selected flag and the MONEY_IN and MONEY_OUT constants are not
 * touched by either JSON method.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBillNode implements Serializable {
	public static final int MONEY_IN = 1;
	public static final int MONEY_OUT = 0;
	private String title;
	private double amount;
	private boolean selected;

	public PluginBillNode() {
		super();
	}

	/**
	 * The float is widened to double, so 0.1f is stored as 0.10000000149011612, and toJson writes
	 * that value.
	 */
	public PluginBillNode(String title, float accountMoney) {
		this.title = title;
		this.amount = accountMoney;
	}

	public PluginBillNode(JSONObject json) {
		if (json != null) {
			title = json.optString("t");
			// optDouble gives NaN when "a" is missing or not numeric. toJson's put of NaN then
			// throws a JSONException, which is caught, leaving only "t" in the output.
			amount = json.optDouble("a");

		}

	}

	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("t", title);
			obj.put("a", amount);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public boolean isSelect() {
		return selected;
	}

	public void setSelect(boolean selected) {
		this.selected = selected;
	}

}
