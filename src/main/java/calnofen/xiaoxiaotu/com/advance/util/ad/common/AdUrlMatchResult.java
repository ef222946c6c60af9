/*
 * Reward result from URL matching that adds a trigger string and an integer state code to
 * AdRewardResult. Its toString prints only these two fields, not the inherited url, state,
 * condition or extra.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

/**
 * url 匹配结果
 */
public class AdUrlMatchResult extends AdRewardResult {
    private String trigger;
    private int stateCode;

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "AdUrlMatchResult{" +
                "trigger='" + trigger + '\'' +
                ", stateCode=" + stateCode +
                '}';
    }
}
