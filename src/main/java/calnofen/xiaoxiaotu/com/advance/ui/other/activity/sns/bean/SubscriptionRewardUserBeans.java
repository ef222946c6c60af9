/*
 * Groups a reward status, a reward count, two URL strings and a list of SubscriptionRewardUserBean
 * entries for one subscription diary. It only stores these values; no logic links them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅日记的打赏信息. Bound by field name through PinkJSON; reward_status 0 不显示打赏.
 */
public class SubscriptionRewardUserBeans implements Serializable {
    private static final long serialVersionUID = 1L;
    private int reward_status;
    /**
     * Stored on its own and not computed from users, so it can differ from users.size().
     */
    private int reward_num;
    private String main_url;
    private String list_url;
    /**
     * Null until set, so guard before iterating.
     */
    private List<SubscriptionRewardUserBean> users;

    public int getReward_status() {
        return reward_status;
    }

    public void setReward_status(int reward_status) {
        this.reward_status = reward_status;
    }

    public int getReward_num() {
        return reward_num;
    }

    public void setReward_num(int reward_num) {
        this.reward_num = reward_num;
    }

    public String getMain_url() {
        return main_url;
    }

    public void setMain_url(String main_url) {
        this.main_url = main_url;
    }

    public String getList_url() {
        return list_url;
    }

    public void setList_url(String list_url) {
        this.list_url = list_url;
    }

    public List<SubscriptionRewardUserBean> getUsers() {
        return users;
    }

    public void setUsers(List<SubscriptionRewardUserBean> users) {
        this.users = users;
    }
}
