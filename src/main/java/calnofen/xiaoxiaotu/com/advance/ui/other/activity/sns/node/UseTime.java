/*
 * Holds a desc and ptime string pair read from a JSON object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class UseTime implements Serializable {

    private String desc;
    private String ptime;

    public UseTime() {

    }

    public UseTime(JSONObject jsonObject) {
        if (jsonObject != null) {
            // The explicit "" fallbacks match optString's own default for a missing key; only a
            // null argument leaves both fields null.
            desc = jsonObject.optString("desc", "");
            ptime = jsonObject.optString("ptime", "");
        }
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

}
