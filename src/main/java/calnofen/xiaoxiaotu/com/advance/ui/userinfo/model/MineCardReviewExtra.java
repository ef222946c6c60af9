/*
 * Serializable record with the same text fields as a card (title, content, image, action, event).
 * It has no id or login flag, and it keeps update as an int rather than a string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.model;

import java.io.Serializable;

public class MineCardReviewExtra implements Serializable {
    private String title;
    private String content;
    private String image;
    private String action;
    /**
     * Primitive int, so an unset value reads as 0 and never null, and no parsing is needed here,
     * unlike MineCard's string update.
     */
    private int update;
    private String event;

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

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "MineCardReviewExtra{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", action='" + action + '\'' +
                ", update=" + update +
                ", event='" + event + '\'' +
                '}';
    }
}
