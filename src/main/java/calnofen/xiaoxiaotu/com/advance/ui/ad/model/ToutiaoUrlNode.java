/*
 * Holds the action string that Options reads from toutiao_url and, when non-empty, uses to set
 * ToutiaoApi.TOUTIAO_HOST.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;

public class ToutiaoUrlNode implements Serializable{

    private String action;


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
