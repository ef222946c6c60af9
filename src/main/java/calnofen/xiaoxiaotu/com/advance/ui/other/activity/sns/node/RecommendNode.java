/*
 * Plain topic holder with an id, name and image URL, set through setters. Nothing is parsed here,
 * so the fields stay 0 or null until assigned.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

/**
 * 类描述：话题节点信息
 */
public class RecommendNode {
    /**
     * 话题ID
     */
    private int id;
    /**
     * 话题名称
     */
    private String name;
    /**
     * 图标URL
     */
    private String image;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
