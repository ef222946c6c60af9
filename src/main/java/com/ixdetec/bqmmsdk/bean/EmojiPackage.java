/*
 * Models one emoji package and also offers two lookups that fetch packages from the store through
 * PackageApi. Each lookup answers asynchronously through its callback. On success it checks
 * EmojiDao for rows with the package guid to get the downloaded flag, then hands the store model
 * and that flag to DensityUtil.convertPackage. On failure only the message is passed on. Status
 * values such as downstate and tab_type are kept as text codes, and ishaddown, downstate and
 * downloadpro are separate fields that no setter keeps in step.
 */
package com.ixdetec.bqmmsdk.bean;

import android.content.Context;

import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.ApiCallback;
import com.valnezo.store.api.ErrorAwareCallback;
import com.valnezo.store.api.request.PackageApi;
import com.valnezo.store.model.EmoticonPackage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An emoji package as the keyboard and the store show it. Downloaded packages are stored in their
 * own table (EmojiDao); their emojis are stored apart and joined by guid, so the emoji list and the
 * download state of the store pages are not columns.
 */
public class EmojiPackage implements Serializable {
    private int id;
    private String guid;
    private String name;
    private String banner;
    private String intro;
    private String copyright;
    private String author;
    private Date createtime;
    private Date updatetime;
    /**
     * Boxed, so a package with no order reads null, and any sort on it must handle that.
     */
    private Integer displayOrder;
    private String type;
    private String chatIcon;
    private String pathofchatIcon;
    private String cover;
    private int promotion;
    private boolean is_emoji;
    private String recommend_pic;
    private String md5;
    private String preload;
    private String restrict_region;
    /**
     * "0" for the built-in default package, "1" for the others.
     */
    private String isDefaultPackage;
    /**
     * "0" recommend page, "1" preload tab, "2" downloaded package.
     */
    private String tab_type;
    private boolean ishaddown;
    private String authorGUID;
    private String authorName;
    private String authorIcon;
    private String authorDescription;
    /**
     * Null until setEmojis is called.
     */
    private List<Emoji> emojis;
    /**
     * "0" not downloaded, "1" downloaded, "2" downloading.
     */
    private String downstate;
    /**
     * Download progress from 0 to 1 while downloading, -1 otherwise.
     */
    private float downloadpro = -1f;

    /**
     * Receives the answer of findByGUID; onFailure gets only the message text, and the HTTP code
     * is not passed through.
     */
    public interface FindOneCallback {
        void onSuccess(EmojiPackage emojiPackage);

        void onFailure(String msg);
    }

    /**
     * Receives the answer of findByAuthor; a reply with no data still arrives through onSuccess,
     * as an empty list.
     */
    public interface FindManyCallback {
        void onSuccess(List<EmojiPackage> list);

        void onFailure(String msg);
    }

    /**
     * Asks the store for the package; it counts as downloaded when it is stored here.
     */
    public static void findByGUID(final Context context, final String guid, final FindOneCallback callback) {
        // Runs asynchronously: the method returns at once and the answer comes later through the
        // callback. The expiresIn value of the reply is ignored.
        new PackageApi().getPackage(guid, new ApiCallback<EmoticonPackage>() {
            @Override
            public void onSuccess(EmoticonPackage data, long expiresIn) {
                // The local check runs when the reply arrives, so a package stored while the
                // request was in flight counts as downloaded; one or more matching rows give true.
                boolean downloaded = EmojiDao.getInstance().findEmojiPackagesByGuid(guid).size() > 0;
                // Passes the caller's context on to the conversion, together with the downloaded
                // flag.
                callback.onSuccess(DensityUtil.convertPackage(context, data, downloaded));
            }

            @Override
            public void onFailure(int httpCode, String message) {
                // Only the message goes on, so callers cannot tell failures apart by HTTP code.
                callback.onFailure(message);
            }
        });
    }

    public static void findByAuthor(String authorGuid, final FindManyCallback callback) {
        new PackageApi().getAuthorPackages(authorGuid, new ErrorAwareCallback<List<EmoticonPackage>>() {
            @Override
            public void onSuccess(List<EmoticonPackage> data, long expiresIn) {
                // Built fresh for each reply, keeping the order the store gave.
                List<EmojiPackage> packages = new ArrayList<>();
                // A null data list is treated as empty rather than as a failure, so
                // callback.onSuccess still runs, with an empty list.
                if (data != null) {
                    for (EmoticonPackage item : data) {
                        // Makes one EmojiDao lookup per package: for example, a reply of 20
                        // packages makes 20 lookups inside this callback.
                        boolean downloaded = EmojiDao.getInstance().findEmojiPackagesByGuid(item.getGuid()).size() > 0;
                        // Unlike findByGUID, this passes null as the context.
                        packages.add(DensityUtil.convertPackage(null, item, downloaded));
                    }
                }
                callback.onSuccess(packages);
            }

            @Override
            public void onFailure(int httpCode, String message) {
                callback.onFailure(message);
            }
        });
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public String getPathofchatIcon() {
        return pathofchatIcon;
    }

    public void setPathofchatIcon(String pathofchatIcon) {
        this.pathofchatIcon = pathofchatIcon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public boolean is_emoji() {
        return is_emoji;
    }

    public void setIs_emoji(boolean is_emoji) {
        this.is_emoji = is_emoji;
    }

    public String getRecommend_pic() {
        return recommend_pic;
    }

    public void setRecommend_pic(String recommend_pic) {
        this.recommend_pic = recommend_pic;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPreload() {
        return preload;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public void setRestrict_region(String restrict_region) {
        this.restrict_region = restrict_region;
    }

    /**
     * The value is text, so compare it with "0" using equals to find the built-in default package.
     */
    public String getIsDefaultPackage() {
        return isDefaultPackage;
    }

    public void setIsDefaultPackage(String isDefaultPackage) {
        this.isDefaultPackage = isDefaultPackage;
    }

    public String getTab_type() {
        return tab_type;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }

    /**
     * Separate from downstate; setting one does not change the other, so callers must update both.
     */
    public boolean isIshaddown() {
        return ishaddown;
    }

    public void setIshaddown(boolean ishaddown) {
        this.ishaddown = ishaddown;
    }

    public String getAuthorGUID() {
        return authorGUID;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public String getAuthorDescription() {
        return authorDescription;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    public String getDownstate() {
        return downstate;
    }

    /**
     * The codes are strings, so compare them with equals, for example "1".equals(getDownstate());
     * == on strings compares references.
     */
    public void setDownstate(String downstate) {
        this.downstate = downstate;
    }

    public float getDownloadpro() {
        return downloadpro;
    }

    /**
     * Not range-checked, so callers must keep the value between 0 and 1 while downloading and set
     * it back to -1 afterwards.
     */
    public void setDownloadpro(float downloadpro) {
        this.downloadpro = downloadpro;
    }
}
