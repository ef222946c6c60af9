/*
 * Maps one row of the emotion_history table. Each annotated field becomes the column named in its
 * annotation, together with whatever OrmLiteBaseDbModel declares, and the getters and setters only
 * move values in and out.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDbModel;

/**
 * 用过的表情和点击次数，按 (eid, uid) 一行
 */
@DatabaseTable(tableName = "emotion_history")
public class Emotion extends OrmLiteBaseDbModel {

    /**
     * Column names are fixed in the annotations, so renaming a Java field leaves the schema
     * unchanged, while changing a columnName stops rows already stored from being read into that
     * field.
     */
    @DatabaseField(columnName = "eid")
    private int eid;

    @DatabaseField(columnName = "parent_id")
    private int parent_id;

    @DatabaseField(columnName = "e_resource_id")
    private int e_resource_id;

    @DatabaseField(columnName = "e_type")
    private int e_type;

    @DatabaseField(columnName = "uid")
    private long uid;

    @DatabaseField(columnName = "e_name")
    private String e_name;

    @DatabaseField(columnName = "click_count")
    private int click_count;

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getE_resource_id() {
        return e_resource_id;
    }

    public void setE_resource_id(int e_resource_id) {
        this.e_resource_id = e_resource_id;
    }

    public int getE_type() {
        return e_type;
    }

    public void setE_type(int e_type) {
        this.e_type = e_type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getE_name() {
        return e_name;
    }

    public void setE_name(String e_name) {
        this.e_name = e_name;
    }

    public int getClick_count() {
        return click_count;
    }

    /**
     * This replaces the stored count rather than adding to it, so recording a click means reading
     * the count, adding one and writing the row back.
     */
    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }
}
