/*
 * Parses one featured-diary feed response into a count, an optional editor widget, a list of
 * SnsNode from the status array and a list of HotTopicNode from hottopic.topics. The constructor
 * reads each part independently, so a missing key leaves only that part unset. adNodes is not read
 * from the JSON and gets a value only through setAdNodes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;

public class SnsHotDiaryNodes {


    /**
     * Taken from the counts key as sent, not from the size of snsNode.
     */
    private int counts;

    private SnsHotDiaryWidgetNode diaryWidgetNode;

    private ArrayList<SnsNode> snsNode;

    private AdStdNode adNodes;

    private ArrayList<HotTopicNode> hotTopicNodes;


    public SnsHotDiaryNodes() {
        super();
    }


    public SnsHotDiaryNodes(JSONObject jsonObject) {
        super();
        // A null object leaves all lists and nodes null and counts at 0.
        if (null != jsonObject) {
            this.counts = jsonObject.optInt("counts");
            JSONArray status = jsonObject.optJSONArray("status");
            JSONObject widgetJson = jsonObject.optJSONObject("widget");
            JSONObject hotTopicJson = jsonObject.optJSONObject("hottopic");

            // 热门话题
            if (hotTopicJson != null) {

                JSONArray topic = hotTopicJson.optJSONArray("topics");
                // The topic list is created whenever a hottopic object is present, even one with
                // no topics, so getHotTopicNodes returns null only when hottopic is missing.
                hotTopicNodes = new ArrayList<>();
                if (topic != null && topic.length() > 0)
                    for (int i = 0; i < topic.length(); i++) {
                        JSONObject topicJson = topic.optJSONObject(i);
                        hotTopicNodes.add(new HotTopicNode(topicJson));
                    }
            }


            // The widget node stays null when the response has no widget object.
            if (null != widgetJson) {
                diaryWidgetNode = new SnsHotDiaryWidgetNode(widgetJson);
            }
            // Always non-null once a JSON object was given: it is empty when status is missing or
            // empty and otherwise follows the array's order.
            snsNode = new ArrayList<SnsNode>();
            if (null != status && status.length() > 0) {
                for (int i = 0; i < status.length(); i++) {
                    JSONObject statusObj = status.optJSONObject(i);
                    snsNode.add(new SnsNode(statusObj));
                }
            }
        }
    }

    /**
     * 获取加精日记数组
     */
    public ArrayList<SnsNode> getSnsNode() {
        return snsNode;
    }

    public void setSnsNode(ArrayList<SnsNode> snsNode) {
        this.snsNode = snsNode;
    }

    /**
     * 获取包含多少加精日记
     */
    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    /**
     * 获取编辑器推荐内容
     */
    public SnsHotDiaryWidgetNode getDiaryWidgetNode() {
        return diaryWidgetNode;
    }

    public void setDiaryWidgetNode(SnsHotDiaryWidgetNode diaryWidgetNode) {
        this.diaryWidgetNode = diaryWidgetNode;
    }

    /**
     * 获取广告位
     */
    public AdStdNode getAdNodes() {
        return adNodes;
    }

    public void setAdNodes(AdStdNode adNodes) {
        this.adNodes = adNodes;
    }

    /**
     * 获取热门话题
     */
    public ArrayList<HotTopicNode> getHotTopicNodes() {
        return hotTopicNodes;
    }

    public void setHotTopicNodes(ArrayList<HotTopicNode> hotTopicNodes) {
        this.hotTopicNodes = hotTopicNodes;
    }
}
