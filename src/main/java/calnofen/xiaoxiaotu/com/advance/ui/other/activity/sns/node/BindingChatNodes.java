/*
 * Reads the array under the key "connents" and wraps each entry in a BindingChatNode, keeping the
 * server order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 当前账号的注册方式和绑定的账号列表
 */
public class BindingChatNodes implements Serializable {
    private ArrayList<BindingChatNode> bindingChatNodes = new ArrayList<BindingChatNode>();

    public BindingChatNodes() {
    }

    /**
     * The list starts empty and stays so when the object or the array is missing; an entry that is
     * not an object still yields a node with 0 and null fields, since BindingChatNode accepts
     * null.
     */
    public BindingChatNodes(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("connents");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    bindingChatNodes.add(new BindingChatNode(jsonArray.optJSONObject(i)));
                }
            }
        }
    }

    public ArrayList<BindingChatNode> getBindingChatNodes() {
        return bindingChatNodes;
    }
}
