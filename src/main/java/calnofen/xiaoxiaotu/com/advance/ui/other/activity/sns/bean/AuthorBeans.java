/*
 * Serializable page of AuthorUsers entries, with a counts value stored alongside the list rather
 * than computed from it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

public class AuthorBeans implements Serializable {

    private int counts;
    private List<AuthorUsers> users;

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public List<AuthorUsers> getUsers() {
        return users;
    }

    public void setUsers(List<AuthorUsers> users) {
        this.users = users;
    }
}
