/*
 * Builds another user's profile on top of PeopleNode from up to four optional sections. "userInfo"
 * supplies profile fields, "userStatistics" supplies counters, "followInfo" supplies the follow
 * relation and "userMember" supplies level data. Each section is read only when it is present as
 * an object, so a missing section leaves those inherited fields unchanged and leaves this class's
 * flags false. beenFollow and beenBlack are derived from the status inside followInfo.meFollow.
 * maxNumbers takes the "max_numbers" value and falls back to 2046.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class HerPeopleNode extends PeopleNode {
	private static final long serialVersionUID = 1L;
	private String tag = "HerPeopleNode";
	private String followMe;
	private String meFollow;
	private boolean beenFollow;//是否已经关注到里  false没有关注到  true关注到了
	private boolean beenBlack;//是否被拉黑  false没有  true已拉黑
	/**
	 * The field starts at 2046, so that value remains when userInfo is absent. The constructor
	 * also reapplies it as the default when "max_numbers" is missing.
	 */
	private int maxNumbers=2046;

	public HerPeopleNode() {
		super();
	}

	/**
	 * The argument must not be null, because optJSONObject is called on it directly.
	 */
	public HerPeopleNode(JSONObject jsonObject) {
		super();
		LogUtil.d(tag, "jsonObject==" + jsonObject);
		JSONObject userInfoObject = jsonObject.optJSONObject("userInfo");
		if (userInfoObject != null) {
			id = userInfoObject.optInt("id");
			uid = userInfoObject.optInt("uid");
			email = userInfoObject.optString("email");
			nickname = userInfoObject.optString("nickname");
			try {
				// getJSONArray throws when "photos" is missing or is not an array. The catch only
				// prints the trace, so parsing goes on with the remaining userInfo fields and
				// photos keeps whatever it already held.
				JSONArray jsonArray = userInfoObject.getJSONArray("photos");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						String photo = (String) jsonArray.get(i);
						photos.add(photo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			avatar = userInfoObject.optString("avatar");
			background = userInfoObject.optString("background");
			sex = userInfoObject.optInt("sex");
			province = userInfoObject.optInt("province");
			birthday = userInfoObject.optInt("birthday");
			city = userInfoObject.optInt("city");
			type = userInfoObject.optInt("type");
			signature = userInfoObject.optString("signature");
			tel = userInfoObject.optString("tel");
			registerDate = userInfoObject.optString("registerDate");
			is_vip = userInfoObject.optInt("is_vip",0);
			is_ability=userInfoObject.optInt("is_ability",0);
			ability_level=userInfoObject.optInt("ability_level");
			verified=userInfoObject.optInt("verified");
			maxNumbers = userInfoObject.optInt("max_numbers",2046);
			is_year_vip = userInfoObject.optInt("is_year_vip",0);

			// SnsTagListNode is built from the whole userInfo object, not from a sub-key.
			snsTagListNode = new SnsTagListNode(userInfoObject);

		}

		JSONObject userStatisticsObject = jsonObject.optJSONObject("userStatistics");
		if (userStatisticsObject != null) {
			diaryTimes = userStatisticsObject.optInt("diaryTimes");
			secretDiaryTimes = userStatisticsObject.optInt("secretDiaryTimes");
			commentTimes = userStatisticsObject.optInt("commentTimes");
			followMeTimes = userStatisticsObject.optInt("followMeTimes");
			meFollowTimes = userStatisticsObject.optInt("meFollowTimes");
			likeTimes = userStatisticsObject.optInt("likeTimes");
			topicFavorTimes = userStatisticsObject.optInt("topicFavorTimes");
			likedTimes = userStatisticsObject.optInt("likedTimes");
			shareTimes = userStatisticsObject.optInt("shareTimes");
			messageTimes = userStatisticsObject.optInt("messageTimes");
			meBlackTimes = userStatisticsObject.optInt("meBlackTimes");
			topicTimes = userStatisticsObject.optInt("topicTimes");
		}

		JSONObject followInfoObject = jsonObject.optJSONObject("followInfo");
		if (followInfoObject != null) {
			followMe = followInfoObject.optString("followMe");
			meFollow = followInfoObject.optString("meFollow");
			if (meFollow != null) {
				// The string form of meFollow is kept, and the same key is read again as an object
				// to get its status. Status 0 sets beenFollow, status 2 sets beenBlack, and any
				// other status or a non-object value leaves both false. For example,
				// {"meFollow":{"status":2}} gives beenFollow false and beenBlack true.
				JSONObject meFollowInfo = followInfoObject.optJSONObject("meFollow");
				if (meFollowInfo != null) {
					int status = meFollowInfo.optInt("status");
					if (status == 0) {
						beenFollow = true;
					} else if (status == 2) {
						beenBlack = true;
					}
				}
			}
		}

		JSONObject userMemberObject = jsonObject.optJSONObject("userMember");
		if (userMemberObject != null) {
			level = userMemberObject.optInt("level");
			exp = userMemberObject.optInt("exp");
			nextLevelExp = userMemberObject.optInt("nextLevelExp");
		}
	}

	public String getFollowMe() {
		return followMe;
	}

	public void setFollowMe(String followMe) {
		this.followMe = followMe;
	}

	public String getMeFollow() {
		return meFollow;
	}

	public void setMeFollow(String meFollow) {
		this.meFollow = meFollow;
	}

	public boolean isBeenFollow() {
		return beenFollow;
	}

	public void setBeenFollow(boolean beenFollow) {
		this.beenFollow = beenFollow;
	}

	public boolean isBeenBlack() {
		return beenBlack;
	}

	public void setBeenBlack(boolean beenBlack) {
		this.beenBlack = beenBlack;
	}

	public int getMax_numbers() {
		return maxNumbers;
	}

	public void setMax_numbers(int max_numbers) {
		this.maxNumbers = max_numbers;
	}
}
