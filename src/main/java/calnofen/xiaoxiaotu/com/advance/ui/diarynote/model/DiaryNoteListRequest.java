/*
 * Requests a user's notebook list with the action "getDiaryNoteList", plus start and length fields
 * for paging.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.model;

import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.service.request.BaseRequest;

/**
 * 获取全部振计
 */
public class DiaryNoteListRequest extends BaseRequest {
    private String action = "getDiaryNoteList";
    /**
     * start and length default to 0 and 20; callers can change them with the setters before the
     * request is sent.
     */
    private int start = 0;
    private int length = 20;
    private int uid;//用户ID

    public DiaryNoteListRequest(int uid) {
        this.uid = uid;
    }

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

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
