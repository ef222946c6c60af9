/*
 * Holds the signed-in user's profile and keeps it in step with the "PINK_DIARY" shared
 * preferences. The JSON constructor parses a server response's userInfo, userStatistics,
 * userMember and loginInfo sections, caches the result as the static instance and writes selected
 * fields to preferences. The no-arg constructor reads those same keys back, or calls logoff when
 * "is_login" is false. getPeopleNode returns the cached node when there is one and otherwise
 * rebuilds it from preferences, while logoff clears the cache and the login flag so later reads
 * take the logged-out path.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * Extends PeopleNode with login metadata and a per-user limit; most of the profile fields it
 * fills, such as uid, nickname and the vip data, are inherited.
 */
public class MyPeopleNode extends PeopleNode {
    private static final long serialVersionUID = 1L;
    private String tag = "MyPeopleNode";
    /**
     * Process-wide cache, assigned only by the JSON constructor and cleared by logoff; being
     * static, it is not part of the serialized state.
     */
    private static MyPeopleNode instance;

    /**
     * Starts at 2046, but the logged-in preference path overwrites it with the stored value, which
     * is why getMax_numbers guards against a non-positive result.
     */
    private int maxNumbers = 2046;
    private boolean login;
    private int loginTime;
    private String loginIp;
    private int adminType;
    private int loginTimes;
    private int thirdPartyFirstTime = 2;//第三方关联时 是否是第一次注册
    private String loginType;

    /**
     * 从本地获取user信息
     */
    public MyPeopleNode() {
        // Reads the keys written by the two savePeopleNode overloads; login_type is written only
        // by the two-argument overload, and user_email only by that overload as well.
        Context mContext = FApplication.appContext;
        boolean isLogin = SPUtil.getBoolean(mContext, "PINK_DIARY", "is_login", false);
        if (isLogin) {
            uid = SPUtil.getInt(mContext, "PINK_DIARY", "new_user_id");
            account = SPUtil.getString("PINK_DIARY", "user_account", mContext);
            nickname = SPUtil.getString("PINK_DIARY", "user_nick", mContext);
            email = SPUtil.getString("PINK_DIARY", "user_email", mContext);
            level = SPUtil.getInt(mContext, "PINK_DIARY", "user_level");
            this.meFollowTimes = SPUtil.getInt(mContext, "PINK_DIARY", "me_follow");
            // The node counts as logged in purely because is_login was stored as true; the else
            // branch leaves login at its default false.
            login = true;
            loginType = SPUtil.getString("PINK_DIARY", "login_type", mContext);
            email = SPUtil.getString("PINK_DIARY", "user_email", mContext);
            is_ability = SPUtil.getInt(mContext, "PINK_DIARY", "userinfo_ability");
            ability_level = SPUtil.getInt(mContext, "PINK_DIARY", "userinfo_ability_level");
            avatar = SPUtil.getString("PINK_DIARY", "userinfo_avatar", mContext);
            maxNumbers = SPUtil.getInt(mContext, "PINK_DIARY", "userinfo_maxnum");
            is_vip = SPUtil.getInt(mContext, "PINK_DIARY", "is_vip");
            gotype_token = SPUtil.getString("PINK_DIARY", "gotye_token", mContext);
            vip_expire = SPUtil.getString("PINK_DIARY", "vip_expire", mContext);
            is_exp_double = SPUtil.getString("PINK_DIARY", "is_exp_double", mContext);
            // Both save methods store vip_info as a JSON string; an empty string skips parsing and
            // leaves vip_info unset by this constructor.
            String json = SPUtil.getString("PINK_DIARY", "vip_info", mContext);
            if (!TextUtils.isEmpty(json))
                vip_info = PinkJSON.parseObject(json, VipInfoNode.class);
        } else {
            // Besides resetting the preference flags, this clears any cached instance, so building
            // a node while logged out invalidates the cache.
            logoff();
        }
    }

