/*
 * Reads the "chats" array of a JSON object into a list of GroupChatDetailNode in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

//讨论组聊天记录, 和单条记录一样从 "chats" 数组读
public class GroupChatDetailNodes implements Serializable {
	private ArrayList<GroupChatDetailNode> chatDetailNode = new ArrayList<GroupChatDetailNode>();

	public GroupChatDetailNodes() {
	}

	/**
	 * The list starts empty, so a missing object or array gives an empty list; a non-object entry
	 * becomes a node with default fields and PREPARE status.
	 */
	public GroupChatDetailNodes(JSONObject jsonObject) {
		if (jsonObject != null) {
			JSONArray array = jsonObject.optJSONArray("chats");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					chatDetailNode.add(new GroupChatDetailNode(array.optJSONObject(i)));
				}
			}
		}
	}

	public ArrayList<GroupChatDetailNode> getChatDetailNode() {
		return chatDetailNode;
	}
}
