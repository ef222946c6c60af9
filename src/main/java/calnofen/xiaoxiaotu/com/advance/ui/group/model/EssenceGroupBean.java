/*
 * Serializable holder for one entry with an integer id, an image string, a link, an action string
 * and a name, exposed only through plain getters and setters with no checks, so any field may be
 * null or zero until it is set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.model;

import java.io.Serializable;

public class EssenceGroupBean implements Serializable {
    private int id;
    private String image;
    private String link;
    private String action;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
