/*
 * Request for deleting a notebook. It carries the fixed action "delDiaryNote" together with the
 * notebook id and the user id.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.model;

import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.service.request.BaseRequest;

/**
 * 振计删除请求类
 */
public class DiaryNoteDeleteRequest extends BaseRequest {
    /**
     * The action has a fixed default but can be overwritten with setAction.
     */
    private String action = "delDiaryNote";
    private int id;
    private int uid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
