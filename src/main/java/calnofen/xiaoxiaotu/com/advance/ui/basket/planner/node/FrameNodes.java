/*
 * Represents one frame group with an id, name, title and its FrameNode items, built either from a
 * JSON object or from JSON text. Both constructors follow the same steps; the String form only
 * parses the text first. toJson writes id, name, title and items, delegating each item to
 * FrameNode.toJson, so its output has the shape the constructors read. downloadUrl and selected
 * are set only through setters and never appear in the JSON.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class FrameNodes implements Serializable {

    private String name;
    private int id;
    private String title;
    private String downloadUrl;
    private ArrayList<FrameNode> frameNodes;
    private boolean selected;

    public FrameNodes() {

    }

    /**
     * Groups are equal when their ids match, whatever their items.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FrameNodes) {
            FrameNodes other = (FrameNodes) o;
            return this.id == other.id;
        }
        return super.equals(o);
    }

    /**
     * A null object leaves all fields at their defaults and frameNodes null. Entries in "items"
     * that are not objects are skipped. With no "items" key the list stays null, while an empty
     * array gives an empty list.
     */
    public FrameNodes(JSONObject json_obj) {

        if (json_obj != null) {
            this.id = json_obj.optInt("id", 0);
            this.name = json_obj.optString("name");
            this.title = json_obj.optString("title");
            JSONArray jsonArray = json_obj.optJSONArray("items");
            if (jsonArray != null) {
                this.frameNodes = new ArrayList<FrameNode>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJson = jsonArray.optJSONObject(i);
                    if (itemJson != null) {
                        FrameNode node = new FrameNode(itemJson);
                        this.frameNodes.add(node);
                    }

                }
            }
        }
    }

    /**
     * Text that ActivityLib.isEmpty rejects, or that is not a JSON object, leaves everything at
     * its defaults; the JSONException is printed, not thrown.
     */
    public FrameNodes(String json) {
        if (!ActivityLib.isEmpty(json)) {
            try {
                JSONObject json_obj = new JSONObject(json);

                this.id = json_obj.optInt("id");
                this.name = json_obj.optString("name");
                this.title = json_obj.optString("title");

                JSONArray jsonArray = json_obj.optJSONArray("items");
                if (jsonArray != null) {
                    this.frameNodes = new ArrayList<FrameNode>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemJson = jsonArray.optJSONObject(i);
                        if (itemJson != null) {
                            FrameNode node = new FrameNode(itemJson);
                            this.frameNodes.add(node);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "items" is always written, as [] when frameNodes is null or empty, so re-parsing gives an
     * empty list rather than null. A JSONException is printed and the partly filled object is
     * returned.
     */
    public JSONObject toJson() {

        JSONObject json_obj = null;
        try {
            json_obj = new JSONObject();

            json_obj.put("id", this.id);
            json_obj.put("name", this.name);
            json_obj.put("title", this.title);
            JSONArray jsonArray = new JSONArray();
            if (this.frameNodes != null) {
                int size = this.frameNodes.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        FrameNode node = this.frameNodes.get(i);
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

    public ArrayList<FrameNode> getFrameNodes() {
        return frameNodes;
    }

    public void setFrameNodes(ArrayList<FrameNode> frameNodes) {
        this.frameNodes = frameNodes;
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * getDownload_url and setDownload_url read and write downloadUrl, which neither constructor
     * fills.
     */
    public String getDownload_url() {
        return downloadUrl;
    }

    public void setDownload_url(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
