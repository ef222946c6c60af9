/*
 * Extends BrushPointNodes with the "cl", "dia" and "alpha" values, converting diameter and opacity
 * between their JSON form and the in-memory form on read and again on write.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;

/**
 * 具体绘制数据
 */

public class NitePenPointNodes extends BrushPointNodes {

    private static float alphaScale = 255f;
    private String      cl;
    private float       dia;
    private int         alpha;

    public NitePenPointNodes() {

    }

    /**
     * A missing "dia" or "alpha" makes optString return "", and Float.parseFloat then throws an
     * uncaught NumberFormatException.
     */
    public NitePenPointNodes(JSONObject jsonObject) {
        super(jsonObject);
        if (jsonObject != null) {
            this.cl = jsonObject.optString("cl");
            String diameter = jsonObject.optString("dia");
            this.dia = Float.parseFloat(diameter) * PlannerUtil.getWidthRatio(FApplication.appContext);
            String alpha = jsonObject.optString("alpha");
            // The cast truncates, so "0.5" becomes 127 (127.5 cut down), and toJson later writes
            // 127 / 255, about 0.498.
            this.alpha = (int) (Float.parseFloat(alpha) * alphaScale);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.put("cl", cl);
            // Undoes the constructor's width scaling: "3" read with a ratio of 2 is stored as 6
            // and written back as 3.
            jsonObject.put("dia", dia / PlannerUtil.getWidthRatio(FApplication.appContext));
            jsonObject.put("alpha", alpha / alphaScale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public float getDia() {
        return dia;
    }

    public void setDia(float dia) {
        this.dia = dia;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
