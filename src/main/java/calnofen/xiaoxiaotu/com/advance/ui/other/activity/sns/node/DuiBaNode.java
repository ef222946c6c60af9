/*
 * Carries one URL string read from the "url" key of a JSON object. A null object leaves url null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class DuiBaNode implements Serializable {

	private String url;

	public DuiBaNode() {
	}

	public DuiBaNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			url = jsonObject.optString("url");
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
