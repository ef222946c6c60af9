/*
 * Holds the info, src and ref strings of an audio entry read from a JSON object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 音频
 */
public class VoiceNode implements Serializable {

    private String info;
    private String src;
    private String ref;

    public VoiceNode(JSONObject jsonObject) {
        // A null argument leaves all three fields null, while a missing key gives "", so callers
        // may see either for an absent value.
        if (jsonObject != null) {
            info = jsonObject.optString("info");
            src = jsonObject.optString("src");
            ref = jsonObject.optString("ref");
        }
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

}
