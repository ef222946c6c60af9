/*
 * Holds one column: its title, content text, url and column_type strings, and the MensesRecArticle
 * items shown in it; MensesRecColumnMessages keeps a list of these. The getters and setters only
 * store and return the fields with no checks or copying, so the list returned is the same object
 * that was set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model;

import java.io.Serializable;
import java.util.List;

public class MenseRecColumnArticles implements Serializable {
    private String title;
    private String content;
    private String url;
    private String column_type;
    private List<MensesRecArticle> list;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColumn_type() {
        return column_type;
    }

    public void setColumn_type(String column_type) {
        this.column_type = column_type;
    }

    public List<MensesRecArticle> getList() {
        return list;
    }

    public void setList(List<MensesRecArticle> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Null fields print as null, and the list prints through each MensesRecArticle's own
        // toString.
        return "MenseRecColumnArticles{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", column_type='" + column_type + '\'' +
                ", list=" + list +
                '}';
    }
}
