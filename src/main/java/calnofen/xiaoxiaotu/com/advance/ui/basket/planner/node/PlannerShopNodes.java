/*
 * Groups shop items under one category. The JSONObject constructor reads cid, cname and the "data"
 * array of items; the String constructor parses JSON text and reads only "data". toJson writes the
 * items back under "data" using PlannerShopNode.toJson and leaves out cid and cname, so its output
 * fits the String constructor. The selected flag is client state that neither direction touches.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PlannerShopNodes {
    private int categoryId; // cid
    private String categoryName; // cname
    private ArrayList<PlannerShopNode> shopNodes;

    private boolean selected;// 是否被选中

    public PlannerShopNodes() {
    }

    // data
    public PlannerShopNodes(JSONObject json) {
        categoryId = json.optInt("cid");
        categoryName = json.optString("cname");
        JSONArray jsonArr = json.optJSONArray("data");
        shopNodes = new ArrayList<PlannerShopNode>();

        if (jsonArr != null && jsonArr.length() > 0) {
            for (int j = 0; j < jsonArr.length(); j++) {
                // An element that is not an object gives null. PlannerShopNode then builds a blank
                // item with id 0, and that item is still added.
                JSONObject jsonObject = jsonArr.optJSONObject(j);

                PlannerShopNode node = new PlannerShopNode(jsonObject);

                shopNodes.add(node);
            }

        }
    }

    public PlannerShopNodes(String jsonStr) {
        // For text that ActivityLib.isEmpty rejects, the list stays null, and cid and cname keep
        // their defaults of 0 and null.
        if (!ActivityLib.isEmpty(jsonStr)) {

            JSONObject json;
            try {
                json = new JSONObject(jsonStr);

                JSONArray jsonArr = json.optJSONArray("data");
                shopNodes = new ArrayList<PlannerShopNode>();

                if (jsonArr != null && jsonArr.length() > 0) {
                    for (int j = 0; j < jsonArr.length(); j++) {
                        JSONObject jsonObject = jsonArr.optJSONObject(j);

                        PlannerShopNode node = new PlannerShopNode(jsonObject);

                        shopNodes.add(node);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always returns an object with a "data" array. The array is empty when shopNodes is null or
     * empty.
     */
    public JSONObject toJson() {
        JSONObject obj = null;
        try {
            obj = new JSONObject();

            JSONArray jsonArr = new JSONArray();
            if (shopNodes != null) {
                int size = shopNodes.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        jsonArr.put(shopNodes.get(i).toJson());
                    }
                }
            }

            obj.put("data", jsonArr);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return obj;
    }

    public ArrayList<PlannerShopNode> getPlannerShopNode() {
        return shopNodes;
    }

    public void setPlannerShopNode(ArrayList<PlannerShopNode> shopNodes) {
        this.shopNodes = shopNodes;
    }

    public String getCname() {
        return categoryName;
    }

    public void setCname(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCid() {
        return categoryId;
    }

    public void setCid(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
