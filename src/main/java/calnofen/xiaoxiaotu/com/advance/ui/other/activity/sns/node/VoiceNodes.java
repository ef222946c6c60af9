/*
 * Turns a JSON array of voice objects into a list of VoiceNode in array order, dropping entries
 * that are not objects; a null array gives an empty list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 正文中的语音列表
 */
public class VoiceNodes implements Serializable {
    private ArrayList<VoiceNode> voiceNodes = new ArrayList<VoiceNode>();

    public VoiceNodes() {
    }

    public VoiceNodes(JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Skipping non-objects makes getCounts smaller than the array length; for example,
                // [{...}, "x"] yields 1.
                if (jsonObject != null) {
                    voiceNodes.add(new VoiceNode(jsonObject));
                }
            }
        }
    }

    public int getCounts() {
        // Computed from the list on each call, so it follows any change made through
        // getVoiceNodes.
        return voiceNodes.size();
    }

    public ArrayList<VoiceNode> getVoiceNodes() {
        return voiceNodes;
    }
}
