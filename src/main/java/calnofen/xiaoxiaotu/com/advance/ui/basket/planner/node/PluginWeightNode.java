/*
 * Wraps a single weight value stored under the JSON key "w". StickerNode reads it from "pd" when
 * the sub type is "weights".
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体重
 *
 */
public class PluginWeightNode implements Serializable {

    private float weight;

    public PluginWeightNode() {
    }

    public PluginWeightNode(float weight) {
        this.weight = weight;
    }

    public PluginWeightNode(JSONObject jsonObject) {
        if (jsonObject != null) {

            // optDouble returns NaN for a missing or non-numeric "w", so the weight then becomes
            // Float.NaN.
            this.weight = (float) jsonObject.optDouble("w");
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A NaN or infinite weight makes put throw JSONException; the catch below handles it,
            // and the result then has no "w".
            jsonObject.put("w", this.weight);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
