/*
 * Pairs a numeric user id with an AuthorBean for that user's details; the two are set separately,
 * and nothing here keeps them consistent.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

/**
 * 打赏过的用户. Bound by field name through PinkJSON.
 */
public class SubscriptionRewardUserBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int uid;
    private AuthorBean user;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public AuthorBean getUser() {
        return user;
    }

    public void setUser(AuthorBean user) {
        this.user = user;
    }
}
