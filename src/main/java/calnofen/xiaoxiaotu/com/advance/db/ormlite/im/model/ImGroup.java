/*
 * Maps one row of the im_group table, keyed by the String gid.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 群聊：群的 gid 是表的主键
 */
@DatabaseTable(tableName = "im_group")
public class ImGroup implements Serializable {

    /**
     * With id = true and generatedId = false the database assigns nothing, so gid must be set
     * before the row is created, and two groups with the same gid are the same row.
     */
    @DatabaseField(columnName = "gid", id = true, generatedId = false)
    private String gid;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "cover")
    private String cover;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
