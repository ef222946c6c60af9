/*
 * Collects ImageEmotionNode objects from a JSON array in order; getCounts gives the list size.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 正文中的图片表情列表
 */
public class ImageEmotionNodes implements Serializable {
    private ArrayList<ImageEmotionNode> imageEmotionNodes = new ArrayList<ImageEmotionNode>();

    public ImageEmotionNodes() {
    }

    /**
     * The list exists from construction, so a null array yields a count of 0 rather than null;
     * entries that are not objects are skipped, so [{...}, "x"] gives a count of 1.
     */
    public ImageEmotionNodes(JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    imageEmotionNodes.add(new ImageEmotionNode(jsonObject));
                }
            }
        }
    }

    public int getCounts() {
        return imageEmotionNodes.size();
    }

    public ArrayList<ImageEmotionNode> getImageEmotionNodes() {
        return imageEmotionNodes;
    }
}
