/*
 * Adds a mutable action string to ArticleCreate's fields; it stays null until setAction is called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.article.model;

public class ArticleCreateRequest extends ArticleCreate {

    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
