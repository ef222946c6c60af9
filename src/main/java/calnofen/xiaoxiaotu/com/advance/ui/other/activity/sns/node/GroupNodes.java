/*
 * Parses a page of groups. "counts" is copied, and each element of "groups" becomes a GroupNode,
 * in order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupNodes {
	private ArrayList<GroupNode> groups;
	private int counts;
	
	
	public GroupNodes() {
		super();
	}

	/**
	 * The argument must not be null. groups is always a new list, and it stays empty when "groups"
	 * is missing. A non-object element reaches GroupNode as null, which gives an empty node.
	 */
	public GroupNodes(JSONObject jsonObject){
		counts = jsonObject.optInt("counts");
		
		JSONArray groupJSONArray = jsonObject.optJSONArray("groups");
		groups = new ArrayList<GroupNode>();
		if(groupJSONArray!=null&&groupJSONArray.length()>0){
			for(int i=0;i<groupJSONArray.length();i++){
				JSONObject topicJSONObject = groupJSONArray.optJSONObject(i);
				GroupNode node = new GroupNode(topicJSONObject);
				groups.add(node);
			}
			
		}
	}

	public ArrayList<GroupNode> getGroupNodes() {
		return groups;
	}

	public void setGroupNodes(ArrayList<GroupNode> groups) {
		this.groups = groups;
	}
	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}
	
}
