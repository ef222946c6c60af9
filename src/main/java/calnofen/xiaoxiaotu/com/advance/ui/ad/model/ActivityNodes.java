/*
 * Turns a JSON array into a list of ActivityNode objects, one per element, in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityNodes implements Serializable{

	private ArrayList<ActivityNode> activityList;
	private static final long serialVersionUID = 1L;

	/**
	 * A null or empty array leaves activityList null rather than empty, so callers must check for
	 * null. An element that is not an object makes optJSONObject return null, which yields an
	 * ActivityNode with all fields null.
	 */
	public ActivityNodes(JSONArray json) {

		if (json != null && json.length() > 0) {
			int size = json.length();
			activityList = new ArrayList<ActivityNode>();

			for (int i = 0; i < size; i++) {

				JSONObject p = json.optJSONObject(i);

				ActivityNode mActivityNode = new ActivityNode(p);

				activityList.add(mActivityNode);
			}

		}

	}

	public ArrayList<ActivityNode> getActivityList() {

		return activityList;
	}

	public void setActivityList(ArrayList<ActivityNode> activityList) {

		this.activityList = activityList;
	}

}
