/*
 * Holds one article item inside a column: an int id plus title, content, image, url and extras
 * strings, stored and returned by plain getters and setters without any checks. An id that was
 * never set stays 0, the int default, while unset strings stay null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model;

import java.io.Serializable;

public class MensesRecArticle implements Serializable {
    private int id;
    private String title;
    private String content;
    private String image;
    private String url;
    private String extras;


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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        // Every string field is quoted in the output while the id is not, so a null string shows
        // as 'null' in quotes.
        return "MensesRecArticle{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", extras='" + extras + '\'' +
                '}';
    }
}
