/*
 * Turns one JSON object into an emoticon package through the static parse factory. That factory
 * also reads the nested author object, the emoticon array through Emoticon.parse and the tag array
 * through Tag2.parseList. parse returns null only for null input, which is how Banner skips
 * non-object entries. Fields are set once during parse and then read through getters; the class
 * has no setters.
 */
package com.valnezo.store.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EmoticonPackage {

    /**
     * 表情包Guid
     */
    private String promotion;
    /**
     * 表情包名字
     */
    private String name;
    /**
     * 表情包横幅
     */
    private String banner;
    /**
     * 表情包介绍
     */
    private String intro;
    /**
     * 版权信息
     */
    private String copyright;
    /**
     * 作者id
     */
    private String authorGuid;
    /**
     * 作者名字
     */
    private String authorName;
    /**
     * 作者头像
     */
    private String authorIcon;
    /**
     * 作者简介
     */
    private String authorDescription;
    /**
     * 表情包创建时间
     */
    private Date createTime;
    /**
     * 表情包更新时间
     */
    private Date updateTime;
    /**
     * 排序
     */
    private Integer displayOrder;
    /**
     * 表情列表
     */
    private List<Emoticon> emoticons;
    /**
     * 表情标签列表
     */
    private List<Tag2> tags;
    /**
     * 表情包类型
     */
    private String type;
    /**
     * 表情包的聊天界面图标
     */
    private String chatIcon;
    /**
     * 表情包的封面
     */
    private String cover;
    /**
     * 是否是emoji表情
     */
    private boolean isEmoji;
    /**
     * 推广标记
     */
    private int promotion2;
    /**
     * 表情包编辑推荐图
     */
    private String recommendPic;
    //表情包md5值
    private String md5Code;
    //预加载
    private String preload;
    //限制地区
    private String restrictRegion;

    /**
     * Example: {"guid":"p1","promotion":2} gives getGuid() "p1", getPromotion() 2, empty name and
     * intro, display order 0, epoch dates, and null emoticon and tag lists.
     */
    public static EmoticonPackage parse(JSONObject json) {
        EmoticonPackage pkg = null;
        if (null != json) {
            pkg = new EmoticonPackage();
            // The package guid is stored in the field named promotion, while the JSON "promotion"
            // number goes to promotion2. getGuid returns promotion and getPromotion returns
            // promotion2, so renaming either field means checking both getters.
            pkg.promotion = json.optString("guid");
            pkg.name = json.optString("name");
            pkg.banner = json.optString("banner");
            pkg.intro = json.optString("intro");
            pkg.copyright = json.optString("copyright");
            // Author fields stay null when author_detail is missing or not an object. They become
            // empty text when the object exists but lacks a given key.
            JSONObject authorDetailJSONObject = json.optJSONObject("author_detail");
            if(authorDetailJSONObject != null) {
                pkg.authorGuid = authorDetailJSONObject.optString("guid");
                pkg.authorName = authorDetailJSONObject.optString("name");
                pkg.authorIcon = authorDetailJSONObject.optString("icon");
                pkg.authorDescription = authorDetailJSONObject.optString("description");
            }
            // Missing timestamps read as 0 and give the epoch, not null, so callers cannot tell an
            // absent time from a zero one.
            pkg.createTime = new Date(json.optLong("createtime"));
            pkg.updateTime = new Date(json.optLong("updatetime"));
            // optInt falls back to 0, so the boxed displayOrder is never null after parse.
            pkg.displayOrder = json.optInt("display_order");
            JSONArray jarr = json.optJSONArray("emoticions");
            // A missing or non-array value leaves emoticons null. The list is sized to the array
            // length but skips non-object entries, so it can hold fewer items than the array has.
            if (null != jarr) {
                int size = jarr.length();
                pkg.emoticons = new ArrayList<Emoticon>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject emoJson = jarr.optJSONObject(i);
                    if (null != emoJson) {
                        pkg.emoticons.add(Emoticon.parse(emoJson));
                    }
                }
            }
            pkg.tags = Tag2.parseList(json, "tags");
            pkg.type = json.optString("type");
            pkg.chatIcon = json.optString("chat_icon");
            pkg.cover = json.optString("cover");
            pkg.isEmoji = json.optBoolean("is_emoji");
            // Becomes 0 when the key is absent or its value cannot be read as an int.
            pkg.promotion2 = json.optInt("promotion");
            pkg.recommendPic = json.optString("recommend_pic");
            pkg.md5Code = json.optString("md5_code");
            pkg.preload = json.optString("preload");
            pkg.restrictRegion = json.optString("restrict_region");
        }
        return pkg;
    }

    /**
     * 获取表情包的推广标记
     */
    public final int getPromotion() {
        return promotion2;
    }

    /**
     * 获取表情包的guid
     */
    public final String getGuid() {
        return promotion;
    }

    /**
     * 获取表情包名字
     */
    public final String getName() {
        return name;
    }

    /**
     * 获取表情包横幅图地址
     */
    public final String getBanner() {
        return banner;
    }

    /**
     * 获取表情包的介绍
     */
    public final String getIntro() {
        return intro;
    }

    /**
     * 获取表情包的版权信息
     */
    public final String getCopyright() {
        return copyright;
    }

    /**
     * 获取表情包的创建时间
     */
    public final Date getCreateTime() {
        return createTime;
    }

    /**
     * 获取表情包的更新时间
     */
    public final Date getUpdateTime() {
        return updateTime;
    }

    /**
     * 获取表情包的显示顺序
     */
    public final Integer getDisplayOrder() {
        return displayOrder;
    }

    /**
     * 获取表情包里包含的所有表情
     */
    public final List<Emoticon> getEmoticons() {
        return emoticons;
    }

    /**
     * 获取表情的类型
     */
    public final String getType() {
        return type;
    }

    /**
     * 获取表情包的聊天界面图标
     */
    public final String getChatIcon() {
        return chatIcon;
    }

    /**
     * 获取表情包的封面
     */
    public final String getCover() {
        return cover;
    }

    /**
     * 表情包编辑推荐图
     */
    public final String getRecommendPic() {
        return recommendPic;
    }

    /**
     * 是否是emoji表情
     */
    public final boolean isEmoji() {
        return isEmoji;
    }

    public final String getPreload(){
        return preload;
    }

}
