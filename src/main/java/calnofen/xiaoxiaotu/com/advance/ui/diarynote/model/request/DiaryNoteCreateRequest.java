/*
 * Holds the fields of a diary-note creation request, with the action name preset and replaceable
 * through setAction; the getters and setters only store and return values.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.request;

import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.service.request.BaseRequest;

/**
 * 振计创建请求类
 */
public class DiaryNoteCreateRequest extends BaseRequest {
    /**
     * The edit request reuses these fields and sets its own action.
     */
    private String action = "createDiaryNote";
    /**
     * uid and icon stay 0, and name and cover stay null, until their setters are called.
     */
    private int uid;
    private String name;
    private int icon;
    private String cover;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
