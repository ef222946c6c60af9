/*
 * Implements the notebook contract on top of DiaryNoteServiceMethods for a given Context. Every
 * network call first checks login and token and reports failure at once if that fails; otherwise
 * it subscribes a PinkSubscriber whose onSuccess validates the payload and whose onFail reports
 * failure. Create, edit and delete also show a success or failure toast, while listing stays
 * silent and keeps the latest non-empty list in a local cache that findDiaryById searches. Failure
 * is always reported as report(false, null).
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.contract;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.api.DiaryNoteServiceMethods;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.helper.DiaryNoteUtils;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteDeleteRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteEditRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteListRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNotes;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.request.DiaryNoteCreateRequest;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.subscribers.PinkSubscriber;

public class DiaryNoteManager implements DiaryNoteInterface {

    /**
     * Used to build subscribers, look up toast strings and read or write the cached list.
     */
    private Context context;

    public DiaryNoteManager(Context context) {
        this.context = context;
    }

    @Override
    public void createDiaryNote(DiaryNoteCreateRequest request, NetCallbacks.LoadResultCallback<DiaryNote> callback) {
        // Without a valid login no request is sent; the caller just gets a failure and no toast is
        // shown.
        if (!FApplication.checkLoginAndToken()) {
            callback.report(false, null);
            return;
        }
        // The anonymous subscriber captures callback and context; its onSuccess delegates to a
        // helper that decides success from the payload.
        DiaryNoteServiceMethods.getInstance().createDiaryNote(request, new PinkSubscriber<DiaryNote>(context) {
            @Override
            public void onSuccess(DiaryNote diaryNote) {
                handleSuccess(diaryNote);
            }

            @Override
            public void onFail(boolean more, String tips, String serverLog) {
                callback.report(false, null);
                ToastUtil.makeToast(context, context.getString(R.string.diary_note_create_fail));
            }

            // A successful response carrying a null notebook still counts as a failure and shows
            // the failure toast.
            void handleSuccess(DiaryNote diaryNote) {
                if (diaryNote != null) {
                    callback.report(true, diaryNote);
                    ToastUtil.makeToast(context, context.getString(R.string.diary_note_create_success));
                } else {
                    callback.report(false, null);
                    ToastUtil.makeToast(context, context.getString(R.string.diary_note_create_fail));
                }
            }
        });
    }


    @Override
    public void editDiaryNote(DiaryNoteEditRequest request, NetCallbacks.LoadResultCallback<DiaryNote> callback) {
        if (!FApplication.checkLoginAndToken()) {
            callback.report(false, null);
            return;
        }
        // Mirrors create, differing only in the toast strings.
        DiaryNoteServiceMethods.getInstance().editDiaryNote(request, new PinkSubscriber<DiaryNote>(context) {
            @Override
            public void onSuccess(DiaryNote diaryNote) {
                handleSuccess(diaryNote);
            }

            @Override
            public void onFail(boolean more, String tips, String serverLog) {
                ToastUtil.makeToast(context, context.getString(R.string.diary_note_update_fail));
                callback.report(false, null);
            }

            void handleSuccess(DiaryNote diaryNote) {
                if (diaryNote != null) {
                    callback.report(true, diaryNote);
                    ToastUtil.makeToast(context, context.getString(R.string.diary_note_update_success));
                } else {
                    callback.report(false, null);
                    ToastUtil.makeToast(context, context.getString(R.string.diary_note_update_fail));
                }
            }
        });
    }

    @Override
    public void deleteDiaryNote(DiaryNoteDeleteRequest request, NetCallbacks.LoadResultCallback<Boolean> callback) {
        if (!FApplication.checkLoginAndToken()) {
            callback.report(false, null);
            return;
        }
        DiaryNoteServiceMethods.getInstance().deleteDiaryNote(request, new PinkSubscriber<Boolean>(context) {
            @Override
            public void onSuccess(Boolean aBoolean) {
                handleSuccess(aBoolean);
            }

            @Override
            public void onFail(boolean more, String tips, String serverLog) {
                callback.report(false, null);
                ToastUtil.makeToast(context, context.getString(R.string.diary_note_delete_fail));
            }

            void handleSuccess(Boolean result) {
                // Success needs a non-null true payload. A false or null reply takes the failure
                // path: for example, a server reply of false shows the delete-fail toast and
                // reports (false, null) rather than (false, false).
                if (result != null && result) {
                    callback.report(true, result);
                    ToastUtil.makeToast(context, context.getString(R.string.diary_note_delete_success));
                } else {
                    callback.report(false, null);
                    ToastUtil.makeToast(context, context.getString(R.string.diary_note_delete_fail));
                }
            }
        });
    }


    @Override
    public void loadDiaryNoteList(boolean useCache, DiaryNoteListRequest request, NetCallbacks.LoadResultCallback<List<DiaryNote>> callback) {
        if (!FApplication.checkLoginAndToken()) {
            callback.report(false, null);
            return;
        }
        // The cache is read even when useCache is false, but it is only used under the condition
        // below.
        DiaryNotes diaryNotes = DiaryNoteUtils.getDiaryNoteFromSp(context);
        // cached list is only used when it belongs to the requested user
        if (useCache && diaryNotes != null && diaryNotes.getList() != null && diaryNotes.getUid() == request.getUid()) {
            callback.report(true, diaryNotes.getList());
        } else {
            DiaryNoteServiceMethods.getInstance().loadDiaryNoteList(request, new PinkSubscriber<DiaryNotes>(context) {
                @Override
                public void onSuccess(DiaryNotes diaryNotes) {
                    handleSuccess(diaryNotes);
                }

                @Override
                public void onFail(boolean more, String tips, String serverLog) {
                    // List failures show no toast, unlike create, edit and delete.
                    callback.report(false, null);
                }

                void handleSuccess(DiaryNotes result) {
                    // Stamps the requesting uid on the result so a later cache check can match the
                    // stored list to this user.
                    if (result != null) {
                        result.setUid(request.getUid());
                    }
                    // An empty list is reported as failure and is not saved, so whatever was
                    // cached before stays in place.
                    if (result == null || result.getList() == null || result.getList().size() <= 0) {
                        callback.report(false, null);
                        return;
                    }
                    // Saved before reporting, so a caller that reacts by calling findDiaryById
                    // already finds this list in the cache.
                    DiaryNoteUtils.saveDiaryNotesToSp(context, result);
                    callback.report(true, result.getList());
                }
            });
        }
    }

    @Override
    public void findDiaryById(int uid, int id, NetCallbacks.LoadResultCallback<DiaryNote> callback) {
        // Ids of zero or below are rejected before the login check and without any request.
        if (id <= 0) {
            callback.report(false, null);
            return;
        }
        if (!FApplication.checkLoginAndToken()) {
            callback.report(false, null);
            return;
        }
        // Passes useCache true, so a stored list for this uid answers without a request; otherwise
        // the list is fetched and cached first.
        loadDiaryNoteList(true, new DiaryNoteListRequest(uid), new NetCallbacks.LoadResultCallback<List<DiaryNote>>() {
            @Override
            public void report(boolean success, List<DiaryNote> result) {
                handleResult(success, result);
            }

            void handleResult(boolean success, List<DiaryNote> result) {
                if (success && result != null) {
                    // Linear scan that reports the first note whose id matches, skipping null
                    // entries. For example, searching for id 7 in notes with ids 3 and 7 reports
                    // the second note. A failed load or no match falls through to report(false,
                    // null).
                    for (DiaryNote note : result) {
                        if (note != null && note.getId() == id) {
                            callback.report(true, note);
                            return;
                        }
                    }
                }
                callback.report(false, null);
            }
        });
    }
}
