/*
 * Holds the news detail response: a status string together with a single NewsModel. It is
 * Serializable, so it can be put in a Bundle or an Intent as a whole.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.model;

import java.io.Serializable;

/**
 * 资讯详情返回：status 为 "200" 表示成功
 */
public class AdDetailModel implements Serializable {
    private String status;
    private NewsModel result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public NewsModel getResult() {
        return result;
    }

    public void setResult(NewsModel result) {
        this.result = result;
    }
}
