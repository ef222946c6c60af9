/*
 * Parses a page of discussion-group members. "counts" is copied, and each element of "users"
 * becomes a GroupChatUserNode, whose own constructor applies the nickname fallback for remarks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//讨论组用户数组
public class GroupChatUserNodes {
	private ArrayList<GroupChatUserNode> users;
	private int counts;

	public GroupChatUserNodes() {
		super();
	}
	
	/**
	 * The argument must not be null. users is always replaced by a new list, which stays empty
	 * when "users" is missing or has no elements.
	 */
	public GroupChatUserNodes(JSONObject jsonObject){
		counts = jsonObject.optInt("counts");
		
		JSONArray usersJArray = jsonObject.optJSONArray("users");
		users = new ArrayList<GroupChatUserNode>();
		if (usersJArray != null && usersJArray.length() > 0) {
			for (int i = 0; i < usersJArray.length(); i++) {
				JSONObject userJObject = usersJArray.optJSONObject(i);
				GroupChatUserNode groupChatUserNode = new GroupChatUserNode(
						userJObject);
				users.add(groupChatUserNode);
			}
		}
	}

	public ArrayList<GroupChatUserNode> getGroupChatUserNode() {
		return users;
	}

	public void setGroupChatUserNode(ArrayList<GroupChatUserNode> users) {
		this.users = users;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

}
