/*
 * Turns a JSON array of video objects into a list of VideoNode in array order, dropping entries
 * that are not objects; a null array gives an empty list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 正文中的视频列表
 */
public class VideoNodes implements Serializable {
    private ArrayList<VideoNode> videoNodes = new ArrayList<VideoNode>();

    public VideoNodes() {
    }

    public VideoNodes(JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Skipping non-objects makes getCounts smaller than the array length; for example,
                // [{...}, 5] yields 1.
                if (jsonObject != null) {
                    videoNodes.add(new VideoNode(jsonObject));
                }
            }
        }
    }

    public int getCounts() {
        // Computed from the list on each call, so it follows any change made through
        // getVideoNodes.
        return videoNodes.size();
    }

    public ArrayList<VideoNode> getVideoNodes() {
        return videoNodes;
    }
}
