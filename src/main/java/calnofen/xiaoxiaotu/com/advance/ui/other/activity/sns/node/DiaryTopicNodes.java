/*
 * Holds a count and a list of DiaryTopicMode, parsed from a JSON object's "counts" and "topics"
 * keys.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiaryTopicNodes implements Serializable{

	private int counts;
	private ArrayList<DiaryTopicMode> diaryTopicModes;
	
	public DiaryTopicNodes() {
	}
	/**
	 * counts is taken straight from the payload and is not derived from the list size. The list
	 * stays null when "topics" is absent, is not an array or is empty, so getDiaryTopicModes can
	 * return null.
	 */
	public DiaryTopicNodes(JSONObject jsonObject) {
		this.counts = jsonObject.optInt("counts");
		JSONArray array = jsonObject.optJSONArray("topics");
		if(array != null && array.length() > 0) {
			diaryTopicModes = new ArrayList<DiaryTopicMode>();
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					DiaryTopicMode mode = new DiaryTopicMode(array.optJSONObject(i));
					diaryTopicModes.add(mode);
				}
			}
		}
	}
	
	public ArrayList<DiaryTopicMode> getDiaryTopicModes() {
		return diaryTopicModes;
	}

	public void setDiaryTopicModes(ArrayList<DiaryTopicMode> diaryTopicModes) {
		this.diaryTopicModes = diaryTopicModes;
	}

	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	
}
