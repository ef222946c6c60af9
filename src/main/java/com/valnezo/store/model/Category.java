/*
 * Builds a category from JSON with stricter rules than Banner. If guid, category_name or the
 * package array is missing, the constructor throws JSONException, and CategoryParser turns that
 * into a null result. Code, isActive and region are optional, and equality goes by guid alone.
 */
package com.valnezo.store.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情分类
 */
public final class Category {
    /**
     * 分类id
     */
    private String guid;
    /**
     * 分类名字
     */
    private String categoryName;
    /**
     * 某分类下的表情
     */
    private List<EmoticonPackage> emoticonPackages;

    /**
     * 分类code
     */
    private String code;

    //是否活跃
    private Boolean isActive;

    // 地区
    private String region;

    /**
     * getJSONArray throws on a missing array, so parsePackages always receives a non-null array
     * here and emoticonPackages is never null after construction.
     */
    public Category(JSONObject json) throws JSONException {
        guid = json.getString("guid");
        categoryName = json.getString("category_name");
        emoticonPackages = parsePackages(json.getJSONArray("emoticion_packages"));

        // Optional fields are read only when present and not JSON null, so a null value means the
        // field was not sent; isActive therefore stays null instead of falling back to false as in
        // Banner.
        if(!json.isNull("code"))
            code = json.optString("code",null);
        if(!json.isNull("isActive")) {
            isActive = json.optBoolean("isActive",false);
        }
        if(!json.isNull("region") && json.get("region") != null) {
            region = json.optString("region", null);
        }
    }

    private static List<EmoticonPackage> parsePackages(JSONArray jsonArray) throws JSONException {
        List<EmoticonPackage> emoticonPackages = null;
        if (null != jsonArray) {
            emoticonPackages = new ArrayList<EmoticonPackage>();
            // getJSONObject throws on an element that is not an object, so one bad entry fails the
            // whole category instead of being skipped as in Banner.
            for (int i = 0; i < jsonArray.length(); i++) {
                EmoticonPackage pkg = EmoticonPackage.parse(jsonArray.getJSONObject(i));
                if (null != pkg) {
                    emoticonPackages.add(pkg);
                }
            }
        }
        return emoticonPackages;
    }

    /**
     * 获取分类是否活跃
     */
    public final Boolean getActive() {
        return isActive;
    }
    /**
     * 获取分类guid
     */
    public final String getGuid() {
        return guid;
    }

    /**
     * 获取分类名称
     */
    public final String getCategoryName() {
        return categoryName;
    }

    /**
     * 获取每个分类所有的表情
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
     * 按guid判断两个分类是否相等
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof Category) {
            return ((Category) o).guid.equals(guid);
        } else {
            return false;
        }
    }
}
