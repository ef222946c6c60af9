/*
 * Describes one notebook: local and server ids, user id, name, icon number, cover link, counts,
 * sync fields and timestamps. It also holds a UI checked flag and a noteType, where ALL and TO_DO
 * are pseudo-entries named from the enum description. Display helpers turn the type, icon and
 * checked flag into drawable ids, color ids and View visibility constants. DiaryNoteUtils persists
 * lists of these as JSON.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.model;

import android.view.View;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;

/**
 * 振记本
 */
public class DiaryNote implements Serializable, Cloneable {
    private int id;//本地唯一id
    private int uid;//用户唯一id
    private String name;//振记本名称
    private int icon;//振记本图标
    private String cover;//振计本封面连接
    private String sid;//振计本服务器生成的id
    private String uuid;
    private int total;
    private int status;
    private int usn;
    private String createdAt;
    private String updatedAt;
    private boolean checked;
    /**
     * Defaults to NORMAL, so a note built with the no-arg constructor is an ordinary notebook
     * until the type is set.
     */
    private EnumConst.DiaryNoteType noteType = EnumConst.DiaryNoteType.NORMAL;//振记类型

    public DiaryNote() {
    }

    /**
     * ALL gets its name from the enum and starts checked. TO_DO gets its name but stays unchecked.
     * Any other type leaves the name null and the note unchecked.
     */
    public DiaryNote(EnumConst.DiaryNoteType noteType) {
        this.noteType = noteType;
        if (noteType == EnumConst.DiaryNoteType.ALL) {
            this.name = noteType.getDesc();
            this.checked = true;
        } else if (noteType == EnumConst.DiaryNoteType.TO_DO) {
            this.name = noteType.getDesc();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUsn() {
        return usn;
    }

    public void setUsn(int usn) {
        this.usn = usn;
    }

    /**
     * These underscore-named accessors read and write the createdAt and updatedAt fields.
     */
    public String getCreated_at() {
        return createdAt;
    }

    public void setCreated_at(String created_at) {
        this.createdAt = created_at;
    }

    public String getUpdated_at() {
        return updatedAt;
    }

    public void setUpdated_at(String updated_at) {
        this.updatedAt = updated_at;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public EnumConst.DiaryNoteType getNoteType() {
        return noteType;
    }

    public void setNoteType(EnumConst.DiaryNoteType noteType) {
        this.noteType = noteType;
    }

    @Override
    public String toString() {
        return "DiaryNote{" +
                "id=" + id +
                ", uid=" + uid +
                ", name='" + name + '\'' +
                ", icon=" + icon +
                ", cover='" + cover + '\'' +
                ", sid='" + sid + '\'' +
                ", uuid='" + uuid + '\'' +
                ", total=" + total +
                ", status=" + status +
                ", usn=" + usn +
                ", created_at='" + createdAt + '\'' +
                ", updated_at='" + updatedAt + '\'' +
                ", checked=" + checked +
                ", noteType=" + noteType +
                '}';
    }

    /**
     * ALL and TO_DO use fixed drawables. Other types look the icon number up in DiaryNoteCover:
     * for example, icon 3 gives cover3, while icon 0 or 9 matches nothing and gives 0.
     */
    public int getCoverDrawableResId() {
        int coverDrawableResId;
        if (noteType == EnumConst.DiaryNoteType.ALL) {
            coverDrawableResId = R.mipmap.icon_diary_note_cover0;
        } else if (noteType == EnumConst.DiaryNoteType.TO_DO) {
            coverDrawableResId = R.mipmap.add_diary_note;
        } else {
            DiaryNoteCover diaryNoteCover = DiaryNoteCover.getDiaryNoteCoverByIcon(icon);
            coverDrawableResId = diaryNoteCover != null ? diaryNoteCover.getDrawableResId() : 0;
        }
        return coverDrawableResId;
    }

    /**
     * Only TO_DO uses a separate dialog drawable; every other type falls back to
     * getCoverDrawableResId.
     */
    public int getDialogCoverDrawableResId() {
        int coverDrawableResId;
        if (noteType == EnumConst.DiaryNoteType.TO_DO) {
            coverDrawableResId = R.mipmap.add_diary_note_dialog;
        } else {
            coverDrawableResId = getCoverDrawableResId();
        }
        return coverDrawableResId;
    }

    /**
     * Returns a color resource id, not a color value, so callers must resolve it through
     * Resources.
     */
    public int getCheckedTextColor() {
        return this.checked ? R.color.white : R.color.white_50;
    }

    /**
     * The cover is visible only for an unchecked note whose type is not TO_DO; for example, an ALL
     * note built checked gets GONE.
     */
    public int getCoverVisibility() {
        int coverVisibility = View.GONE;
        if (noteType != EnumConst.DiaryNoteType.TO_DO && !checked) {
            coverVisibility = View.VISIBLE;
        }
        return coverVisibility;
    }

    /**
     * The edit icon is visible only on a checked note whose type is neither ALL nor TO_DO.
     */
    public int getEditIconVisibility() {
        int editIconVisibility = View.GONE;
        if (noteType != EnumConst.DiaryNoteType.ALL && noteType != EnumConst.DiaryNoteType.TO_DO && checked) {
            editIconVisibility = View.VISIBLE;
        }
        return editIconVisibility;
    }

    @Override
    protected DiaryNote clone() throws CloneNotSupportedException {
        return (DiaryNote) super.clone();
    }
}
