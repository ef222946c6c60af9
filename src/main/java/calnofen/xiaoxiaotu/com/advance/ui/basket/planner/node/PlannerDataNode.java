/*
 * Maps one JSON item object onto plain fields plus an optional PlannerExtendNode built from its
 * "ext" child. It only reads JSON; no method writes the fields back.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import org.json.JSONObject;

/**
 * 具体数据（某个json对象）
 */

public class PlannerDataNode {
    private int                  id;
    private String               category;
    private String               name;
    private String               title;
    private String               url;
    private String               width;
    private String               height;
    private String               type;
    private String               subType;
    private PlannerExtendNode    plannerExtendNode;

    /**
     * With a null argument every field keeps its Java default (null strings, id 0, no extend
     * node), whereas a non-null object with missing keys yields "" strings and id 0.
     */
    public PlannerDataNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            // A non-numeric "id" also falls back to 0, since optInt returns the given default when
            // the value cannot be converted.
            this.id = jsonObject.optInt("id", 0);
            this.category = jsonObject.optString("category", "");
            this.name = jsonObject.optString("name", "");
            this.title = jsonObject.optString("title", "");
            this.url = jsonObject.optString("url", "");
            // Width and height are kept as the raw strings from the JSON, not parsed to numbers.
            this.width = jsonObject.optString("width", "");
            this.height = jsonObject.optString("height", "");
            this.type = jsonObject.optString("type", "");
            // The JSON key is "sub_type"; getSub_type and setSub_type expose this field.
            this.subType = jsonObject.optString("sub_type", "");
            // optJSONObject returns null both for a missing "ext" and for one that is not an
            // object, leaving plannerExtendNode null.
            JSONObject jsonObject2 = jsonObject.optJSONObject("ext");
            if (jsonObject2 != null) {
                this.plannerExtendNode = new PlannerExtendNode(jsonObject2);
            }
        }
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PlannerExtendNode getPlannerExtendNode() {
        return plannerExtendNode;
    }

    public void setPlannerExtendNode(PlannerExtendNode plannerExtendNode) {
        this.plannerExtendNode = plannerExtendNode;
    }

    public String getSub_type() {
        return subType;
    }

    public void setSub_type(String sub_type) {
        this.subType = sub_type;
    }

}
