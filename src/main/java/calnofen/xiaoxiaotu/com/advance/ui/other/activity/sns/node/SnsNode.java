/*
 * Wraps one feed entry: the post from detail, the reposted post from retweeted_status, optional
 * VIP data, source and review strings, a pin flag, and a DiaryFeedBean parsed by PinkJSON. The
 * helper methods choose between the two SnsListNode objects. isNull and getListNode switch to
 * repostNode when the detail post has both rUid and rBodyId nonzero. The four counter getters
 * switch to it whenever isRepost holds. The showing flag is not taken from JSON and changes only
 * through setShowing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DiaryFeedBean;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class SnsNode implements Serializable {
	/**
	 * 动态列表详情
	 */

	private String tag = "SnsNode";

	private String content;
	private boolean showing = false;

	private SnsListNode snsListNode;
	private SnsListNode repostNode;
	private SnsVipNode vip;
	private String source;
	private String inReview;
	private int isDiarytop;
	private DiaryFeedBean feedData;

	private int id;

	public SnsNode() {

	}

	/**
	 * Each nested object is parsed only when it is present, so snsListNode, repostNode, vip and
	 * feedData may stay null after construction.
	 */
	public SnsNode(JSONObject jsonObject) {
		LogUtil.d(tag, "jsonObject==" + jsonObject);
		content = jsonObject.optString("content");

		JSONObject detailJsonObject = jsonObject.optJSONObject("detail");
		LogUtil.d(tag, "detailJsonObject==" + detailJsonObject);

		if (detailJsonObject != null) {
			snsListNode = new SnsListNode(detailJsonObject);
		}
		JSONObject retweetedStatusJsonObject = jsonObject.optJSONObject("retweeted_status");
		LogUtil.d(tag, "retweetedStatusJsonObject==" + retweetedStatusJsonObject);

		if (retweetedStatusJsonObject != null) {

			repostNode = new SnsListNode(retweetedStatusJsonObject);
		}

		JSONObject vipObject = jsonObject.optJSONObject("vip");
		if (vipObject != null) {
			vip = new SnsVipNode(vipObject);
		}

		source = jsonObject.optString("source");
		inReview = jsonObject.optString("in_review");
		isDiarytop = jsonObject.optInt("is_diarytop", 0);
		JSONObject feedObject = jsonObject.optJSONObject("feedData");
		if (feedObject != null) {
			// The JSON object is turned back into text and then parsed again by PinkJSON into a
			// DiaryFeedBean.
			feedData = PinkJSON.parseObject(feedObject.toString(), DiaryFeedBean.class);
		}

		id = jsonObject.optInt("id", 0);
	}

	/**
	 * Builds a node directly from posts that are already parsed. All other fields keep their
	 * defaults, including content, id and showing.
	 */
	public SnsNode(SnsListNode snsListNode, SnsListNode repostNode) {
		super();
		this.snsListNode = snsListNode;
		this.repostNode = repostNode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public SnsListNode getSnsListNode() {
		return snsListNode;
	}

	public void setSnsListNode(SnsListNode snsListNode) {
		this.snsListNode = snsListNode;
	}

	public SnsListNode getRepostNode() {
		return repostNode;
	}

	public void setRepostNode(SnsListNode repostNode) {
		this.repostNode = repostNode;
	}

	public boolean isShowing() {
		return showing;
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public SnsVipNode getVip() {
		return vip;
	}

	public void setVip(SnsVipNode vip) {
		this.vip = vip;
	}

	public String getIn_review() {
		return inReview;
	}

	public void setIn_review(String in_review) {
		inReview = in_review;
	}

	public int getIs_diarytop() {
		return isDiarytop;
	}

	public void setIs_diarytop(int is_diarytop) {
		isDiarytop = is_diarytop;
	}

	public DiaryFeedBean getFeedData() {
		return feedData;
	}

	public void setFeedData(DiaryFeedBean feedData) {
		this.feedData = feedData;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Example: a detail post with rUid 5 and rBodyId 9 but no retweeted_status selects the null
	 * repostNode, so the result is true. A detail post with rUid 0 and uid 12 is tested itself and
	 * gives false.
	 */
	public boolean isNull() {
		SnsNode snsNode = this;
		boolean result = true;
		if (snsNode != null) {
			SnsListNode listNode = snsNode.getSnsListNode();
			// The switch needs both repost ids to be nonzero. If either is 0, the detail post
			// itself is tested.
			if (listNode != null && listNode.getrUid() != 0 && listNode.getrBodyId() != 0) {
				listNode = snsNode.getRepostNode();
			}
			result = listNode == null || listNode.getUid() == 0;
		}
		return result;
	}

	public SnsListNode getListNode() {
		SnsListNode listNode = getSnsListNode();
		// Uses the same selection as isNull but calls snsListNode without a null check, so it
		// needs snsListNode set. It returns null when the switch happens and repostNode is absent.
		if (listNode.getrUid() != 0 && listNode.getrBodyId() != 0) {
			listNode = getRepostNode();
		}
		return listNode;
	}

	@Override
	public String toString() {
		return "SnsNode{" +
				"snsListNode=" + snsListNode +
				", repostNode=" + repostNode +
				", TAG='" + tag + '\'' +
				", content='" + content + '\'' +
				", showing=" + showing +
				'}';
	}

	//动态菜单
	//是否是转发动态
	public boolean isRepost() {
		// A missing detail post counts as a repost, so the counters then read repostNode.
		// Otherwise both bodyId and rUid must be positive.
		return (snsListNode == null)
				|| (snsListNode.getBodyId() > 0 && snsListNode.getrUid() > 0);
	}

	//浏览数
	public int getViewTimes() {
		// Example: a detail post with bodyId 3 and rUid 7 is a repost, so a null repostNode gives
		// 0 and not the detail post's count. With bodyId 3 and rUid 0, the detail post's viewTimes
		// is returned. The other three counters follow the same pattern.
		int times = 0;
		if (isRepost() && repostNode != null) {
			times = repostNode.getViewTimes();
		} else if (!isRepost() && snsListNode != null) {
			times = snsListNode.getViewTimes();
		}
		return times;
	}

	//评论数
	public int getCommentTimes() {
		int times = 0;
		if (isRepost() && repostNode != null) {
			times = repostNode.getCommentTimes();
		} else if (!isRepost() && snsListNode != null) {
			times = snsListNode.getCommentTimes();
		}
		return times;
	}

	//点赞数
	public int getLikeTimes() {
		int times = 0;
		if (isRepost() && repostNode != null) {
			times = repostNode.getLikeTimes();
		} else if (!isRepost() && snsListNode != null) {
			times = snsListNode.getLikeTimes();
		}
		return times;
	}

	//转发数
	public int getRepostTimes() {
		int times = 0;
		if (isRepost() && repostNode != null) {
			times = repostNode.getRepostTimes();
		} else if (!isRepost() && snsListNode != null) {
			times = snsListNode.getRepostTimes();
		}
		return times;
	}
}
