/*
 * Per-user, per-day counter of how often the new-member reward popup has been shown. It holds uid,
 * an int date and showCount, with a no-argument constructor and one that sets all three.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward;

/**
 * 新会员奖励弹窗某用户某天已展示的次数
 */
public class NewUserRewardShowLimit {
    private int uid;
    private int ymd;
    private int showCount;

    public NewUserRewardShowLimit() {
    }

    public NewUserRewardShowLimit(int uid, int ymd, int showCount) {
        this.uid = uid;
        this.ymd = ymd;
        this.showCount = showCount;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getYmd() {
        return ymd;
    }

    public void setYmd(int ymd) {
        this.ymd = ymd;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
