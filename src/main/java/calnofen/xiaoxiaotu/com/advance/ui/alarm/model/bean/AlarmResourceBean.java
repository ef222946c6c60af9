/*
 * Describes one ringtone as shown in the alarm UI: cover images, a local audio path, a data bean
 * with title, name and id, and flags for selection, recommendation, VIP and local origin. getData
 * creates the data bean on first use, so isUseAble and other callers never see null, and isUseAble
 * accepts the entry only when cover, audio and every required data field are non-empty.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 显示到ui上面的
 */
public class AlarmResourceBean implements Serializable {

    private String cover = "";
    private String coverSmall = "";
    private String audio = "";
    /**
     * Left null until set; read it through getData, which fills it in.
     */
    private AlarmResourceDataBean data = null;
    private boolean select = false;

    private boolean recommend;
    private String downloadUrl;
    private boolean vip;
    //false 表示来是网上的，true表示默认的铃声 和 下载成功 的铃声
    private boolean local = true;
    private String myCover = "";

    private String own;
    private String dateline;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * Creates an empty data bean on first call; that bean fails AlarmResourceDataBean.isUseAble
     * because its title, name and id are null, and setData(null) makes the next call create
     * another.
     */
    public AlarmResourceDataBean getData() {
        if (data == null) {
            data = new AlarmResourceDataBean();
        }
        return data;
    }

    public void setData(AlarmResourceDataBean data) {
        this.data = data;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getDownload_url() {
        return downloadUrl;
    }

    public void setDownload_url(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getMyCover() {
        return myCover;
    }

    public void setMyCover(String myCover) {
        this.myCover = myCover;
    }

    /**
     * Reads and writes coverSmall, not cover.
     */
    public String getCover_s() {
        return coverSmall;
    }

    public void setCover_s(String coverSmall) {
        this.coverSmall = coverSmall;
    }

    public String getOwn() {
        return own;
    }

    public void setOwn(String own) {
        this.own = own;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    /**
     * Usable only with a cover, an audio path and a usable data bean; without data it is not
     * usable.
     */
    public boolean isUseAble() {
        if (TextUtils.isEmpty(cover)) {
            return false;
        }
        if (TextUtils.isEmpty(audio)) {
            return false;
        }
        // Goes through getData rather than the field, so a missing data bean counts as unusable
        // instead of throwing.
        if (!getData().isUseAble()) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Prints the data field directly, so it shows null when no data bean was ever created;
        // flags other than select are left out.
        return "AlarmResourceBean{" +
                "cover='" + cover + '\'' +
                ", audio='" + audio + '\'' +
                ", data=" + data +
                ", isSelect=" + select +
                '}';
    }
}
