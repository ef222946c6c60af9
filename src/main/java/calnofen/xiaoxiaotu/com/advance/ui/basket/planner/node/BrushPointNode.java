/*
 * Stores one point of a brush stroke in screen coordinates. It converts from and to stored
 * coordinates using the width ratio that PlannerUtil.getWidthRatio returns for the application
 * context.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;

public class BrushPointNode implements Serializable {

    private float x;
    private float y;

    public BrushPointNode(JSONObject json_obj) {
        if (json_obj != null) {
            // Both x and y are scaled by the width ratio. They arrive as strings, so a missing or
            // non-numeric value makes Float.parseFloat throw NumberFormatException. For example,
            // "100" with a ratio of 1.5 becomes 150.
            this.x = Float.parseFloat(json_obj.optString("x")) * PlannerUtil.getWidthRatio(FApplication.appContext);
            this.y = Float.parseFloat(json_obj.optString("y")) * PlannerUtil.getWidthRatio(FApplication.appContext);
        }
    }

    public BrushPointNode() {

    }

    public JSONObject toJson() {
        JSONObject json_obj = new JSONObject();
        try {
            // Dividing by the ratio undoes the constructor's scaling, and the int cast truncates
            // toward zero: x = 151 with a ratio of 1.5 gives 100.67, which is written as "100".
            json_obj.put("x", String.valueOf((int) (x / PlannerUtil.getWidthRatio(FApplication.appContext))));
            json_obj.put("y", String.valueOf((int) (y / PlannerUtil.getWidthRatio(FApplication.appContext))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_obj;
    }

    /**
     * Takes coordinates already in screen space; no scaling is applied.
     */
    public BrushPointNode(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }


    @Override
    public String toString() {
        return "BrushPointNode{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
