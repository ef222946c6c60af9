/*
 * Turns a JSON array of link objects into a list of UrlStructNode, one per entry, in array order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 链接ArrayList
 */
public class UrlStructNodes implements Serializable {

    private ArrayList<UrlStructNode> urlStructNodes;
    private String tag = "UrlStructNodes";

    public UrlStructNodes(JSONArray jsonArray) {
        // A null or empty array leaves the list null, and there is no no-arg constructor to create
        // an empty one.
        if (jsonArray != null && jsonArray.length() > 0) {
            urlStructNodes = new ArrayList<UrlStructNode>();
            for (int i = 0; i < jsonArray.length(); i++) {
                UrlStructNode node = new UrlStructNode(jsonArray.optJSONObject(i));
                urlStructNodes.add(node);
            }
        }
    }

    public ArrayList<UrlStructNode> getUrlStructNodes() {
        return urlStructNodes;
    }

    public void setUrlStructNodes(ArrayList<UrlStructNode> urlStructNodes) {
        this.urlStructNodes = urlStructNodes;
    }

}
