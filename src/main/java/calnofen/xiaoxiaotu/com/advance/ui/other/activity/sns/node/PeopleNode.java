/*
 * Holds one user's profile values, activity counters and member level as a Serializable bean, so a
 * whole instance can travel in an Intent extra or through Java serialization. The class reads no
 * JSON itself, so every field keeps its Java default (0 or null) until it is assigned. Most fields
 * are protected and have getters only. uid, is_vip, is_ability and is_sync_vip are public and can
 * be written directly, and a few fields have setters. toJson writes back only the profile part
 * plus level and exp; the counters, nested VIP nodes, tag list, tokens and serverTime are not
 * included.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息, MyPeopleNode(自己)和HerPeopleNode(别人)共用的字段
 */
public class PeopleNode implements Serializable {
    /**
     * Fixed at 1 so that serialized copies still load after compatible changes such as an added
     * field, which then comes back as 0 or null; changing this value makes previously serialized
     * data fail to load.
     */
    private static final long serialVersionUID = 1L;

    // userInfo
    protected int id;
    public int uid;
    protected String email;
    protected String nickname;
    /**
     * Starts as an empty list rather than null, so toJson can always wrap it and getPhotos returns
     * null only if the field is later replaced.
     */
    protected ArrayList<String> photos = new ArrayList<String>();
    protected String avatar;
    protected String background;
    protected String account;
    protected int sex;
    protected int city;
    protected int province;
    protected int birthday;
    protected int type;
    protected String tel;
    protected String registerDate;
    protected String signature;
    public int is_vip;
    protected int is_year_vip;
    public int is_ability;
    protected int ability_level;
    protected int verified;
    /**
     * Created up front like photos, whereas vip_info and sync_vip_info below stay null until
     * assigned, so callers of their getters must check for null.
     */
    protected SnsTagListNode snsTagListNode = new SnsTagListNode();
    protected VipInfoNode vip_info;
    public int is_sync_vip;
    protected String sync_vip_expire;
    protected SyncVipInfoNode sync_vip_info;
    protected String gotype_token;
    protected String vip_expire;
    /**
     * Unlike the int is_vip flags, this and the two renew flags are Strings, so they must be
     * compared as text, not as numbers.
     */
    protected String is_exp_double;
    protected int jewel_account;
    protected String is_vip_renew;
    protected String is_sync_vip_renew;

    // userStatistics
    protected int diaryTimes;
    /**
     * Counters from the statistics block; toJson writes none of them, and followMeTimes is the
     * only one with a setter.
     */
    protected int secretDiaryTimes;
    protected int commentTimes;
    protected int followMeTimes;
    protected int meFollowTimes;
    protected int likeTimes;
    protected int likedTimes;
    protected int topicFavorTimes;
    protected int shareTimes;
    protected int messageTimes;
    protected int meBlackTimes;
    protected int topicTimes;
    protected int coins;

    // userMember
    protected int level;
    /**
     * toJson writes level and exp, but not nextLevelExp.
     */
    protected int exp;
    protected int nextLevelExp;

    /**
     * Kept apart from the user blocks with its own setter; toJson leaves it out.
     */
    protected long serverTime;

    public PeopleNode() {
    }

    /**
     * 用户信息转成json, 键名和服务器返回的userInfo一致
     */
    public JSONObject toJson() {
        // Keys are put one at a time; for a String field that is null, org.json's put removes the
        // key rather than storing a JSON null, so such keys are absent from the result.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("uid", uid);
            json.put("email", email);
            json.put("nickname", nickname);
            // Wraps a copy of the current photo list; an empty list is written as [].
            json.put("photos", new JSONArray(photos));
            json.put("avatar", avatar);
            json.put("background", background);
            json.put("account", account);
            json.put("sex", sex);
            json.put("city", city);
            json.put("province", province);
            json.put("birthday", birthday);
            json.put("type", type);
            json.put("tel", tel);
            json.put("registerDate", registerDate);
            json.put("signature", signature);
            json.put("is_vip", is_vip);
            json.put("is_year_vip", is_year_vip);
            json.put("is_ability", is_ability);
            json.put("ability_level", ability_level);
            json.put("verified", verified);
            json.put("is_sync_vip", is_sync_vip);
            // vip_expire is the only value written from the VIP group; sync_vip_expire, vip_info,
            // sync_vip_info and the renew flags are left out.
            json.put("vip_expire", vip_expire);
            json.put("level", level);
            json.put("exp", exp);
        } catch (JSONException e) {
            // The failure is only logged, so this method never throws JSONException and the caller
            // gets the keys put before the failing step.
            e.printStackTrace();
        }
        return json;
    }

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ArrayList<String> getPhotos() {
        // Returns the live list, not a copy, so adding to it changes this node and the photos that
        // toJson writes later.
        return photos;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackground() {
        return background;
    }

    public String getAccount() {
        return account;
    }

    public int getSex() {
        return sex;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getIs_year_vip() {
        return is_year_vip;
    }

    public int getIs_ability() {
        return is_ability;
    }

    public int getAbility_level() {
        return ability_level;
    }

    public int getVerified() {
        return verified;
    }

    public SnsTagListNode getSnsTagListNode() {
        return snsTagListNode;
    }

    public VipInfoNode getVip_info() {
        return vip_info;
    }

    public int getIs_sync_vip() {
        return is_sync_vip;
    }

    public SyncVipInfoNode getSync_vip_info() {
        return sync_vip_info;
    }

    public String getGotype_token() {
        return gotype_token;
    }

    public String getIs_exp_double() {
        return is_exp_double;
    }

    public int getJewel_account() {
        return jewel_account;
    }

    public String getIs_vip_renew() {
        return is_vip_renew;
    }

    public String getIs_sync_vip_renew() {
        return is_sync_vip_renew;
    }

    public int getDiaryTimes() {
        return diaryTimes;
    }

    public int getSecretDiaryTimes() {
        return secretDiaryTimes;
    }

    public int getCommentTimes() {
        return commentTimes;
    }

    public int getFollowMeTimes() {
        return followMeTimes;
    }

    public void setFollowMeTimes(int followMeTimes) {
        // Because this is the only counter with a setter, it is the one statistic that can change
        // after the node is filled.
        this.followMeTimes = followMeTimes;
    }

    public int getMeFollowTimes() {
        return meFollowTimes;
    }

    public int getLikeTimes() {
        return likeTimes;
    }

    public int getCoins() {
        return coins;
    }

    public int getLevel() {
        return level;
    }

    public int getExp() {
        return exp;
    }

    public int getNextLevelExp() {
        return nextLevelExp;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
