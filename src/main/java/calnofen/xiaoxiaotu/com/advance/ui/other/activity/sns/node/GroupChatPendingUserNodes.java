/*
 * Parses a page of pending discussion-group join requests. "counts" is read as is, and each
 * element of "users" becomes a GroupChatPendingUserNode, in list order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//讨论组待审核用户数组
public class GroupChatPendingUserNodes {

	private ArrayList<GroupChatPendingUserNode> users;
	private int counts;

	public GroupChatPendingUserNodes() {
		super();
	}

	/**
	 * The argument must not be null, because optInt is called on it without a check. users is
	 * always a new list, and it stays empty when "users" is missing or empty.
	 */
	public GroupChatPendingUserNodes(JSONObject jsonObject) {

		counts = jsonObject.optInt("counts");

		JSONArray usersJsonArray = jsonObject.optJSONArray("users");
		users = new ArrayList<GroupChatPendingUserNode>();
		if (usersJsonArray != null && usersJsonArray.length() > 0) {
			for (int i = 0; i < usersJsonArray.length(); i++) {
				JSONObject userJObject = usersJsonArray.optJSONObject(i);
				GroupChatPendingUserNode groupChatPendingUserNode = new GroupChatPendingUserNode(
						userJObject);
				users.add(groupChatPendingUserNode);
			}
		}

	}

	public ArrayList<GroupChatPendingUserNode> getGroupChatPendingUserNode() {
		return users;
	}

	public void setGroupChatPendingUserNode(
			ArrayList<GroupChatPendingUserNode> users) {
		this.users = users;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

}
