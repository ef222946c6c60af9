/*
 * Contract for notebook operations that report through a LoadResultCallback, where the boolean
 * says whether the operation succeeded and the second value carries the result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteDeleteRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteEditRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteListRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.request.DiaryNoteCreateRequest;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public interface DiaryNoteInterface {

    void createDiaryNote(DiaryNoteCreateRequest request, NetCallbacks.LoadResultCallback<DiaryNote> callback);

    void editDiaryNote(DiaryNoteEditRequest request, NetCallbacks.LoadResultCallback<DiaryNote> callback);

    void deleteDiaryNote(DiaryNoteDeleteRequest request, NetCallbacks.LoadResultCallback<Boolean> callback);

    /**
     * useCache lets an implementation answer from a stored list instead of the network.
     */
    void loadDiaryNoteList(boolean useCache, DiaryNoteListRequest request, NetCallbacks.LoadResultCallback<List<DiaryNote>> callback);

    /**
     * Looks up one notebook by id among the notebooks of user uid.
     */
    void findDiaryById(int uid, int id, NetCallbacks.LoadResultCallback<DiaryNote> callback);
}
