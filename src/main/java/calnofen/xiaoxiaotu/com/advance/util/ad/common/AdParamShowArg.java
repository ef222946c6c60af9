/*
 * Serializable bag of ad display arguments: the ad networks as a list, the ad sources as an array,
 * the day's ad usage limit, the jump type and how long the view stays visible. Nothing is
 * validated or given a default beyond Java's null and 0.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class AdParamShowArg implements Serializable {
    private List<String> network;//广告网络
    private String[] sources;//广告源
    private int userAdDayLimit;//当天使用广告数量
    private int jumpType;//跳转类型
    private int displayTime;//view可见时间

    public List<String> getNetwork() {
        return network;
    }

    public void setNetwork(List<String> network) {
        this.network = network;
    }

    public String[] getSources() {
        return sources;
    }

    public void setSources(String[] sources) {
        this.sources = sources;
    }

    /**
     * These accessors use snake_case names although the fields are camelCase, so anything that
     * maps properties by accessor name sees user_ad_day_limit, jump_type and display_time.
     */
    public int getUser_ad_day_limit() {
        return userAdDayLimit;
    }

    public void setUser_ad_day_limit(int user_ad_day_limit) {
        this.userAdDayLimit = user_ad_day_limit;
    }

    public int getJump_type() {
        return jumpType;
    }

    public void setJump_type(int jump_type) {
        this.jumpType = jump_type;
    }

    public int getDisplay_time() {
        return displayTime;
    }

    public void setDisplay_time(int display_time) {
        this.displayTime = display_time;
    }

    @Override
    public String toString() {
        // Arrays.toString is needed for sources because joining the array directly would print
        // only its type and hash code, not its elements.
        return "AdParamShowArg{" +
                "network=" + network +
                ", sources=" + Arrays.toString(sources) +
                ", user_ad_day_limit=" + userAdDayLimit +
                ", jump_type=" + jumpType +
                ", display_time=" + displayTime +
                '}';
    }
}
