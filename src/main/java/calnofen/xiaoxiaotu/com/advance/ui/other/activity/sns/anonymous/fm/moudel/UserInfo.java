/*
 * Holds one user's profile as plain mutable fields, each reached through a getter and setter that
 * only read or assign it, with no checks or conversion. It nests a VipInfo and a list of TagInfo
 * entries. It is Serializable, so a whole instance, nested objects included, can be written and
 * read through Java serialization.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value and makes earlier serialized copies unreadable.
 */
public class UserInfo implements Serializable{
    private String uid;
    private String nickname;
    private String signature;
    private String avatar;
    private String background;
    private String level;
    /**
     * The int fields here and below start at 0 when never set, while the String fields start at
     * null. A caller reading an unset int cannot tell it from a real zero.
     */
    private int gag_time;
    private int max_numbers;
    /**
     * Flag-like values such as this one, is_ability, verified, is_year_vip and isBindMobile are
     * kept as strings, unlike is_followme and is_mefollow. Callers must compare them as text and
     * handle null.
     */
    private String is_vip;
    private String vip_expire;
    private String is_ability;
    private String ability_level;
    private String verified;
    private int is_followme;
    private int is_mefollow;
    private int guest_color;
    private String guest_title;
    private String status;
    private String sex;
    private String jewel_account;
    /**
     * This value is stored apart from VipInfo's own is_year_vip; setting one never updates the
     * other.
     */
    private String is_year_vip;
    /**
     * Serializing a UserInfo also writes this object, which works because VipInfo implements
     * Serializable.
     */
    private VipInfo vip_info;
    private int subscribe_level;
    private String isBindMobile;//是否绑定手机号码
    /**
     * Serialization succeeds only if the List implementation and every TagInfo element in it are
     * serializable; a null list is written as null.
     */
    private List<TagInfo> tag_list;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getGag_time() {
        return gag_time;
    }

    public void setGag_time(int gag_time) {
        this.gag_time = gag_time;
    }

    public int getMax_numbers() {
        return max_numbers;
    }

    public void setMax_numbers(int max_numbers) {
        this.max_numbers = max_numbers;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_expire() {
        return vip_expire;
    }

    public void setVip_expire(String vip_expire) {
        this.vip_expire = vip_expire;
    }

    public String getIs_ability() {
        return is_ability;
    }

    public void setIs_ability(String is_ability) {
        this.is_ability = is_ability;
    }

    public String getAbility_level() {
        return ability_level;
    }

    public void setAbility_level(String ability_level) {
        this.ability_level = ability_level;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public int getIs_followme() {
        return is_followme;
    }

    public void setIs_followme(int is_followme) {
        this.is_followme = is_followme;
    }

    public int getIs_mefollow() {
        return is_mefollow;
    }

    public void setIs_mefollow(int is_mefollow) {
        this.is_mefollow = is_mefollow;
    }

    public int getGuest_color() {
        return guest_color;
    }

    public void setGuest_color(int guest_color) {
        this.guest_color = guest_color;
    }

    public String getGuest_title() {
        return guest_title;
    }

    public void setGuest_title(String guest_title) {
        this.guest_title = guest_title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getJewel_account() {
        return jewel_account;
    }

    public void setJewel_account(String jewel_account) {
        this.jewel_account = jewel_account;
    }

    public String getIs_year_vip() {
        return is_year_vip;
    }

    public void setIs_year_vip(String is_year_vip) {
        this.is_year_vip = is_year_vip;
    }

    public VipInfo getVip_info() {
        return vip_info;
    }

    public void setVip_info(VipInfo vip_info) {
        this.vip_info = vip_info;
    }

    public int getSubscribe_level() {
        return subscribe_level;
    }

    public void setSubscribe_level(int subscribe_level) {
        this.subscribe_level = subscribe_level;
    }

    public String getIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(String isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this object.
     */
    public List<TagInfo> getTag_list() {
        return tag_list;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * here too.
     */
    public void setTag_list(List<TagInfo> tag_list) {
        this.tag_list = tag_list;
    }
}
