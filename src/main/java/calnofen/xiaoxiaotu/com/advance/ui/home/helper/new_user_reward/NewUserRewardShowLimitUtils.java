/*
 * Counts how many times the new-user reward dialog has been shown today for each uid. The count is
 * kept in preferences under new_user_reward_show_limit, with the uid string as key and a JSON
 * record as value. canShowNewUserReward compares the count with a limit, and showNewUserRewardOnce
 * increments and saves it. Both read through getShowLimit, which starts a fresh zero record when
 * the stored date is not today.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.helper.new_user_reward;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward.NewUserRewardShowLimit;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * 新会员奖励弹窗的展示次数限制工具。
 * <p>
 * 按用户id记录当天的展示次数，日期变化后重新计数。
 */

public class NewUserRewardShowLimitUtils {

    /**
     * 当前showCount，是否小于传递的showCount
     *
     * @param c                     context
     * @param uid                   用户id
     * @param theMaxNumShouldBeShow 想期望显示几次
     * @return 是否可以显示
     */
    public static boolean canShowNewUserReward(Context c, int uid, int theMaxNumShouldBeShow) {
        boolean canShow;
        // A non-positive limit, a null context or a uid of 0 or less means no limit applies, so
        // the dialog may show.
        if (theMaxNumShouldBeShow <= 0 || c == null || uid <= 0) {
            canShow = true;
        } else {
            NewUserRewardShowLimit showLimit = getShowLimit(c, uid);
            if (showLimit.getShowCount() < theMaxNumShouldBeShow) {//未达到配置的上限次数
                canShow = true;
            } else {
                canShow = false;
            }
        }
        return canShow;
    }

    /**
     * 展示一次
     *
     * @param c   context
     * @param uid 用户id
     */
    public static void showNewUserRewardOnce(Context c, int uid) {
        if (c != null && uid > 0) {
            NewUserRewardShowLimit showLimit = getShowLimit(c, uid);
            // This is the only method that writes; a stale record replaced by getShowLimit is
            // saved with today's date and a count of 1.
            showLimit.setShowCount(showLimit.getShowCount() + 1);
            SPUtil.put(c, "new_user_reward_show_limit", String.valueOf(uid), JSON.toJSONString(showLimit));
        }
    }

    private static NewUserRewardShowLimit getShowLimit(@NotNull Context c, @NotNull int uid) {
        String showLimit = SPUtil.getString(c, "new_user_reward_show_limit", String.valueOf(uid), "");
        NewUserRewardShowLimit newUserRewardShowLimit = null;
        if (!TextUtils.isEmpty(showLimit)) {
            newUserRewardShowLimit = JSON.parseObject(showLimit, NewUserRewardShowLimit.class);
        }
        //今日
        int nowDate = CalendarUtil.getNowDate();
        // Example: a record for an earlier date with count 2 becomes today's date with count 0, so
        // the dialog can show again. The reset reaches storage only on the next increment.
        if (newUserRewardShowLimit == null || newUserRewardShowLimit.getYmd() != nowDate) {
            //若本地没有数据或者已经不是今天的记录了，以今天为准重新记录
            newUserRewardShowLimit = new NewUserRewardShowLimit(uid, nowDate, 0);
        }
        return newUserRewardShowLimit;
    }

}
