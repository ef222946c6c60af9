/*
 * Serializable title-and-action pair read from a JSON object, where missing keys become empty
 * strings through optString. The object must be non-null, since it is read without a check.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class SnsHotDiaryWidgetHeaderNode  implements Serializable {

	private static final long	serialVersionUID = 1L;

	private String title;
	private String action;

	public SnsHotDiaryWidgetHeaderNode(JSONObject jsonObject) {
		super();
		this.title = jsonObject
				.optString("title");
		this.action = jsonObject
				.optString("action");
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
}
