/*
 * Holds one page of mixed topic and post entries parsed from a JSON object, plus the object's
 * counts value. Each element of "list" becomes a TopicNode or an SnsNode according to its type, in
 * response order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;

public class NewGroupListNodes implements Serializable {

    private int counts;
    private List<Object> list;

    public NewGroupListNodes() {  // 兼容话题和帖子列表数据
        list = new ArrayList<>();
    }

    /**
     * counts falls back to 0 through optInt. list stays null when "list" is missing or empty,
     * unlike the no-argument constructor, so callers of getList must handle null.
     */
    public NewGroupListNodes(JSONObject jsonObject) {
        counts = jsonObject.optInt("counts");
        JSONArray jsonArray = jsonObject.optJSONArray("list");
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject listItem = jsonArray.optJSONObject(i);
                if (listItem != null) {
                    // optInt yields 0 when "type" is absent, so an untyped entry is parsed as a
                    // topic. Types other than 0 and 1, and elements that are not objects, are
                    // dropped.
                    int type = listItem.optInt("type");
                    if (type == 0) { // 话题
                        TopicNode topicNode = new TopicNode(listItem);
                        list.add(topicNode);
                    } else if (type == 1) { // 帖子
                        SnsNode snsNode = new SnsNode(listItem);
                        list.add(snsNode);
                    }
                }

            }
        }
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
