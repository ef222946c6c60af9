/*
 * Holds the groups under one category: the group count sent by the server and the parsed GroupNode
 * list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 分类下的群组节点
 */
public class AllCatGroupsNodes {

    /**
     * Copied from the JSON and never checked against the list size, so the two can differ.
     */
    private int counts;//群组数量
    private ArrayList<GroupNode> groups;//群组列表

    public AllCatGroupsNodes() {
    }

    public AllCatGroupsNodes(JSONObject jsonObject) {
        if(jsonObject!=null){
            counts = jsonObject.optInt("counts");

            JSONArray jsonArray = jsonObject.optJSONArray("groups");

            // Created whenever the object is non-null, so groups is an empty list rather than null
            // when "groups" is missing; the no-argument constructor leaves it null.
            groups = new ArrayList<>();

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element comes back as null and is passed to GroupNode as it is.
                    JSONObject json = jsonArray.optJSONObject(i);
                    groups.add(new GroupNode(json));
                }
            }
        }
    }

    public ArrayList<GroupNode> getCatGroupNode() {
        return groups;
    }

    public void setCatGroupNode(ArrayList<GroupNode> catGroupNode) {
        this.groups = catGroupNode;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
