/*
 * Standard node for the app's own ads, with an activity flag that defaults to false. The empty
 * constructor still runs AdStdNode's random setup, and toString prints only the flag.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

/**
 * 自身广告的标准广告节点
 */
public class PinkAdStdNode extends AdStdNode {

    private boolean activity;//是否为活动

    public PinkAdStdNode() {
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    @Override
    public String toString() {
        return "PinkAdStdNode{" +
                "activity=" + activity +
                '}';
    }
}
