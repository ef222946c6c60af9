/*
 * Wraps a JSON array of home categories as a list of HomeCatNode, one per element, in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页分类
 */
public class HomeCatNodes implements Serializable {

	private ArrayList<HomeCatNode> homeCats;

	private static final long serialVersionUID = 1L;

	/**
	 * A null or empty array leaves homeCats null, not empty. A non-object element yields a
	 * HomeCatNode built from null, so all of its fields are null, itemNodes included.
	 */
	public HomeCatNodes(JSONArray json) {

		if (json != null && json.length() > 0) {
			int size = json.length();
			homeCats = new ArrayList<HomeCatNode>();

			for (int i = 0; i < size; i++) {

				JSONObject p = json.optJSONObject(i);

				HomeCatNode pNode = new HomeCatNode(p);

				homeCats.add(pNode);
			}

		}

	}

	public ArrayList<HomeCatNode> getHomeCats() {

		return homeCats;
	}

	public void setHomeCats(ArrayList<HomeCatNode> homeCats) {

		this.homeCats = homeCats;
	}

}
