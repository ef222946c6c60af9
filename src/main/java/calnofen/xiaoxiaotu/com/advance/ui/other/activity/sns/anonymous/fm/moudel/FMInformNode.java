/*
 * Holds the pinned radio notice as two plain strings, the text shown and the action run on tap,
 * both null until set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import java.io.Serializable;

/**
 * 电台置顶公告：文字和点击后的跳转动作。
 */
public class FMInformNode implements Serializable {

    private String content;
    private String action;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
