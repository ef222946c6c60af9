/*
 * Describes one group category: its id, its name, an introduction, two icon strings and,
 * optionally, the groups it contains as an AllCatGroupsNodes. Everything is read leniently from a
 * JSON object, and a null object leaves every field unset.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONObject;

public class AllGroupNode {


    /**
     * Category id; 0 when the key is missing.
     */
    private int cid;
    private String cname;
    private String introduction;
    private String iconLarge;
    private String iconSmall;

    private AllCatGroupsNodes catGroupList;

    public AllGroupNode() {
    }

    public AllGroupNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            cid = jsonObject.optInt("cid");
            // Missing text keys become empty strings, so only the no-argument constructor or a
            // null object leaves these null.
            cname = jsonObject.optString("cname", "");
            introduction = jsonObject.optString("introduction", "");
            iconLarge = jsonObject.optString("icon_large", "");
            iconSmall = jsonObject.optString("icon_small", "");

            // catGroupList stays null when "cat_group_list" is missing or not an object, so
            // callers must check it before reading groups.
            JSONObject json = jsonObject.optJSONObject("cat_group_list");
            if (json != null) {
                catGroupList = new AllCatGroupsNodes(json);
            }
        }
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * The icon accessors use the snake_case JSON key names, while the fields use camelCase.
     */
    public String getIcon_large() {
        return iconLarge;
    }

    public void setIcon_large(String icon_large) {
        this.iconLarge = icon_large;
    }

    public String getIcon_small() {
        return iconSmall;
    }

    public void setIcon_small(String icon_small) {
        this.iconSmall = icon_small;
    }

    /**
     * Returns the nested category group list, which may be null as described above.
     */
    public AllCatGroupsNodes getCat_group_list() {
        return catGroupList;
    }

    public void setCat_group_list(AllCatGroupsNodes catGroupList) {
        this.catGroupList = catGroupList;
    }

}
