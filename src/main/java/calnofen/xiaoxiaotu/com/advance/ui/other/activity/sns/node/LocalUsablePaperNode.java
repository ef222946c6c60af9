/*
 * Describes one paper item: ids, name, two path strings, a selection flag, an existence flag, and
 * a type that decides where its drawable id comes from.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

public class LocalUsablePaperNode implements Serializable {

    private int id;
    private int pid;
    private int pResourceId;
    private int type;
    private String spath;
    private String mpath;
    private String pname;
    private boolean selected;
    /**
     * Starts true, so a node counts as existing until setExisted(false) is called.
     */
    private boolean existed = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSpath() {
        return spath;
    }

    public void setSpath(String spath) {
        this.spath = spath;
    }

    public String getMpath() {
        return mpath;
    }

    public void setMpath(String mpath) {
        this.mpath = mpath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Type 0 returns ImgResArray.getSmallTheme() at index id without storing it, so id must be
     * inside that array. Other types return the value given to setpResourceId, or zero if none
     * was. Unlike the emotion classes, nothing is written back here.
     */
    public int getpResourceId() {

        if (type == 0) {
            return ImgResArray.getSmallTheme()[id];
        }

        return pResourceId;
    }

    public void setpResourceId(int pResourceId) {
        this.pResourceId = pResourceId;
    }

    public boolean isExisted() {
        return existed;
    }

    public void setExisted(boolean existed) {
        this.existed = existed;
    }
}
