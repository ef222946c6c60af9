/*
 * Serializable holder that pairs one media address (a local path, a web URL, or empty when there
 * is none) with the int date of the record it came from, as HomePlayBackRoomView builds it.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.bean;

import java.io.Serializable;

public class HomePlayBackBean implements Serializable {
    private String url;
    private int date_ymd;

    public HomePlayBackBean(String url, int date_ymd) {
        this.url = url;
        this.date_ymd = date_ymd;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDate_ymd() {
        return date_ymd;
    }

    public void setDate_ymd(int date_ymd) {
        this.date_ymd = date_ymd;
    }
}
