/*
 * Plain value holder for a store entry with id, title, image and action strings, filled only
 * through setters and printed by toString. Unlike most classes here it neither implements
 * Serializable nor has a JSON constructor.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

public class BookStore {
    private String id;
    private String title;
    private String image;
    private String action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "BookStore{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
