/*
 * Holds one BMI record, read from a JSON object on top of the fields MainNode reads.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.node;

import org.json.JSONObject;

public class BmiNode extends MainNode {

    public static String _ID                 = "_id";

    public static String HEIGHT              = "height";
    public static String WEIGHT              = "weight";

    /**
     * Not read from JSON; it is set only through set_id.
     */
    private int          id;
    private float        height;
    private float        weight;

    public BmiNode(JSONObject json) {
        super(json);
        if (json != null) {
            // Height and weight come from the keys "string1" and "string2", not from the HEIGHT
            // and WEIGHT names. optDouble gives NaN for a missing or non-numeric key, and it stays
            // NaN as a float.
            height = (float) json.optDouble("string1");
            weight = (float) json.optDouble("string2");
        }

    }

    public BmiNode() {
    }

    public int get_id() {
        return id;
    }

    public void set_id(int _id) {
        this.id = _id;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

}
