/*
 * Parses a JSON array of paper groups into PlannerPaperNodes, and toString writes the same array
 * shape back. getPapers reads only the group ids from such an array.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PlannerPaperNodess implements Serializable {
	private ArrayList<PlannerPaperNodes> plannerPaperNodes;

	public PlannerPaperNodess(String json) {
		if (!ActivityLib.isEmpty(json)) {
			try {
				JSONArray array = new JSONArray(json);
				plannerPaperNodes = new ArrayList<PlannerPaperNodes>();
				for (int i = 0; i < array.length(); i++) {
					// Each element is cast to JSONObject, so the array must hold only objects.
					// Each one is turned back into text for the PlannerPaperNodes constructor.
					JSONObject object = (JSONObject) array.get(i);
					PlannerPaperNodes stickerNodes = new PlannerPaperNodes(object.toString());
					plannerPaperNodes.add(stickerNodes);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaced with a new list on every getPapers call, so lists returned earlier are not changed
	 * by later calls.
	 */
	private static ArrayList<Integer> paperIds;

	/**
	 * Returns the non-zero group ids in array order, or null for empty or unparseable input. A
	 * JSON error partway through returns null even if earlier ids were found.
	 */
	public static ArrayList<Integer> getPapers(String json) {
		if (ActivityLib.isEmpty(json)) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			paperIds = new ArrayList<Integer>();
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = (JSONObject) array.get(i);
				int paperId = PlannerPaperNodes.getPaperId(object
						.toString());
				if (paperId != 0) {
					paperIds.add(paperId);
				}
			}
			return paperIds;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String toString() {
		JSONArray array = new JSONArray();
		if (plannerPaperNodes != null) {
			int size = plannerPaperNodes.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					array.put(plannerPaperNodes.get(i).toJson());
				}
			}
		}
		return array.toString();
	}

	public ArrayList<PlannerPaperNodes> getPlannerPaperNodes() {
		return plannerPaperNodes;
	}

	public void setPlannerPaperNodes(
			ArrayList<PlannerPaperNodes> plannerPaperNodes) {
		this.plannerPaperNodes = plannerPaperNodes;
	}
}
