/*
 * Holds data for the app's own ads. Here that is only the nested ClkRes, which carries the reward
 * conditions and the leave prompt and is Serializable like its outer class.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.ffrj;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;

/**
 * 自有广告的数据
 */
public class PinkAdNode implements Serializable {

    /**
     * 广告的奖励规则：and 里的条件都满足，或 or 里任一条件满足，就给奖励
     */
    public static class ClkRes implements Serializable {

        /**
         * Conditions that must all be met. The strings are stored as given and are not checked
         * here.
         */
        private List<String> and;
        /**
         * Alternative conditions, any one of which is enough. Both lists may be null when the data
         * omits them.
         */
        private List<String> or;
        /**
         * The rule type is stored next to the two lists. Nothing in this class derives it from
         * them or checks that it matches them.
         */
        private AdEnumConst.AdRewardRuleType rewardRuleType;
        /** 奖励任务未完成时的离开提示 */
        private String unfinish;

        public List<String> getAnd() {
            return and;
        }

        public void setAnd(List<String> and) {
            this.and = and;
        }

        public List<String> getOr() {
            return or;
        }

        public void setOr(List<String> or) {
            this.or = or;
        }

        public AdEnumConst.AdRewardRuleType getRewardRuleType() {
            return rewardRuleType;
        }

        public void setRewardRuleType(AdEnumConst.AdRewardRuleType rewardRuleType) {
            this.rewardRuleType = rewardRuleType;
        }

        public String getUnfinish() {
            return unfinish;
        }

        public void setUnfinish(String unfinish) {
            this.unfinish = unfinish;
        }
    }
}
