/*
 * Reuses every field of the create request, switches the action to "editDiaryNote" in its
 * constructor, and adds the id of the notebook being edited.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.model;

import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.request.DiaryNoteCreateRequest;

/**
 * 振计编辑请求类
 */
public class DiaryNoteEditRequest extends DiaryNoteCreateRequest {
    private int id;

    public DiaryNoteEditRequest() {
        setAction("editDiaryNote");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
