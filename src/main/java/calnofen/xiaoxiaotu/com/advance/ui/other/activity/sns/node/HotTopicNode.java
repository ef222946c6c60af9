/*
 * Holds a hot topic parsed from a JSONObject: its id, its name, the "img_small" image path, and
 * the "banner" array wrapped in a TopicBannerNodes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotTopicNode implements Serializable {
    private int id;
    private String name;
    private String imgSmall;
    private TopicBannerNodes bannerNodes;

    public HotTopicNode() {
        super();
    }

    public HotTopicNode(JSONObject jsonObject) {
        super();
        // A null argument leaves every field at its default, with bannerNodes null.
        if (jsonObject != null) {
            id = jsonObject.optInt("id");
            name = jsonObject.optString("name");
            imgSmall = jsonObject.optString("img_small");
            JSONArray bannerJSONArray = jsonObject.optJSONArray("banner");
            // bannerNodes is created whenever the argument is non-null, even when "banner" is
            // missing. In that case optJSONArray passes null to TopicBannerNodes.
            bannerNodes = new TopicBannerNodes(bannerJSONArray);
        }

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_small() {
        return imgSmall;
    }

    public void setImg_small(String img_small) {
        this.imgSmall = img_small;
    }

    public TopicBannerNodes getBannerNodes() {
        return bannerNodes;
    }

    public void setBannerNodes(TopicBannerNodes bannerNodes) {
        this.bannerNodes = bannerNodes;
    }
}
