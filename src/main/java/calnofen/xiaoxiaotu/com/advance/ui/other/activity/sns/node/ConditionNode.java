/*
 * Holds one group requirement check as three strings read from a JSON object. optString turns a
 * missing key into an empty string, and a null object leaves all three fields null. result is kept
 * as text, so a JSON boolean false arrives as the string "false".
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class ConditionNode implements Serializable{


    private static final long serialVersionUID = 1L;
    /**
     * name : 头像
     * info : 修改头像才符合群组要求
     * result : false
     */

    private String name;
    private String info;
    private String result;

    /**
     * Accepts null, so callers may pass an optJSONObject result straight in.
     */
    public ConditionNode(JSONObject object) {
        if (null != object) {
            this.name = object.optString("name");
            this.info = object.optString("info");
            this.result = object.optString("result");
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
