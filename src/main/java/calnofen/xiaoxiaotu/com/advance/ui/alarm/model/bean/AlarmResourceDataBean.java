/*
 * Holds the title, name, id and download time of one ringtone for display, and says whether the
 * identifying fields are filled in.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 显示到ui上面的
 */
public class AlarmResourceDataBean implements Serializable {

    private String title;
    private String name;
    private String id;
    /**
     * Defaults to 0 and plays no part in isUseAble.
     */
    private long downloadTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * True only when title, name and id are all non-null and non-empty; TextUtils.isEmpty treats
     * null and "" alike.
     */
    public boolean isUseAble() {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        return true;
    }
}
