/*
 * Serializable user profile. It holds an id, nickname, signature, avatar and background strings, a
 * level, a gag time, follow and VIP flags, sex, ability data, an introduction, a tag list and VIP
 * info. All members are plain get/set pairs. The yes/no style values (isVip, isAbility,
 * isFollowme, isMefollow, isYearVip) are stored as ints, so what their values mean is left to the
 * callers. Java serialization of an instance also writes the tag list and the VipInfoNode, so
 * their types must be serializable as well.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VipInfoNode;

public class AuthorBean implements Serializable {

    private int uid;
    private String nickname;
    private String signature;
    private String avatar;
    private String background;
    private int level;
    private long gagTime;
    private int maxNumbers;
    private int isVip;
    private int isAbility;
    private int abilityLevel;
    private int verified;
    private int isFollowme;
    private int isMefollow;
    private int status;
    private int sex;
    private String abilityIcons;
    private String introduction;
    /**
     * The getter returns the same list reference that was set, so every caller shares one list
     * object.
     */
    private List<TagListBean> tagList;
    private VipInfoNode vipInfo;
    private int isYearVip;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Accessor names use underscore forms (getGag_time, getMax_numbers, getIs_vip and so on) while
     * the fields are camelCase. JavaBeans-based property access therefore sees names like gag_time
     * and is_vip rather than the field names, and renaming an accessor changes that property name.
     */
    public long getGag_time() {
        return gagTime;
    }

    public void setGag_time(long gagTime) {
        this.gagTime = gagTime;
    }

    public int getMax_numbers() {
        return maxNumbers;
    }

    public void setMax_numbers(int maxNumbers) {
        this.maxNumbers = maxNumbers;
    }

    public int getIs_vip() {
        return isVip;
    }

    public void setIs_vip(int isVip) {
        this.isVip = isVip;
    }

    public int getIs_ability() {
        return isAbility;
    }

    public void setIs_ability(int isAbility) {
        this.isAbility = isAbility;
    }

    public int getAbility_level() {
        return abilityLevel;
    }

    public void setAbility_level(int abilityLevel) {
        this.abilityLevel = abilityLevel;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public int getIs_followme() {
        return isFollowme;
    }

    public void setIs_followme(int isFollowme) {
        this.isFollowme = isFollowme;
    }

    public int getIs_mefollow() {
        return isMefollow;
    }

    public void setIs_mefollow(int isMefollow) {
        this.isMefollow = isMefollow;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAbility_icons() {
        return abilityIcons;
    }

    public void setAbility_icons(String abilityIcons) {
        this.abilityIcons = abilityIcons;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<TagListBean> getTag_list() {
        return tagList;
    }

    public void setTag_list(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public VipInfoNode getVip_info() {
        return vipInfo;
    }

    public void setVip_info(VipInfoNode vipInfo) {
        this.vipInfo = vipInfo;
    }

    public int getIs_year_vip() {
        return isYearVip;
    }

    public void setIs_year_vip(int isYearVip) {
        this.isYearVip = isYearVip;
    }
}
