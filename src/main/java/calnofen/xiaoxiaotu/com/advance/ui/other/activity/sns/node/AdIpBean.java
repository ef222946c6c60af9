/*
 * Holds one address string in the field REMOTE_ADDR, set and read through its own getter and
 * setter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

public class AdIpBean {
    /**
     * REMOTE_ADDR : 203.0.113.10
     */

    private String REMOTE_ADDR;

    public String getREMOTE_ADDR() {
        return REMOTE_ADDR;
    }

    public void setREMOTE_ADDR(String REMOTE_ADDR) {
        this.REMOTE_ADDR = REMOTE_ADDR;
    }
}
