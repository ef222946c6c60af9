/*
 * Describes the promotion slot of a radio detail as an image and the action run when it is tapped,
 * both strings that stay null until set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import java.io.Serializable;

/**
 * 电台推广位：图片和点击后的跳转动作。
 */
public class FMSpreadInfo implements Serializable {

    private String image;
    private String action;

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
