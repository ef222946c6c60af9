/*
 * Serializable home-feed column with a display name, a type string that identifies it, and a
 * status. Per the class comment only status 0 is shown, so callers must check status themselves.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model.home_feed;

import java.io.Serializable;

/**
 * 首页 feed 流栏目(频道)：status 为 0 的才显示
 */
public class HomeFeedColumn implements Serializable {
    private String name;
    private String type;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
