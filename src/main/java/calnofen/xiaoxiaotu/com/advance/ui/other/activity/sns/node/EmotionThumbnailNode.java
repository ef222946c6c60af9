/*
 * Holds two thumbnail strings read from the keys "s" and "m" and exposed as thumbnail_s and
 * thumbnail_m. A null object leaves both null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class EmotionThumbnailNode implements Serializable {

	private String thumbnailS;
	private String thumbnailM;

	public EmotionThumbnailNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			thumbnailS = jsonObject.optString("s");
			thumbnailM = jsonObject.optString("m");
		}
	}

	public String getThumbnail_s() {
		return thumbnailS;
	}

	public void setThumbnail_s(String thumbnailS) {
		this.thumbnailS = thumbnailS;
	}

	public String getThumbnail_m() {
		return thumbnailM;
	}

	public void setThumbnail_m(String thumbnailM) {
		this.thumbnailM = thumbnailM;
	}

}
