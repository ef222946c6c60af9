/*
 * Stores a DiaryNotes object as a single JSON string in a private SharedPreferences file and reads
 * it back with fastjson. Saving a null object or a null list writes an empty string, and loading
 * reads that back as null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNotes;

public class DiaryNoteUtils {
    public static final String SP_DIARY_NOTES = "diary_notes_sp";
    public static final String KEY_DIARY_NOTES = "diary_notes";

    /**
     * 从Sp中获取振计数据
     *
     * @param context
     */
    public static DiaryNotes getDiaryNoteFromSp(Context context) {
        DiaryNotes diaryNotes = null;
        SharedPreferences sp = context.getSharedPreferences(SP_DIARY_NOTES, Context.MODE_PRIVATE);
        // Returns null when the key is absent, when the stored string is empty, or when parsing
        // throws; the exception is printed and not rethrown.
        if (sp.contains(KEY_DIARY_NOTES)) {
            String diaryNotesStr = sp.getString(KEY_DIARY_NOTES, "");
            if (!TextUtils.isEmpty(diaryNotesStr)) {
                try {
                    diaryNotes = JSON.parseObject(diaryNotesStr, DiaryNotes.class);
                    if (diaryNotes != null && diaryNotes.getList() != null) {
                        // Every loaded note comes back unchecked, even one that was saved while
                        // checked.
                        for (DiaryNote diaryNote : diaryNotes.getList()) {
                            diaryNote.setChecked(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return diaryNotes;
    }

    /**
     * 保存振计数据到Sp
     *
     * @param context
     */
    public static void saveDiaryNotesToSp(Context context, DiaryNotes diaryNotes) {
        // A null DiaryNotes or a null list produces an empty string, which getDiaryNoteFromSp
        // reads as null, so the saved data is effectively cleared.
        String diaryNotesStr = "";
        if (diaryNotes != null && diaryNotes.getList() != null) {
            diaryNotesStr = JSON.toJSONString(diaryNotes);
        }
        // commit writes synchronously; its boolean result is ignored here.
        context.getSharedPreferences(SP_DIARY_NOTES, Context.MODE_PRIVATE).edit()
                .putString(KEY_DIARY_NOTES, diaryNotesStr).commit();
    }
}