    /**
     * Any missing top-level section is skipped and its fields keep their defaults, but login is
     * set true regardless of what the object contains.
     */
    public MyPeopleNode(JSONObject jsonObject) {
        LogUtil.d(tag, "PeopleNode:jsonObject==" + jsonObject);
        // A missing key yields 2, matching the field initializer.
        this.thirdPartyFirstTime = jsonObject.optInt("thirdPartyFirstTime", 2);
        JSONObject UserInfo = jsonObject.optJSONObject("userInfo");
        login = true;
        if (UserInfo != null) {
            id = UserInfo.optInt("id");
            uid = UserInfo.optInt("uid");
            email = UserInfo.optString("email");
            nickname = UserInfo.optString("nickname");
            JSONArray photo = UserInfo.optJSONArray("photos");
            // Appends each array entry in order as a string; a missing or empty array adds
            // nothing.
            if (photo != null && photo.length() > 0) {
                for (int i = 0; i < photo.length(); i++) {
                    String photoStr = photo.optString(i);
                    photos.add(photoStr);
                }
            }

            avatar = UserInfo.optString("avatar");
            background = UserInfo.optString("background");
            account = UserInfo.optString("account");
            // A missing sex key defaults to 2 rather than 0.
            sex = UserInfo.optInt("sex", 2);
            city = UserInfo.optInt("city");
            province = UserInfo.optInt("province");
            birthday = UserInfo.optInt("birthday");
            type = UserInfo.optInt("type");
            tel = UserInfo.optString("tel");
            registerDate = UserInfo.optString("registerDate");
            signature = UserInfo.optString("signature");
            this.is_vip = UserInfo.optInt("is_vip", 0);
            this.is_year_vip = UserInfo.optInt("is_year_vip", 0);
            this.is_ability = UserInfo.optInt("is_ability", 0);
            this.ability_level = UserInfo.optInt("ability_level");
            // A missing max_numbers key keeps 2046, while an explicit 0 from the server is stored
            // as 0 and later mapped to 2046 by getMax_numbers.
            this.maxNumbers = UserInfo.optInt("max_numbers", 2046);
            this.verified = UserInfo.optInt("verified");
            // SnsTagListNode is built from the whole userInfo object rather than from a nested
            // value.
            this.snsTagListNode = new SnsTagListNode(UserInfo);

            JSONObject vip_obj = UserInfo.optJSONObject("vip_info");
            if (vip_obj != null)
                vip_info = new VipInfoNode(vip_obj);

            this.is_sync_vip = UserInfo.optInt("is_sync_vip", 0);
            this.sync_vip_expire = UserInfo.optString("sync_vip_expire");
            JSONObject sync_vip_obj = UserInfo.optJSONObject("sync_vip_info");
            if (sync_vip_obj != null)
                this.sync_vip_info = new SyncVipInfoNode(sync_vip_obj);

            // 第三方用户
            JSONObject thirdParty = UserInfo.optJSONObject("thirdParty");
            // gotype_token is replaced only when a thirdParty object is present; otherwise it
            // keeps its prior value, which savePeopleNode then writes under "gotye_token".
            if (thirdParty != null) {
                gotype_token = thirdParty.optString("gotype_token");
            }

            this.vip_expire = UserInfo.optString("vip_expire");
            this.is_exp_double = UserInfo.optString("is_exp_double");

            this.jewel_account = UserInfo.optInt("jewel_account");

            this.is_vip_renew = UserInfo.optString("is_vip_renew");
            this.is_sync_vip_renew = UserInfo.optString("is_sync_vip_renew");
        }

        JSONObject userStatistics = jsonObject.optJSONObject("userStatistics");
        if (userStatistics != null) {
            this.diaryTimes = userStatistics.optInt("diaryTimes");
            this.secretDiaryTimes = userStatistics.optInt("secretDiaryTimes");
            this.commentTimes = userStatistics.optInt("commentTimes");
            this.followMeTimes = userStatistics.optInt("followMeTimes");
            this.meFollowTimes = userStatistics.optInt("meFollowTimes");
            this.likeTimes = userStatistics.optInt("likeTimes");
            this.likedTimes = userStatistics.optInt("likedTimes");
            this.topicFavorTimes = userStatistics.optInt("topicFavorTimes");
            this.shareTimes = userStatistics.optInt("shareTimes");
            this.messageTimes = userStatistics.optInt("messageTimes");
            this.meBlackTimes = userStatistics.optInt("meBlackTimes");
            this.topicTimes = userStatistics.optInt("topicTimes");
            // The JSON key here is "coin", while the field is coins.
            this.coins = userStatistics.optInt("coin");
        }

        JSONObject userMember = jsonObject.optJSONObject("userMember");
        if (userMember != null) {
            this.level = userMember.optInt("level");
            this.exp = userMember.optInt("exp");
            this.nextLevelExp = userMember.optInt("nextLevelExp");
        }

        JSONObject loginInfo = jsonObject.optJSONObject("loginInfo");
        if (loginInfo != null) {
            this.loginTime = loginInfo.optInt("loginTime");
            this.loginIp = loginInfo.optString("loginIp");
            this.adminType = loginInfo.optInt("adminType");
            this.loginTimes = loginInfo.optInt("loginTimes");
        }

        // Caching and saving come last so that the persisted values are the parsed ones; a later
        // no-arg read then sees the same uid, nickname, vip state and the other saved fields.
        MyPeopleNode.instance = this;
        savePeopleNode();

    }

    /**
     * While instance is null, each call constructs a fresh node from preferences, because the
     * no-arg constructor never assigns instance; only the JSON constructor fills the cache.
     */
    public static MyPeopleNode getPeopleNode() {
        if (instance == null) {
            return new MyPeopleNode();
        } else {
            return instance;
        }
    }

