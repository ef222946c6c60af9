/*
 * Serializable holder for one announcement entry: an int id, a long time, the posting user as an
 * AuthorBean and the payload as an AnnounceDataNode. Fields are plain get/set pairs with no
 * checks; unset objects stay null and numbers stay 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnnounceDataNode;

public class AnnounceBean implements Serializable {

    private int id;
    private long time;
    private AuthorBean user;
    private AnnounceDataNode data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public AuthorBean getUser() {
        return user;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
    }

    public AnnounceDataNode getData() {
        return data;
    }

    public void setData(AnnounceDataNode data) {
        this.data = data;
    }
}
