/*
 * Parses a JSON object string describing one directory of items: its id, name, title, VIP flag and
 * cover, plus an "items" array turned into PlannerDataNode objects in array order. Everything else
 * is accessors over those fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 一堆具体数据（一个总目录）
 */

public class PlannerDataNodes {
    private int                       id;
    private String                    name;
    private String                    title;
    /**
     * Read from the "isVip" key; false when that key is missing.
     */
    private boolean                   vip;
    private String                    cover;
    private ArrayList<PlannerDataNode> plannerDataNodes;

    /**
     * For input ActivityLib.isEmpty reports empty, or text that is not a JSON object, every field
     * keeps its default and plannerDataNodes stays null.
     */
    public PlannerDataNodes(String beautify) {
        if (!ActivityLib.isEmpty(beautify)) {
            try {
                JSONObject jsonObject = new JSONObject(beautify);
                this.id = jsonObject.optInt("id");
                this.name = jsonObject.optString("name");
                this.title = jsonObject.optString("title");
                this.vip = jsonObject.optBoolean("isVip");
                this.cover = jsonObject.optString("cover");
                JSONArray jsonArray = jsonObject.optJSONArray("items");
                // The list is created before the array check, so a parsed object without "items"
                // gives an empty list rather than null.
                plannerDataNodes = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element becomes null, and PlannerDataNode(null) then leaves
                        // all of that entry's fields at their defaults.
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                        PlannerDataNode plannerDataNode = new PlannerDataNode(jsonObject2);
                        plannerDataNodes.add(plannerDataNode);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null only when the constructor input was empty or unparsable; otherwise a list, possibly
     * empty.
     */
    public ArrayList<PlannerDataNode> getPlannerDataNodes() {
        return plannerDataNodes;
    }

    public void setPlannerDataNodes(ArrayList<PlannerDataNode> plannerDataNodes) {
        this.plannerDataNodes = plannerDataNodes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
