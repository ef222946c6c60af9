/*
 * Builds a banner category from one JSON object. The constructor copies plain fields and turns the
 * package array into EmoticonPackage objects through parsePackages. When it is given null, every
 * field stays null. The getters expose the fields, and equality depends on guid alone.
 */
package com.valnezo.store.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 表情分类横幅
 */
public final class Banner {
    /**
     * 横幅分类的id
     */
    private String guid;
    /**
     * 横幅分类的名字
     */
    private String bannerName;
    /**
     * 横幅分类里的表情包
     */
    private List<EmoticonPackage> emoticonPackages;
    /**
     * 分类code
     */
    private String code;

    private Date createTime;

    private Date updateTime;

    //是否活跃
    private Boolean isActive;

    /**
     * Missing strings become empty text through optString. Missing times become the epoch, new
     * Date(0), and a missing isActive becomes false, so only a null json leaves the fields null.
     */
    public Banner(JSONObject json) {
        if (null != json) {
            guid = json.optString("guid");
            bannerName = json.optString("banner_name");
            emoticonPackages = parsePackages(json.optJSONArray("emoticion_packages"));
            code = json.optString("code");
            createTime = new Date(json.optLong("createtime", 0));
            updateTime = new Date(json.optLong("updatetime", 0));
            isActive = json.optBoolean("isActive", false);
        }
    }

    /**
     * Returns null, not an empty list, when the array is absent. Elements that are not JSON
     * objects give null from optJSONObject, so EmoticonPackage.parse returns null for them and
     * they are skipped; for example, an array of three entries where one is a number gives two
     * packages.
     */
    private static List<EmoticonPackage> parsePackages(JSONArray jsonArray) {
        List<EmoticonPackage> emoticonPackages = null;
        if (null != jsonArray) {
            emoticonPackages = new ArrayList<EmoticonPackage>();
            for(int i = 0; i < jsonArray.length(); ++i){
                EmoticonPackage pkg = EmoticonPackage.parse(jsonArray.optJSONObject(i));
                if(null != pkg){
                    emoticonPackages.add(pkg);
                }
            }
        }
        return emoticonPackages;
    }

    /**
     * 获取分类id
     */
    public final String getGuid() {
        return guid;
    }

    /**
     * 获取分类名称
     */
    public final String getBannerName() {
        return bannerName;
    }

    /**
     * 获取该分类横幅下所有表情分类列表
     */
    public final List<EmoticonPackage> getEmoticonPackages() {
        return emoticonPackages;
    }

    /**
     * 获取分类code
     */
    public final String getCode() {
        return code;
    }

    /**
     * Two banners with the same guid are equal even when their names, packages or times differ.
     */
    @Override
    public final boolean equals(Object o) {
        if(o instanceof Banner){
            return ((Banner)o).guid.equals(guid);
        }else{
            return false;
        }
    }

    /**
     * 获取banner创建时间
     */
    public final Date getCreateTime() {
        return createTime;
    }

    /**
     * 获取banner更新时间
     */
    public final Date getUpdateTime() {
        return updateTime;
    }

    public final Boolean getActive() {
        return isActive;
    }
}
