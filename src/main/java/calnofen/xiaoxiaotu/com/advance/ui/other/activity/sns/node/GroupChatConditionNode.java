/*
 * Reads the "conditions" array of a JSON object into a list of GroupChatCondition, each holding a
 * name, an info text and an int result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 创建/升级讨论组的条件列表, 按服务器返回的顺序
 */
public class GroupChatConditionNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<GroupChatCondition> groupChatCondition = new ArrayList<GroupChatCondition>();

    public GroupChatConditionNode() {
    }

    /**
     * The list is created empty, so a missing object or array gives an empty list, never null;
     * every entry is wrapped, even one that is not an object.
     */
    public GroupChatConditionNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("conditions");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    groupChatCondition.add(new GroupChatCondition(jsonArray.optJSONObject(i)));
                }
            }
        }
    }

    public ArrayList<GroupChatCondition> getGroupChatCondition() {
        return groupChatCondition;
    }

    /**
     * 一个条件, result 为 1 表示已满足
     */
    public static class GroupChatCondition implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String info;
        private int result;

        /**
         * A null object leaves name and info null and result 0; an object without "result" also
         * reads 0, so such a condition counts as not met.
         */
        public GroupChatCondition(JSONObject jsonObject) {
            if (jsonObject != null) {
                name = jsonObject.optString("name");
                info = jsonObject.optString("info");
                result = jsonObject.optInt("result");
            }
        }

        public String getName() {
            return name;
        }

        public String getInfo() {
            return info;
        }

        public int getResult() {
            return result;
        }
    }
}
