/*
 * Serializable count of ad shows for one user, advertiser, integer ymd value and position. The
 * three-argument constructor sets only uid, ymd and position, leaving advertiser null and
 * showCount 0; the no-argument constructor leaves every field at its default.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

import java.io.Serializable;

public class AdShowLimit implements Serializable {
    private int uid;
    private String advertiser;
    /**
     * Starts at 0 from either constructor and is never incremented here, so callers must write the
     * new total back through setShowCount.
     */
    private int showCount;
    private int ymd;
    private String position;

    public AdShowLimit(int uid, int ymd, String position) {
        this.uid = uid;
        this.ymd = ymd;
        this.position = position;
    }

    public AdShowLimit() {

    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getYmd() {
        return ymd;
    }

    public void setYmd(int ymd) {
        this.ymd = ymd;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "NewUserRewardShowLimit{" +
                "uid=" + uid +
                ", advertiser='" + advertiser + '\'' +
                ", showCount=" + showCount +
                ", ymd=" + ymd +
                ", position='" + position + '\'' +
                '}';
    }
}
