/*
 * Represents one brush group: an id, name, title, VIP flag, cover and the BrushNode items under
 * "items". The String constructor parses the JSON text and builds each item with
 * BrushNode(JSONObject). toJson reverses this and delegates each item to BrushNode.toJson.
 * getBrushId is a lighter path that extracts only the group id, and BrushNodess.getBrushs uses it
 * to collect ids without building any items. The selected flag is set only through setSelected and
 * never appears in the JSON.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class BrushNodes implements Serializable {

    private String name;
    private int id;
    private String title;
    private ArrayList<BrushNode> brushNodes;
    private boolean selected;
    private boolean vip;
    private String cover;

    /**
     * Groups are equal when their ids match, whatever their items or names.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BrushNodes) {
            BrushNodes other = (BrushNodes) o;
            return this.id == other.id;
        }
        return super.equals(o);
    }

    public BrushNodes() {

    }

    /**
     * Text that ActivityLib.isEmpty rejects, or text that is not a JSON object, leaves all fields
     * at their defaults, and the JSONException is printed rather than thrown. brushNodes stays
     * null when "items" is absent but becomes an empty list when "items" is an empty array.
     */
    public BrushNodes(String json) {
        if (!ActivityLib.isEmpty(json)) {
            try {
                JSONObject json_obj = new JSONObject(json);

                this.id = json_obj.optInt("id", 0);
                this.name = json_obj.optString("name");
                this.title = json_obj.optString("title");
                this.vip = json_obj.optBoolean("isVip");
                this.cover = json_obj.optString("cover");

                JSONArray jsonArray = json_obj.optJSONArray("items");
                if (jsonArray != null) {
                    this.brushNodes = new ArrayList<>();
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array; for example, [{"id":1}, 5, {"id":2}] yields two nodes.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemJson = jsonArray.optJSONObject(i);
                        if (itemJson != null) {
                            BrushNode node = new BrushNode(itemJson);
                            this.brushNodes.add(node);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 for empty or malformed text and when "id" is missing, which is why
     * BrushNodess.getBrushs treats 0 as "no id". The value passes through a temporary StickerNodes
     * via setId and getId before it is returned.
     */
    public static int getBrushId(String json) {
        int brushId = 0;
        if (!ActivityLib.isEmpty(json)) {
            StickerNodes sticker_nodes = new StickerNodes();
            try {
                JSONObject json_obj = new JSONObject(json);
                sticker_nodes.setId(json_obj.optInt("id"));
                brushId = sticker_nodes.getId();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return brushId;
    }


    /**
     * "items" is always written, as an empty array when brushNodes is null or empty, so re-parsing
     * the output with the String constructor gives an empty list rather than null.
     */
    public JSONObject toJson() {

        JSONObject json_obj = null;
        try {
            json_obj = new JSONObject();

            json_obj.put("id", this.id);
            json_obj.put("name", this.name);
            json_obj.put("title", this.title);
            json_obj.put("isVip", this.vip);
            json_obj.put("cover", this.cover);
            JSONArray jsonArray = new JSONArray();
            if (this.brushNodes != null) {
                int size = this.brushNodes.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        BrushNode node = this.brushNodes.get(i);
                        jsonArray.put(node.toJson());
                    }
                }

            }
            json_obj.put("items", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json_obj;
    }

    public ArrayList<BrushNode> getBrushNodes() {
        return brushNodes;
    }

    public void setBrushNodes(ArrayList<BrushNode> brushNodes) {
        this.brushNodes = brushNodes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean isSelected() {
        return selected;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Returns the first item when Util.listIsValid accepts the list, otherwise null, so callers
     * must handle null.
     */
    public BrushNode getFirst() {
        if (Util.listIsValid(brushNodes)) {
            return brushNodes.get(0);
        }
        return null;

    }
}
