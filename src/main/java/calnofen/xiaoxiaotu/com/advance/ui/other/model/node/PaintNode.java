/*
 * Models a painting as a node with a row id and a title; the JSON constructor reads "title" after
 * the base constructor has run.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import org.json.JSONObject;

public class PaintNode extends MainNode {
    public static String _ID = "_id";
    public static String TITLE = "title";
    private int paintRowId;
    private String title;

    public PaintNode() {
    }

    public PaintNode(JSONObject json) {
        super(json);
        if (json!=null) {
            this.title = json.optString("title");
        }
    }

    public int get_id() {
        return paintRowId;
    }

    public void set_id(int _id) {
        this.paintRowId = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
