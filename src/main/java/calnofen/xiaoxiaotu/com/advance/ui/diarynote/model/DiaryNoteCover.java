/*
 * Maps notebook icon numbers 1 to 8 to cover drawables through two parallel arrays, where index i
 * of the icon array pairs with index i of the drawable array. It can build the full list for a
 * picker or a single cover for a given icon. Each instance also has a checked flag, which is false
 * when it is created.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;

/**
 * 日记本封面
 */
public class DiaryNoteCover implements Serializable {

    /**
     * Both arrays must keep the same length and order. getAllDiaryNoteCovers indexes the drawable
     * array using the icon array's length, so an icon array longer than the drawable array would
     * throw.
     */
    public static final int[] DIARY_NOTE_COVER_ICONS = {1, 2, 3, 4, 5, 6, 7, 8};

    public static final int[] DIARY_NOTE_COVER_PATHS = {
            R.mipmap.icon_diary_note_cover1,
            R.mipmap.icon_diary_note_cover2,
            R.mipmap.icon_diary_note_cover3,
            R.mipmap.icon_diary_note_cover4,
            R.mipmap.icon_diary_note_cover5,
            R.mipmap.icon_diary_note_cover6,
            R.mipmap.icon_diary_note_cover7,
            R.mipmap.icon_diary_note_cover8};
    private int icon;//日记本图标id
    private int drawableResId;//日记本封面图标资源id
    private boolean checked;

    public DiaryNoteCover(int icon, int drawableResId) {
        this.icon = icon;
        this.drawableResId = drawableResId;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "DiaryNoteCover{" +
                "icon=" + icon +
                ", drawableResId=" + drawableResId +
                ", checked=" + checked +
                '}';
    }

    /**
     * 获取日记本封面
     *
     * @return
     */
    public static List<DiaryNoteCover> getAllDiaryNoteCovers() {
        List<DiaryNoteCover> diaryNoteCovers = new ArrayList<>();
        // Builds fresh objects on every call, so every checked flag starts false. For example, i=0
        // yields icon 1 paired with cover1.
        for (int i = 0, size = DIARY_NOTE_COVER_ICONS.length; i < size; i++) {
            diaryNoteCovers.add(new DiaryNoteCover(DIARY_NOTE_COVER_ICONS[i], DIARY_NOTE_COVER_PATHS[i]));
        }
        return diaryNoteCovers;
    }

    /**
     * 根据icon获取指定的日记本封面对象
     *
     * @param icon
     * @return
     */
    public static DiaryNoteCover getDiaryNoteCoverByIcon(int icon) {
        // Scans for the first equal icon and pairs it by position; icon 5 is found at index 4 and
        // gets cover5. No match returns null, which DiaryNote turns into drawable id 0.
        DiaryNoteCover diaryNoteCover = null;
        int index = 0;
        for (int iconId : DIARY_NOTE_COVER_ICONS) {
            if (iconId == icon) {
                diaryNoteCover = new DiaryNoteCover(DIARY_NOTE_COVER_ICONS[index], DIARY_NOTE_COVER_PATHS[index]);
                break;
            }
            ++index;
        }
        return diaryNoteCover;
    }
}
