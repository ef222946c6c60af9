/*
 * Holds one page of the news list response: a status string, the id_flag marker and the list of
 * NewsModel items. Like the item type, it is Serializable, so it can be passed whole between
 * screens.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯列表返回：status 为 "200" 表示成功，id_flag 为下次增量加载的标识
 */
public class NewsInfoModel implements Serializable {
    private String status;
    private String id_flag;
    private List<NewsModel> result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId_flag() {
        return id_flag;
    }

    public void setId_flag(String id_flag) {
        this.id_flag = id_flag;
    }

    public List<NewsModel> getResult() {
        return result;
    }

    public void setResult(List<NewsModel> result) {
        this.result = result;
    }
}
