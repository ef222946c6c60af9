/*
 * One entry inside a home category, holding id, title, action and image strings that are read from
 * JSON or set through setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 首页选项节点
 */
public class HomeCatItemNode implements Serializable {

    private String id;
    private String title;
    private String action;
    private String image;

    /**
     * A null object leaves every field null; otherwise optString turns each missing key into an
     * empty string. HomeCatNode passes null here for list elements that are not objects.
     */
    public HomeCatItemNode(JSONObject json) {

        if (json != null) {

            id = json.optString("id");

            title = json.optString("title");

            action = json.optString("action");

            image = json.optString("image");

        }

    }

    /**
     * Empty item for building through setters; all fields start null.
     */
    public HomeCatItemNode() {
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public String getAction() {

        return action;
    }

    public void setAction(String action) {

        this.action = action;
    }

    public String getId() {

        return id;
    }

    public void setId(String id) {

        this.id = id;
    }

    public String getImage() {

        return image;
    }

    public void setImage(String image) {

        this.image = image;
    }

}
