/*
 * Models a plan item as a node with content, completion type, remind status, two view flags and an
 * event color. A color arrives either as an old integer, which oldColorToNew maps to a hex string
 * through two parallel resource arrays, or directly as that string. The JSON constructor and
 * parseExtend both apply this rule to a nested JSON string. getSyncInfo adds the hex string to the
 * base sync data, and extendInfo writes only that string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PlanNode extends MainNode implements Serializable {

    public static String _ID = "_id";
    public static String CONTENT = "content";
    public static String COMPLETE_TYPE = "complete_type";
    public static String REMIND_STATUS = "remind_status";
    private int planRowId;
    private int completeType;
    private int remindStatus;
    /**
     * firstNode and customNode are set only through their setters; copy, beCompare and the sync
     * methods do not use them.
     */
    private boolean firstNode;
    private boolean customNode;
    /**
     * Old-style integer color, where 0 means none; in that case newEventColor comes straight from
     * the stored string.
     */
    private int eventColor;
    private String newEventColor;
    private String content = "";

    public PlanNode() {
    }

    /**
     * The JSON keys "string3" and "string4" hold the completion type and remind status as
     * integers. "string6" holds a nested object with the color fields, and any failure while
     * parsing it is swallowed, leaving both color fields unset.
     */
    public PlanNode(JSONObject json) {
        super(json);
        if (json!=null) {
            this.content = json.optString("content");
            this.completeType = json.optInt("string3");
            this.remindStatus = json.optInt("string4");
            String s6 = json.optString("string6");

            try {
                if (!TextUtils.isEmpty(s6)) {
                    JSONObject object = new JSONObject(s6);
                    this.eventColor = object.optInt("event_color", 0);
                    // A nonzero old color takes precedence over any stored "new_event_color".
                    if (this.eventColor != 0) {
                        this.newEventColor = oldColorToNew(this.eventColor);
                    } else {
                        this.newEventColor = object.optString("new_event_color");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Finds the position of color in event_color_array and converts the entry at the same position
     * of new_event_color_array with ColorUtil.rgbToHex. If color equals the third entry, the third
     * new entry is used. An unmatched color falls back to the first entry, so the arrays must be
     * parallel and the second must be non-empty. Resources are read through the application
     * context.
     */
    public String oldColorToNew(int color) {
        int[] colorsArray = FApplication.appContext.getResources().getIntArray(R.array.event_color_array);
        String[] arr = FApplication.appContext.getResources().getStringArray(R.array.new_event_color_array);
        for (int i = 0; i < colorsArray.length; i++) {
            if (colorsArray[i] == color) {
                return ColorUtil.rgbToHex(arr[i]);
            }
        }
        return ColorUtil.rgbToHex(arr[0]);
    }


    public int get_id() {
        return planRowId;
    }

    public void set_id(int _id) {
        this.planRowId = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getComplete_type() {
        return completeType;
    }

    public void setComplete_type(int complete_type) {
        this.completeType = complete_type;
    }

    public int getRemind_status() {
        return remindStatus;
    }

    public void setRemind_status(int remind_status) {
        this.remindStatus = remind_status;
    }

    public boolean isFirstNode() {
        return firstNode;
    }

    public void setIsFirstNode(boolean firstNode) {
        this.firstNode = firstNode;
    }

    public boolean isCustomNode() {
        return customNode;
    }

    public void setIsCustomNode(boolean customNode) {
        this.customNode = customNode;
    }

    public int getEvent_color() {
        return eventColor;
    }

    public void setEvent_color(int event_color) {
        this.eventColor = event_color;
    }

    public String getNew_event_color() {
        return newEventColor;
    }

    public void setNew_event_color(String new_event_color) {
        this.newEventColor = new_event_color;
    }

    /**
     * The returned node is a fresh PlanNode filled by super.copy and then given the plan fields,
     * including both color forms. firstNode and customNode are not transferred.
     */
    @Override
    public Object copy(Object nodeObj) {
        super.copy(nodeObj);
        PlanNode node = (PlanNode) super.copy(new PlanNode());
        node.set_id(planRowId);
        node.setContent(content);
        node.setComplete_type(completeType);
        node.setRemind_status(remindStatus);
        node.setEvent_color(eventColor);
        node.setNew_event_color(newEventColor);
        return node;
    }

    /**
     * Compares content by hash code and the hex color with TextUtils.equals, so null matches only
     * null; the old integer color is not compared. All of these must match before the base
     * comparison decides. The argument must be a PlanNode.
     */
    @Override
    public boolean beCompare(MainNode node) {
        if (node == null) {
            return false;
        } else {
            PlanNode planNode = (PlanNode) node;
            if (content.hashCode() != planNode.getContent().hashCode()) {
                return false;
            } else if (completeType != planNode.getComplete_type()) {
                return false;
            } else if (remindStatus != planNode.getRemind_status()) {
                return false;
            } else if (!TextUtils.equals(newEventColor, planNode.getNew_event_color())) {
                return false;
            }
        }
        return super.beCompare(node);
    }


    /**
     * Starts from the base sync JSON, or from an empty object if that string does not parse, and
     * adds "new_event_color"; a failure to add it is ignored.
     */
    public String getSyncInfo() {
        JSONObject json;
        try {
            json = new JSONObject(super.syncInfo());
        } catch (Exception e) {
            json = new JSONObject();
        }
        try {
            json.put("new_event_color", newEventColor);
        } catch (Exception e) {}

        return json.toString();
    }

    /**
     * Applies the same color rule as the JSON constructor to an extension string. An empty or
     * unparseable value leaves both color fields as they were.
     */
    @Override
    public void parseExtend(String value) {
        if (!ActivityLib.isEmpty(value)) {
            JSONObject object = null;
            try {
                object = new JSONObject(value);
            } catch (Exception e) {
            }
            if (object != null) {
                this.eventColor = object.optInt("event_color");
                if (this.eventColor != 0) {
                    this.newEventColor = oldColorToNew(eventColor);
                } else {
                    this.newEventColor = object.optString("new_event_color");
                }
            }
        }
    }

    /**
     * Writes only the hex color. parseExtend reads it back through its "new_event_color" branch,
     * because "event_color" is absent and optInt returns 0.
     */
    @Override
    public String extendInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("new_event_color", getNew_event_color());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
