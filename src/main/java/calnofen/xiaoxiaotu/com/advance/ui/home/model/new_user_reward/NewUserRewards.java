/*
 * The seven-day reward list, with current as the day index and isValid reporting whether any
 * reward is still usable.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward;

import java.io.Serializable;
import java.util.List;

/**
 * 新会员七日奖励。current 为今天是第几天(1-7)，0 为第一次充值模式
 */
public class NewUserRewards implements Serializable {
    private int current;
    private List<NewUserReward> list;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public List<NewUserReward> getList() {
        return list;
    }

    public void setList(List<NewUserReward> list) {
        this.list = list;
    }

    /**
     * 还有奖励可领或可用时有效；全部用完或没有数据时无效
     */
    public boolean isValid() {
        if (list == null || list.size() == 0) {
            return false;
        }
        // Returns true at the first non-null reward that is not used. For example, statuses 2, 2,
        // 1 give true, while all 2s or only null entries give false.
        for (NewUserReward reward : list) {
            if (reward != null && reward.getStatus() != NewUserReward.STATUS_USED) {
                return true;
            }
        }
        return false;
    }
}
