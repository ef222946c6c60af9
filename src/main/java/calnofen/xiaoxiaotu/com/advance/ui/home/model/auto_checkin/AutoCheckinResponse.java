/*
 * Groups what an auto check-in call returns: an AutoCheckinResult, a list of AutoCheckinAd adverts
 * and an isCheckIn int flag. Nothing here decides what isCheckIn values mean.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin;

import java.io.Serializable;
import java.util.List;

public class AutoCheckinResponse implements Serializable {

    private AutoCheckinResult checkinResult;
    private List<AutoCheckinAd> advertList;
    /**
     * isCheckIn is 0 and both references are null until set.
     */
    private int isCheckIn;

    public AutoCheckinResult getCheckinResult() {
        return checkinResult;
    }

    public void setCheckinResult(AutoCheckinResult checkinResult) {
        this.checkinResult = checkinResult;
    }

    public List<AutoCheckinAd> getAdvertList() {
        return advertList;
    }

    public void setAdvertList(List<AutoCheckinAd> advertList) {
        this.advertList = advertList;
    }

    public int getIsCheckIn() {
        return isCheckIn;
    }

    public void setIsCheckIn(int isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    @Override
    public String toString() {
        return "AutoCheckinResponse{" +
                "checkinResult=" + checkinResult +
                ", advertList=" + advertList +
                ", isCheckIn=" + isCheckIn +
                '}';
    }
}
