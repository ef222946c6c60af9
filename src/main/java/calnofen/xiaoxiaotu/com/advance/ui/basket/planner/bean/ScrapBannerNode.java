/*
 * Plain serializable record of id, title, content, image, link, action and sort, read and written
 * through one getter and setter per field with no checks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean;

import java.io.Serializable;

/**
 * Nothing defaults or validates the fields: String fields stay null and int fields stay 0 until
 * their setters run. The class defines no equals, so two nodes with the same id are still unequal.
 */
public class ScrapBannerNode implements Serializable{
    private int id;
    private String title;
    private String content;
    private String image;
    private String link;
    private String action;
    private int sort;
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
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
    
    public int getSort() {
        return sort;
    }
    
    public void setSort(int sort) {
        this.sort = sort;
    } 
}
