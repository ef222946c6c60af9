/*
 * Carries a timeline promotion's title and action; the fixed serialVersionUID keeps
 * Java-serialized instances readable after compatible changes to the class.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

/**
 * 时间线里的推广条目. Bound by field name through PinkJSON.
 */
public class DiaryFeedBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
