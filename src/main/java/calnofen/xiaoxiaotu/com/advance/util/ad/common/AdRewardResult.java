/*
 * Serializable result of one ad behaviour: a URL, an integer state, a condition string and an
 * optional Extra. AdStdNode.addAdRewardResult files results under their condition, so a result
 * whose condition is null or empty is dropped there, and a later result with the same condition
 * replaces an earlier one. Serializing a result that has a non-null Extra also serializes the
 * TTAdCallbackInfo it holds.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTAdCallbackInfo;

public class AdRewardResult implements Serializable {
    private String url;
    private int state;
    private String condition;
    private Extra extra;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "AdRewardResult{" +
                "url='" + url + '\'' +
                ", state=" + state +
                ", condition='" + condition + '\'' +
                ", extra=" + extra +
                '}';
    }

    /**
     * Static nested, so it can be built and deserialized without an outer AdRewardResult; the
     * no-argument constructor leaves the callback info null.
     */
    public static class Extra implements Serializable {
        private TTAdCallbackInfo ttVideoAdResult;

        public Extra() {
        }

        public Extra(TTAdCallbackInfo ttVideoAdResult) {
            this.ttVideoAdResult = ttVideoAdResult;
        }

        public TTAdCallbackInfo getTtVideoAdResult() {
            return ttVideoAdResult;
        }

        public void setTtVideoAdResult(TTAdCallbackInfo ttVideoAdResult) {
            this.ttVideoAdResult = ttVideoAdResult;
        }

        @Override
        public String toString() {
            return "Extra{" +
                    "ttVideoAdResult=" + ttVideoAdResult +
                    '}';
        }
    }
}
