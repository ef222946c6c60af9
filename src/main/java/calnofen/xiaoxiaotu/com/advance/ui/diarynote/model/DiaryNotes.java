/*
 * Wraps a user's list of DiaryNote entries together with a count and the user id; this is the
 * object DiaryNoteUtils saves and loads as JSON.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.model;

import java.io.Serializable;
import java.util.List;

/**
 * 日记本
 */
public class DiaryNotes implements Serializable {
    private List<DiaryNote> list;
    /**
     * counts is set separately from list, and nothing in this class keeps it equal to the list's
     * size.
     */
    private int counts;
    private int uid;

    public DiaryNotes() {
    }

    /**
     * This constructor leaves counts at 0 whatever the size of the list it is given.
     */
    public DiaryNotes(int uid, List<DiaryNote> list) {
        this.uid = uid;
        this.list = list;
    }

    public List<DiaryNote> getList() {
        return list;
    }

    public void setList(List<DiaryNote> list) {
        this.list = list;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "DiaryNotes{" +
                "list=" + list +
                ", counts=" + counts +
                ", uid=" + uid +
                '}';
    }
}
