/*
 * Holds one page of a topic list response: the total record count from "counts" and one TopicNode
 * for each entry of the "topics" array, kept in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取列表接口返回数据
 */
public class TopicNodes implements Serializable {

    private ArrayList<TopicNode> topics;//话题信息Topic；
    private int counts;// Int 总记录数

    /**
     * Starts with an empty list, unlike the JSON constructor, which may leave topics null.
     */
    public TopicNodes() {
        topics = new ArrayList<TopicNode>();
    }

    public TopicNodes(JSONObject jsonObject) {
        counts = jsonObject.optInt("counts");
        JSONArray listTopicJsonArray = jsonObject.optJSONArray("topics");
        // With "topics" missing or empty the list is never created, so getTopics returns null for
        // such a response.
        if (listTopicJsonArray != null && listTopicJsonArray.length() > 0) {
            topics = new ArrayList<TopicNode>();
            for (int n = 0; n < listTopicJsonArray.length(); n++) {
                // A non-object entry makes optJSONObject return null, which TopicNode accepts,
                // adding a node with default values.
                TopicNode node = new TopicNode(listTopicJsonArray.optJSONObject(n));
                topics.add(node);
            }
        }
    }

    /**
     * @return the topics
     */
    public ArrayList<TopicNode> getTopics() {
        return topics;
    }

    /**
     * @param topics the topics to set
     */
    public void setTopics(ArrayList<TopicNode> topics) {
        this.topics = topics;
    }

    /**
     * @return the counts
     */
    public int getCounts() {
        return counts;
    }

    /**
     * @param counts the counts to set
     */
    public void setCounts(int counts) {
        this.counts = counts;
    }

}
