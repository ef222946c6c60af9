/*
 * Stores four strings for one notice (title, body text, image and action) with plain accessors.
 * Nothing here checks or interprets them, so any may be null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

/**
 * 公告内容. Bound by field name through PinkJSON.
 */
public class AnnounceDataNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private String image;
    /**
     * Kept as an unparsed string; whatever acts on it does so elsewhere.
     */
    private String action;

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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
