/*
 * Holds an action URL and a share URL read from the "action_url" and "share_url" keys of a JSON
 * object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class DuibaShareNode implements Serializable {

	/**
	 * A fixed serial version keeps stored instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String actionUrl;
	private String shareUrl;

	public DuibaShareNode() {
	}

	/**
	 * A null object leaves both URLs null. A missing key gives optString's fallback rather than
	 * null.
	 */
	public DuibaShareNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			actionUrl = jsonObject.optString("action_url");
			shareUrl = jsonObject.optString("share_url");
		}

	}

	public String getAction_url() {
		return actionUrl;
	}

	public void setAction_url(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getShare_url() {
		return shareUrl;
	}

	public void setShare_url(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
