/*
 * Serializable local record, keyed by uid and an int date, of one user's bullet-comment state for
 * a day, holding either a cached comment string or the id of the last comment seen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;

/**
 * 本地保存的弹幕记录：所属用户、日期、早起/晚安，以及弹幕缓存或最后离开时的弹幕id
 */
public class DanMuRecord implements Serializable {
    private int uid;
    private int dateYmd;
    /**
     * Chooses which of the two sessions, early rising or good night, the record belongs to.
     */
    private boolean earlySignin;
    private int nodeId;
    private String danmuCache;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDateYmd() {
        return dateYmd;
    }

    public void setDateYmd(int dateYmd) {
        this.dateYmd = dateYmd;
    }

    public boolean isEarlySignin() {
        return earlySignin;
    }

    public void setEarlySignin(boolean earlySignin) {
        this.earlySignin = earlySignin;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getDanmuCache() {
        return danmuCache;
    }

    public void setDanmuCache(String danmuCache) {
        this.danmuCache = danmuCache;
    }
}
