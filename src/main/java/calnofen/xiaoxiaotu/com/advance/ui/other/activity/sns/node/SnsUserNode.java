/*
 * Models a user profile, built either empty or from a JSON object whose keys match the field
 * names, with tag data parsed from the same object into a SnsTagNodes. The no-argument constructor
 * sets every text field to an empty string so display code can read them without null checks. The
 * JSON constructor instead relies on org.json fallbacks of 0 and empty string for missing keys.
 * The showing flag and manage_level are never read from JSON; they start false and 0 and change
 * only through their setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class SnsUserNode implements Serializable{
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after the class is
	 * recompiled, as long as field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int ability_level;       // 达人等级
    private int verified;            // 是否达人
    private int uid;                 // 用户ID
    private String nickname;         // 昵称
    private String avatar;           // 头像
    private String background;       // 背景图
    private String birthday;         // 出生日期
    private int sex;                 // 性别
    private int province;            // 省份
    private int city;                // 城市
    private String signature;        // 个性签名
    private int level;               // 等级
    private String registerDate;     // 注册日期
    private int status;              // 状态
    private String update_time;      // 更新时间
    private int is_vip;              // 是否为VIP
    private int is_ability;          // 是否为达人
    private int diarys_count;        // 日记总数
    private int comments_count;      // 评论总数
    private int followMes_count;     // 关注我的总数
    private int meFollows_count;     // 我关注的总数
    private int likes_count;         // 获赞总数
    /**
     * Read with optLong so values beyond int range are kept; a missing key gives 0.
     */
    private long dateline;
    private int is_mefollow;         // 是否已关注
    /**
     * Client-side only: neither constructor reads it from JSON.
     */
    private boolean showing = false; //是否要显示出来
    /**
     * The initializer guarantees a non-null, empty SnsTagNodes after the no-argument constructor;
     * the JSON constructor replaces it.
     */
    private SnsTagNodes snsTagNodes = new SnsTagNodes();  //tag列表
    private int is_year_vip;
	/**
	 * Never set from JSON; it stays 0 unless setManage_level is called, and it is left out of
	 * toString.
	 */
	private int manage_level = 0;
	private String logTag = "SnsUserNode";
	
	/**
	 * Empty strings here, rather than the null an unset String field holds, let callers call
	 * length() or compare these fields without null checks; numeric fields stay 0.
	 */
	public SnsUserNode(){
		super();
		this.nickname = "";
		this.avatar = "";
		this.background = "";
		this.birthday = "";
		this.signature = "";
		this.registerDate = "";
		this.update_time = "";
		this.manage_level = 0;
		this.showing = false; 
	
	}
	
	public SnsUserNode(JSONObject jsonObject){
		// The jsonObject must be non-null. Passing 0 as the optInt default matches optInt's own
		// fallback, so verified, read without one, also becomes 0 when missing.
		this.ability_level = jsonObject.optInt("ability_level",0);
		this.verified = jsonObject.optInt("verified");
		this.uid = jsonObject.optInt("uid",0);
		this.nickname = jsonObject.optString("nickname");
		this.avatar = jsonObject.optString("avatar");
		this.background = jsonObject.optString("background");
		this.birthday = jsonObject.optString("birthday");
		this.sex = jsonObject.optInt("sex",0);
		this.province = jsonObject.optInt("province",0);
		this.city = jsonObject.optInt("city",0);
		this.signature = jsonObject.optString("signature");
		this.level = jsonObject.optInt("level",0);
		this.registerDate = jsonObject.optString("registerDate");
		this.status = jsonObject.optInt("status",0);
		this.update_time = jsonObject.optString("update_time");
		this.is_vip = jsonObject.optInt("is_vip",0);
		this.is_ability = jsonObject.optInt("is_ability",0);
		this.diarys_count = jsonObject.optInt("diarys_count",0);
		this.comments_count = jsonObject.optInt("comments_count",0);
		this.followMes_count = jsonObject.optInt("followMes_count",0);
		this.meFollows_count = jsonObject.optInt("meFollows_count",0);
		this.likes_count = jsonObject.optInt("likes_count",0);
		this.dateline = jsonObject.optLong("dateline",0);
		this.is_mefollow = jsonObject.optInt("is_mefollow",0);
		// Tag data is parsed from this same user object, so keys such as counts, name, type, desc
		// and icon are looked up beside uid. If they are absent, the tag node holds zeros and
		// empty strings.
		this.snsTagNodes = new SnsTagNodes(jsonObject);
		this.is_year_vip = jsonObject.optInt("is_year_vip",0);
	}
	
	
	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public int getAbility_level() {
		return ability_level;
	}
	public void setAbility_level(int ability_level) {
		this.ability_level = ability_level;
	}
	public int getVerified() {
		return verified;
	}
	public void setVerified(int verified) {
		this.verified = verified;
	}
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
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getProvince() {
		return province;
	}
	public void setProvince(int province) {
		this.province = province;
	}
	public int getCity() {
		return city;
	}
	public void setCity(int city) {
		this.city = city;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getRegisterDate() {
		return registerDate;
	}
	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public int getIs_vip() {
		return is_vip;
	}
	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}
	public int getIs_ability() {
		return is_ability;
	}
	public void setIs_ability(int is_ability) {
		this.is_ability = is_ability;
	}
	public int getDiarys_count() {
		return diarys_count;
	}
	public void setDiarys_count(int diarys_count) {
		this.diarys_count = diarys_count;
	}
	public int getComments_count() {
		return comments_count;
	}
	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}
	public int getFollowMes_count() {
		return followMes_count;
	}
	public void setFollowMes_count(int followMes_count) {
		this.followMes_count = followMes_count;
	}
	public int getMeFollows_count() {
		return meFollows_count;
	}
	public void setMeFollows_count(int meFollows_count) {
		this.meFollows_count = meFollows_count;
	}
	public int getLikes_count() {
		return likes_count;
	}
	public void setLikes_count(int likes_count) {
		this.likes_count = likes_count;
	}
	public long getDateline() {
		return dateline;
	}
	public void setDateline(long dateline) {
		this.dateline = dateline;
	}
	public int getIs_mefollow() {
		return is_mefollow;
	}
	public void setIs_mefollow(int is_mefollow) {
		this.is_mefollow = is_mefollow;
	}
	public SnsTagNodes getSnsTagNodes() {
		return snsTagNodes;
	}
	/**
	 * Passing null replaces the default empty instance, after which getSnsTagNodes returns null.
	 */
	public void setSnsTagNodes(SnsTagNodes snsTagNodes) {
		this.snsTagNodes = snsTagNodes;
	}
	public int getIs_year_vip() {
		return is_year_vip;
	}
	public void setIs_year_vip(int is_year_vip) {
		this.is_year_vip = is_year_vip;
	}
	
	public int getManage_level() {
		return manage_level;
	}

	public void setManage_level(int manage_level) {
		this.manage_level = manage_level;
	}

	/**
	 * Prints each field except manage_level, with string values in single quotes, and prints
	 * logTag under the label TAG. snsTagNodes appears in Object's default class-and-hash form
	 * because SnsTagNodes has no toString.
	 */
	@Override
	public String toString() {
		return "SnsUserNode{" +
				"ability_level=" + ability_level +
				", verified=" + verified +
				", uid=" + uid +
				", nickname='" + nickname + '\'' +
				", avatar='" + avatar + '\'' +
				", background='" + background + '\'' +
				", birthday='" + birthday + '\'' +
				", sex=" + sex +
				", province=" + province +
				", city=" + city +
				", signature='" + signature + '\'' +
				", level=" + level +
				", registerDate='" + registerDate + '\'' +
				", status=" + status +
				", update_time='" + update_time + '\'' +
				", is_vip=" + is_vip +
				", is_ability=" + is_ability +
				", diarys_count=" + diarys_count +
				", comments_count=" + comments_count +
				", followMes_count=" + followMes_count +
				", meFollows_count=" + meFollows_count +
				", likes_count=" + likes_count +
				", dateline=" + dateline +
				", is_mefollow=" + is_mefollow +
				", showing=" + showing +
				", snsTagNodes=" + snsTagNodes +
				", is_year_vip=" + is_year_vip +
				", TAG='" + logTag + '\'' +
				'}';
	}
}
