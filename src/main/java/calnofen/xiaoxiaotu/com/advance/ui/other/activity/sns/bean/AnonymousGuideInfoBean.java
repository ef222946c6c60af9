/*
 * Serializable holder for a guide message tied to a category, kept as both an int category and a
 * categoryName string; the two are set independently and nothing here keeps them consistent.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

public class AnonymousGuideInfoBean implements Serializable {
    private int category;
    private String message;
    private String categoryName;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
