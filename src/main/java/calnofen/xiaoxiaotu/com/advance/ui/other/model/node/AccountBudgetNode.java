/*
 * A MainNode budget record whose mouth and budgetedCost values travel as JSON text. The JSON
 * constructor reads them from the string6 field and getSyncInfo writes the same two keys, so its
 * output can be read back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBudgetNode extends MainNode {

	public static final String _ID = "_id";
	/**
	 * These strings equal the keys read from string6 and written by getSyncInfo.
	 */
	public static String MOUTH = "mouth";
	public static String BUDGET_COST = "budgetedCost";
	private int recordId;
	private float budgetedCost;// 预算
	private String mouth;

	public AccountBudgetNode() {

	}

	public AccountBudgetNode(JSONObject obj) {
		super(obj);
		if (obj != null) {
			String extra_info = obj.optString("string6");
			try {
				// With an empty string6 or text that fails to parse, mouth stays null and
				// budgetedCost stays 0, and the error is swallowed.
				if (!TextUtils.isEmpty(extra_info)) {
					JSONObject object = new JSONObject(extra_info);
					this.mouth = object.optString("mouth");
					// A missing budgetedCost key gives NaN.
					this.budgetedCost = (float) object.optDouble("budgetedCost");
				}
			} catch (Exception e) {
			}
		}
	}

	public String getMouth() {
		return mouth;
	}

	public void setMouth(String mouth) {
		this.mouth = mouth;
	}

	public float getBudgetedCost() {
		return budgetedCost;
	}

	public void setBudgetedCost(float budgetedCost) {
		this.budgetedCost = budgetedCost;
	}
	/**
	 * @return the _id
	 */
	public int get_id() {
		return recordId;
	}

	/**
	 * @param _id
	 *            the _id to set
	 */
	public void set_id(int _id) {
		this.recordId = _id;
	}
	
	/**
	 * 获取同步信息
	 * 
	 * @return
	 */
	public String getSyncInfo() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("mouth", this.getMouth());
			// A NaN budgetedCost makes put throw, so the result then lacks this key; a null mouth
			// leaves the mouth key out.
			obj.put("budgetedCost", this.getBudgetedCost());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	@Override
	public String toString() {
		return "AccountBudgetNode{" +
				"_id=" + recordId +
				", budgetedCost=" + budgetedCost +
				", mouth='" + mouth + '\'' +
				'}';
	}
}
