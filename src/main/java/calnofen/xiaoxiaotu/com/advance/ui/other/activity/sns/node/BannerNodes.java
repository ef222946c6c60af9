/*
 * Builds a list of BannerNode from a JSON array, copying six string keys into each node through
 * its setters; the getter returns that same list, not a copy.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * banner 列表
 */
public class BannerNodes implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<BannerNode> bannerNodes;

    public BannerNodes() {
    }

    /**
     * A null array, like the no-argument constructor, leaves the list null, so getBannerNodes can
     * return null; entries that are not objects are skipped, so [{...}, 5, {...}] gives two nodes.
     */
    public BannerNodes(JSONArray jsonArray) {
        if (jsonArray != null) {
            bannerNodes = new ArrayList<BannerNode>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    BannerNode bannerNode = new BannerNode();
                    // A missing key gives an empty string here, not null.
                    bannerNode.setId(jsonObject.optString("id"));
                    bannerNode.setAction(jsonObject.optString("action"));
                    bannerNode.setImage(jsonObject.optString("image"));
                    bannerNode.setLink(jsonObject.optString("link"));
                    bannerNode.setTitle(jsonObject.optString("title"));
                    bannerNode.setContent(jsonObject.optString("content"));
                    bannerNodes.add(bannerNode);
                }
            }
        }
    }

    public ArrayList<BannerNode> getBannerNodes() {
        return bannerNodes;
    }
}
