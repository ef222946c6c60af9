/*
 * Extends the base bean with the parts of one stored material entry: id, vip or free flag, usable
 * time, valid time and extra. MaterialUtils joins these into a key and splits a key back into this
 * bean. The string getters never return empty, so a built key always has five non-empty parts.
 */
package calnofen.xiaoxiaotu.com.advance.tool.material.bean;

import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialEnumConst;

public class MaterialDetailBean extends MaterialBaseBean {
    private int materialId;
    /**
     * A null flag makes createSpKeyName return the empty string instead of a key.
     */
    private MaterialEnumConst.MaterialVipLimited vipLimited;//vip/free
    private String usableTime;
    private String materialValidTime;
    private String extra;

    public MaterialDetailBean() {

    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public MaterialEnumConst.MaterialVipLimited getVipLimited() {
        return vipLimited;
    }

    public void setVipLimited(MaterialEnumConst.MaterialVipLimited vipLimited) {
        this.vipLimited = vipLimited;
    }

    public String getUsableTime() {
        // Null or empty falls back to "0". For example, id 12, vip and no times give the key
        // 12_vip_0_0_0, which parses back cleanly.
        return TextUtils.isEmpty(usableTime) ? "0" : usableTime;
    }

    public void setUsableTime(String usableTime) {
        this.usableTime = usableTime;
    }

    public String getMaterialValidTime() {
        return TextUtils.isEmpty(materialValidTime) ? "0" : materialValidTime;
    }

    public void setMaterialValidTime(String materialValidTime) {
        this.materialValidTime = materialValidTime;
    }

    public String getExtra() {
        return TextUtils.isEmpty(extra) ? "0" : extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
