/*
 * Reads the saved draft type through SPUtil, picks the matching editor screen and content key, and
 * asks through NewCustomDialog whether to resume. Accepting starts the editor and leaves the
 * stored values in place for it to read. Declining deletes both the content key and the "draft"
 * type marker, so the same draft is not offered again.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import android.app.Activity;
import android.content.Intent;

import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 草稿：编辑页保存草稿时在 "draft" 里记下草稿的类型（1 日记，9 记事），内容存在 "diary_draft" / "note_draft"
 */
public class DraftUtil {

    private static final int DRAFT_DIARY = 1;
    private static final int DRAFT_NOTE = 9;

    /**
     * 有未完成的草稿时询问是否继续编辑：继续就打开对应的编辑页（它会读出草稿），放弃就删除草稿
     */
    public static void checkDraft(final Activity activity) {
        final int draftType = SPUtil.getInt(activity, "draft");
        final Class<?> editor;
        final String draftKey;
        if (draftType == DRAFT_DIARY) {
            editor = KeepDiaryActivity.class;
            draftKey = "diary_draft";
        } else if (draftType == DRAFT_NOTE) {
            editor = AddNoteScreen.class;
            draftKey = "note_draft";
        } else {
            // Any stored type other than 1 or 9 shows no dialog and leaves the stored values
            // untouched.
            return;
        }
        NewCustomDialog.showDialog(activity, "你有未完成的草稿，是否继续编辑？", NewCustomDialog.DIALOG_TYPE.TIP,
                new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        activity.startActivity(new Intent(activity, editor));
                    }

                    @Override
                    public void onNegativeListener() {
                        SPUtil.remove(activity, draftKey);
                        // The type marker goes together with the content; left behind, it would
                        // make the next check offer a draft whose content is already deleted.
                        SPUtil.remove(activity, "draft");
                    }
                });
    }
}
