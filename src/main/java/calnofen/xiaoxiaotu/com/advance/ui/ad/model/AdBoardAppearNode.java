/*
 * Records, for one notice id, whether that notice has already been shown.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.io.Serializable;

public class AdBoardAppearNode implements Serializable{


    private int id;
    /**
     * Starts false, so a new record reads as not yet shown until setHasExecute(true) is called.
     */
    private boolean hasExecute;

    //公告id
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    //是否展示过此公告
    public boolean isHasExecute() {
        return hasExecute;
    }

    public void setHasExecute(boolean hasExecute) {
        this.hasExecute = hasExecute;
    }
}
