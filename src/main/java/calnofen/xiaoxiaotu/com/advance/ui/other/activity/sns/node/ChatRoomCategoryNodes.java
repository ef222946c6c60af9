/*
 * Parses a category list response: counts is read as given, without comparing it to the array
 * length, and each element of the categories array becomes a ChatRoomCategoryNode in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*聊天室分类*/

public class ChatRoomCategoryNodes {
    private int counts;
    private ArrayList<ChatRoomCategoryNode> categoryNodes;

    public ChatRoomCategoryNodes(JSONObject json) {
        if (null != json) {
            this.counts = json.optInt("counts");
            JSONArray jsonArray = json.optJSONArray("categories");
            // The list is created before the array check, so a missing or empty categories array
            // yields an empty list; only a null json leaves the getter returning null.
            categoryNodes = new ArrayList<ChatRoomCategoryNode>();
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element gives null here, and the node constructor then yields
                    // an all-default node, so the list length always equals the array length.
                    JSONObject tempJson = jsonArray.optJSONObject(i);
                    ChatRoomCategoryNode chatRoomNode = new ChatRoomCategoryNode(tempJson);
                    categoryNodes.add(chatRoomNode);
                }
            }
        }
    }

    public ArrayList<ChatRoomCategoryNode> getChatRoomCategoryNodes() {
        return categoryNodes;
    }

    public void setChatRoomCategoryNodes(ArrayList<ChatRoomCategoryNode> categoryNodes) {
        this.categoryNodes = categoryNodes;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

}
