/*
 * Converts a discussion-group list between JSON and objects. The JSONObject constructor reads
 * "counts" and builds one GroupChatNode for each element of "groups". toJson writes the same two
 * keys back, so its output can be passed to that constructor again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//讨论组
public class GroupChatNodes{
	private ArrayList<GroupChatNode> groups;
	private int counts;
	
	public GroupChatNodes() {
		super();
	}
	
	/**
	 * A null argument sets nothing, which leaves groups null and counts 0. Otherwise groups is
	 * always a new list, and it stays empty when "groups" is missing or has no elements.
	 */
	public GroupChatNodes(JSONObject jsonObject){
		if(jsonObject!=null){
			counts = jsonObject.optInt("counts");
			
			JSONArray groupJArray = jsonObject.optJSONArray("groups");
			groups = new ArrayList<GroupChatNode>();
			if(groupJArray!=null&&groupJArray.length()>0){
				for(int i=0;i<groupJArray.length();i++){
					JSONObject groupJObject = groupJArray.optJSONObject(i);
					GroupChatNode groupChatNode = new GroupChatNode(groupJObject);
					groups.add(groupChatNode);
				}
			}
		}
	}

	public ArrayList<GroupChatNode> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<GroupChatNode> groups) {
		this.groups = groups;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}
	
	public JSONObject toJson() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("counts", counts);
			JSONArray jsonArray = new JSONArray();
			// A null groups list still produces an empty "groups" array, so both keys are always
			// written unless a JSONException stops the puts.
			if (groups != null) {
				int size = groups.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						GroupChatNode groupChatNode = groups.get(i);
						jsonArray.put(groupChatNode.toJson());
					}
				}
			}
			
			jsonObject.put("groups", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}
}
