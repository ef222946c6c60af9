/*
 * Describes one emotion item with numeric ids, display names, two path strings and a type that
 * decides where its drawable id comes from.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

public class LocalUsableEmotionNode implements Serializable {

    private int id;
    private int eid;
    private int eResourceId;
    private String ename;
    private String edname;
    private int type;
    private String mpath;
    private String spath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Type 0 indexes ImgResArray.getEmotionIds() by id, so id must fall inside that array or the
     * lookup throws. Type -1 always yields del_text_up, and other types return the value last
     * stored by seteResourceId. The derived value is also written back into the field.
     */
    public int geteResourceId() {
        if (type == 0) {
            eResourceId = ImgResArray.getEmotionIds()[id];
        }
        if (type == -1) {
            eResourceId = R.drawable.del_text_up;
        }
        return eResourceId;
    }

    public String getEname() {
        return ename;
    }

    public String getEdname() {
        return edname;
    }

    public String getMpath() {
        return mpath;
    }

    public void setMpath(String mpath) {
        this.mpath = mpath;
    }

    public String getSpath() {
        return spath;
    }

    public void setSpath(String spath) {
        this.spath = spath;
    }

    public void seteResourceId(int eResourceId) {
        this.eResourceId = eResourceId;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setEdname(String edname) {
        this.edname = edname;
    }

    /**
     * Compares by calling equals on otherName, so a null argument throws NullPointerException
     * while a null ename simply gives false.
     */
    public boolean isSameName(String otherName) {
        return otherName.equals(ename);
    }
}