    /**
     * Only new_user_id and is_login are reset, so the other stored profile keys remain, but the
     * no-arg constructor ignores them while is_login is false.
     */
    public void logoff() {
        instance = null;
        Context mContext = FApplication.appContext;
        SPUtil.put(mContext, "PINK_DIARY", "new_user_id", 0);
        SPUtil.put(mContext, "PINK_DIARY", "is_login", false);
    }

    /**
     * Writes a subset of the fields plus the login type passed as str, and deletes any stored
     * "user_pwd" entry.
     */
    public void savePeopleNode(String str, String password) {
        Context mContext = FApplication.appContext;
        SPUtil.put(mContext, "PINK_DIARY", "user_level", level);
        SPUtil.put(mContext, "PINK_DIARY", "me_follow", meFollowTimes);
        SPUtil.put(mContext, "PINK_DIARY", "new_user_id", uid);
        SPUtil.put(mContext, "PINK_DIARY", "user_nick", nickname);
        SPUtil.put(mContext, "PINK_DIARY", "is_login", true);
        SPUtil.put(mContext, "PINK_DIARY", "login_type", str);
        SPUtil.remove(mContext, "PINK_DIARY", "user_pwd");
        SPUtil.put(mContext, "PINK_DIARY", "user_account", account);
        SPUtil.put(mContext, "PINK_DIARY", "user_email", email);
        SPUtil.put(mContext, "PINK_DIARY", "is_vip", is_vip);
        SPUtil.put(mContext, "PINK_DIARY", "vip_info", PinkJSON.toJSONString(vip_info));
        SPUtil.put(mContext, "PINK_DIARY", "vip_expire", vip_expire);
        SPUtil.put(mContext, "PINK_DIARY", "is_exp_double", is_exp_double);
        // Runs after account and email were written, so for "qq" or "weibo" logins both keys end
        // up as empty strings; str must be non-null because equals is called on it.
        if (str.equals("qq") || str.equals("weibo")) {
            SPUtil.put(mContext, "PINK_DIARY", "user_account", "");
            SPUtil.put(mContext, "PINK_DIARY", "user_email", "");
        }
    }

    /**
     * Called by the JSON constructor; it always sets is_login true and writes the ability, avatar,
     * max-number and token keys that the two-argument overload skips, but it writes neither
     * login_type nor user_email.
     */
    public void savePeopleNode() {
        Context mContext = FApplication.appContext;
        SPUtil.put(mContext, "PINK_DIARY", "user_level", level);
        SPUtil.put(mContext, "PINK_DIARY", "me_follow", meFollowTimes);
        SPUtil.put(mContext, "PINK_DIARY", "new_user_id", uid);
        SPUtil.put(mContext, "PINK_DIARY", "user_nick", nickname);
        SPUtil.put(mContext, "PINK_DIARY", "is_login", true);
        SPUtil.put(mContext, "PINK_DIARY", "user_account", account);
        SPUtil.put(mContext, "PINK_DIARY", "userinfo_ability", is_ability);
        SPUtil.put(mContext, "PINK_DIARY", "userinfo_ability_level", ability_level);
        SPUtil.put(mContext, "PINK_DIARY", "userinfo_avatar", avatar);
        SPUtil.put(mContext, "PINK_DIARY", "userinfo_maxnum", maxNumbers);
        SPUtil.put(mContext, "PINK_DIARY", "gotye_token", gotype_token);
        SPUtil.put(mContext, "PINK_DIARY", "is_vip", is_vip);
        SPUtil.put(mContext, "PINK_DIARY", "vip_info", PinkJSON.toJSONString(vip_info));
        SPUtil.put(mContext, "PINK_DIARY", "vip_expire", vip_expire);
        SPUtil.put(mContext, "PINK_DIARY", "is_exp_double", is_exp_double);
    }

    public int getMax_numbers() {
        // For example, a stored 0 or -1 returns 2046, while 500 returns 500.
        return maxNumbers > 0 ? this.maxNumbers : 2046;
    }

    public void setMax_numbers(int maxNumbers) {
        this.maxNumbers = maxNumbers;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public int getAdminType() {
        return adminType;
    }

    public void setAdminType(int adminType) {
        this.adminType = adminType;
    }

    public int getLoginTimes() {
        return loginTimes;
    }

    public void setLoginTimes(int loginTimes) {
        this.loginTimes = loginTimes;
    }


    public int getThirdPartyFirstTime() {
        return thirdPartyFirstTime;
    }

    public void setThirdPartyFirstTime(int thirdPartyFirstTime) {
        this.thirdPartyFirstTime = thirdPartyFirstTime;
    }

}
