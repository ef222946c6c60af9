/*
 * Models one plan item, a title plus a finished flag, and maps it to JSON keys "t" and "f".
 * PluginPlanNodes creates and serializes lists of these.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个具体的计划
 *
 */
public class PluginPlanNode implements Serializable {

    /**
     * Values for finished; a missing "f" reads as 0 through optInt, which is UNFINISHED.
     */
    public final static int UNFINISHED = 0;
    public final static int FINISHED = 1;

    private String title;
    /**
     * Selection state is neither written to nor read from JSON, so every node parsed from JSON
     * starts unselected.
     */
    private boolean select;
    private int finished;

    public PluginPlanNode() {
    }

    public PluginPlanNode(String title, int finished) {
        this.title = title;
        this.finished = finished;
    }

    public PluginPlanNode(JSONObject jsonObject) {
        if (jsonObject != null) {

            this.title = jsonObject.optString("t");
            this.finished = jsonObject.optInt("f");
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value stores nothing, so a null title leaves "t" out, and
            // reading it back then yields an empty string.
            jsonObject.put("t", title);
            jsonObject.put("f", finished);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
