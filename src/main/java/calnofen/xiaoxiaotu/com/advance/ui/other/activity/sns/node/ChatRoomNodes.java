/*
 * Parses a room list response: counts is taken as given, separately from the rooms array, and each
 * array element becomes a ChatRoomNode in the same order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomNodes {

    private int counts;
    private ArrayList<ChatRoomNode> chatRoomNodes;

    /**
     * Leaves chatRoomNodes null until setChatRoomNodes is called.
     */
    public ChatRoomNodes() {

    }

    public ChatRoomNodes(JSONObject json) {
        if (null != json) {
            this.counts = json.optInt("counts");
            JSONArray jsonArray = json.optJSONArray("rooms");
            // Created before the array is checked, so a missing or empty rooms array yields an
            // empty list rather than null; a non-object entry still adds a default ChatRoomNode.
            chatRoomNodes = new ArrayList<ChatRoomNode>();
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJson = jsonArray.optJSONObject(i);
                    ChatRoomNode chatRoomNode = new ChatRoomNode(tempJson);
                    chatRoomNodes.add(chatRoomNode);
                }
            }

        }
    }

    public ArrayList<ChatRoomNode> getChatRoomNodes() {
        return chatRoomNodes;
    }

    public void setChatRoomNodes(ArrayList<ChatRoomNode> chatRoomNodes) {
        this.chatRoomNodes = chatRoomNodes;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }


}
