/*
 * Singleton wrapper that turns the raw notebook calls into subscriptions. Each public method takes
 * the Observable from the inherited service, maps it through a PinkErrorFunc built on the shared
 * error-code table, and hands it with the caller's PinkSubscriber to the inherited toSubscribe.
 * The map step changes HttpResult<T> into the bare T that the subscriber is typed for.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.api;

import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteDeleteRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteEditRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteListRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNotes;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.request.DiaryNoteCreateRequest;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base.RetrofitMethods;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.func.PinkErrorFunc;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers.PinkSubscriber;

public class DiaryNoteServiceMethods extends RetrofitMethods<DiaryNoteService> {

    /**
     * Created on the first getInstance() call and reused afterwards, so the error table below is
     * built only once.
     */
    private static DiaryNoteServiceMethods instance;
    /**
     * Server error codes DNT001 to DNT010 mapped to their user-facing Chinese text; the same map
     * is passed to every PinkErrorFunc.
     */
    private Map<String, String> errorMessages;

    public DiaryNoteServiceMethods() {
        // The service field used by every method below is declared in RetrofitMethods, not in this
        // class.
        super();
        errorMessages = new HashMap<String, String>();
        errorMessages.put("DNT001", "调用方法缺少参数（uid,id,name,uuid等）");
        errorMessages.put("DNT002", "没有字段需要更新");
        errorMessages.put("DNT003", "已存在同名日记本，不能重复创建");
        errorMessages.put("DNT004", "日记本不存在或已被删除");
        errorMessages.put("DNT005", "创建日记本参数错误");
        errorMessages.put("DNT006", "返回数据错误（id,uid,name缺失");
        errorMessages.put("DNT007", "用户信息错误");
        errorMessages.put("DNT008", "日记本数量已达上限");
        errorMessages.put("DNT009", "日记本名称长度超过限制");
        errorMessages.put("DNT010", "用户无删除或修改权限");
    }

    public static DiaryNoteServiceMethods getInstance() {
        if (instance == null) {
            instance = new DiaryNoteServiceMethods();
        }
        return instance;
    }

    public void createDiaryNote(DiaryNoteCreateRequest request, PinkSubscriber<DiaryNote> subscriber) {
        toSubscribe(service.createDiaryNote(request)
                .map(new PinkErrorFunc<>(errorMessages)), subscriber);
    }


    public void editDiaryNote(DiaryNoteEditRequest request, PinkSubscriber<DiaryNote> subscriber) {
        toSubscribe(service.editDiaryNote(request)
                .map(new PinkErrorFunc<>(errorMessages)), subscriber);
    }

    /**
     * Delete is typed Boolean, so the subscriber receives the server's true/false payload rather
     * than a notebook.
     */
    public void deleteDiaryNote(DiaryNoteDeleteRequest request, PinkSubscriber<Boolean> subscriber) {
        toSubscribe(service.deleteDiaryNote(request)
                .map(new PinkErrorFunc<>(errorMessages)), subscriber);
    }

    public void loadDiaryNoteList(DiaryNoteListRequest request, PinkSubscriber<DiaryNotes> subscriber) {
        toSubscribe(service.loadDiaryNoteList(request)
                .map(new PinkErrorFunc<>(errorMessages)), subscriber);
    }


}
