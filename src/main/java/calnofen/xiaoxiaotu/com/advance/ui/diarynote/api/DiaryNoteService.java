/*
 * Retrofit declaration of the four notebook calls. Create, edit, delete and list all POST a
 * form-encoded body to the same snsApi.php?do=diary endpoint, so only the request object sent in
 * the single "request" field tells them apart. Each call returns an RxJava Observable of
 * HttpResult wrapping the payload, which DiaryNoteServiceMethods unwraps before its subscribers
 * see it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.api;

import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteDeleteRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteEditRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteListRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNotes;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.request.DiaryNoteCreateRequest;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.HttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit turns each request object into the field's string value with its configured converters,
 * falling back to toString() when none applies.
 */
public interface DiaryNoteService {
    //创建日记本
    @FormUrlEncoded
    @POST("snsApi.php?do=diary")
    Observable<HttpResult<DiaryNote>> createDiaryNote(@Field("request") DiaryNoteCreateRequest request);

    //编辑日记本
    @FormUrlEncoded
    @POST("snsApi.php?do=diary")
    Observable<HttpResult<DiaryNote>> editDiaryNote(@Field("request") DiaryNoteEditRequest request);

    //删除日记本
    @FormUrlEncoded
    @POST("snsApi.php?do=diary")
    Observable<HttpResult<Boolean>> deleteDiaryNote(@Field("request") DiaryNoteDeleteRequest request);

    //获取日记本列表
    @FormUrlEncoded
    @POST("snsApi.php?do=diary")
    Observable<HttpResult<DiaryNotes>> loadDiaryNoteList(@Field("request") DiaryNoteListRequest request);

}
