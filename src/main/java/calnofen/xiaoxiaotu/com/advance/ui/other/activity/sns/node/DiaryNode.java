/*
 * Holds one diary post from the social feed, built either empty or from a server JSON object. The
 * JSON constructor reads the bodyInfo, commentInfo, commentHotInfo, authorCommentInfo, followInfo
 * and listInfo sections, then the top-level attachment, voice, video, retweeted_status, user and
 * geo entries, in that order, into plain fields. When a post reposts another with nonzero rUid and
 * rBodyId, the reposted post is parsed recursively into a nested DiaryNode. copy() makes a partial
 * duplicate, beCompare() checks a fixed set of editable fields and media against another node, and
 * isNull(DiaryNode) tests whether a draft still holds only default values.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 日记数据
 */
public class DiaryNode implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Log tag passed to LogUtil.d in the JSON constructor; because it is a non-static field it
	 * belongs to each instance and is printed by toString().
	 */
	private String TAG = "DiaryNode";
	/**
	 * date, markDate and the three flags below are public and are set only from outside the class
	 * or by copy(); the JSON constructor leaves them at 0, "" and false.
	 */
	public int date;
	public String markDate = "";
	/**
	 * Not the result of isNull(DiaryNode); that method computes emptiness from content and never
	 * writes this flag.
	 */
	public boolean isNull;
	public boolean isEdit;
	public boolean isBlack;
	private int id;
	private int uid;
	/**
	 * Starts as "" so beCompare() and isNull() can call equals() on it for a node made by the
	 * no-argument constructor.
	 */
	private String content = "";
	private String nickname;
	private long saveTime;
	private int category;
	private int secret;
	private int weather = 0;
	private int emotion = 0;
	/**
	 * Weather 0, emotion 0 and textSize 16 are the values isNull(DiaryNode) treats as untouched;
	 * the JSON constructor uses 14 as its own fallback for a missing textSize.
	 */
	private int textSize = 16;
	private int textColor;
	private int font = 0;
	/**
	 * Stays 0 for a node made with the no-argument constructor; the JSON constructor falls back to
	 * 54 instead.
	 */
	private int theme = 0;
	private int dType;
	private int status;
	/**
	 * followMe and meFollow keep the raw strings from followInfo; beenFollow and beenBlack are
	 * derived from the status inside the meFollow object.
	 */
	private String followMe;
	private String meFollow;
	private boolean beenFollow;
	private boolean beenBlack;
	private int bodyId;
	/**
	 * Starts as "", which is also the default used when bodyInfo has no title, so the listInfo
	 * fallback in the constructor can detect it with TextUtils.isEmpty.
	 */
	private String title = "";
	private String abbreviation = "";
	private int viewTimes;
	private int commentTimes;
	private int likeTimes;
	private int shareTimes;
	private String attachmentPath = "";
	private long time;
	private int essence;
	private int display;
	private int digest;
	private int isManager;
	private int isRemove;
	private int label = 0;
	private int commentPeople;
	private int repostTimes;
	private int isFavor;
	private int type;
	/**
	 * rUid and rBodyId come from listInfo; only when both are nonzero does the constructor look
	 * for a reposted post.
	 */
	private int rUid;
	private int rBodyId;
	/**
	 * Filled only when the constructor finds a retweeted_status object, by parsing it with the
	 * same JSON constructor.
	 */
	private DiaryNode repostDiaryNode;
	private NewCommentNodes commentNodes;
	private NewCommentNodes commentHotInfo;
	private SnsAttachments snsAttachments;
	private SnsAttachments snsVoiceList;
	private SnsAttachments snsVideoList;
	/**
	 * Set to true when both repost ids are nonzero but the JSON has no retweeted_status object,
	 * and to false when that object is parsed.
	 */
	private boolean deleteTranspondDidary;// 转发的日记是否被删除
	private int currentSynchroInt;
	private String videoPath;// 包含路径的视频名
	private String videoThumbPath;// 包含路径的视频缩略图名
	private VoteNodess voteNodess;
	/**
	 * Not filled by the JSON constructor, which sets only diaryTopicNodes; it arrives through the
	 * setter or copy() and is checked by beCompare().
	 */
	private DiaryTopicMode diaryTopicMode;// 单选话题
	/**
	 * Parsed from the authorCommentInfo object; null when that object is absent.
	 */
	private NewCommentNodes authorCommentInfos;

	public DiaryNode() {
	}

	public DiaryTopicMode getDiaryTopicMode() {
		return diaryTopicMode;
	}

	public void setDiaryTopicMode(DiaryTopicMode diaryTopicMode) {
		this.diaryTopicMode = diaryTopicMode;
	}

	public int getCurrentSynchroInt() {
		return currentSynchroInt;
	}

	public void setCurrentSynchroInt(int currentSynchroInt) {
		this.currentSynchroInt = currentSynchroInt;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public SnsAttachments getSnsVideoList() {
		return snsVideoList;
	}

	public void setSnsVideoList(SnsAttachments snsVideoList) {
		this.snsVideoList = snsVideoList;
	}

	public VoteNodess getVoteNodess() {
		return voteNodess;
	}

	public void setVoteNodess(VoteNodess voteNodess) {
		this.voteNodess = voteNodess;
	}

	/**
	 * Accessor names with underscores mirror the JSON keys, e.g. is_favor, is_manager and
	 * is_remove, while the fields use camel case.
	 */
	public int getIs_favor() {
		return isFavor;
	}

	public void setIs_favor(int isFavor) {
		this.isFavor = isFavor;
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

	public UrlStructNodes getUrlStructNodes() {
		return urlStructNodes;
	}

	public void setUrlStructNodes(UrlStructNodes urlStructNodes) {
		this.urlStructNodes = urlStructNodes;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public int getIs_manager() {
		return isManager;
	}

	public void setIs_manager(int isManager) {
		this.isManager = isManager;
	}

	public int getIs_remove() {
		return isRemove;
	}

	public void setIs_remove(int isRemove) {
		this.isRemove = isRemove;
	}

	/**
	 * Read from bodyInfo with optString and no fallback, so it becomes "" when the key is missing
	 * and stays null only for a node not built from JSON.
	 */
	private String original;// 原发微博

	/**
	 * Builds a new node carrying only the fields assigned below: text, style, counters, dates,
	 * attachments, voice, vote, topics and geo. Comment lists, follow state, repost data,
	 * nickname, snsVideoList, listImages and the parsed image, voice, link and video nodes keep
	 * their defaults in the copy.
	 */
	public DiaryNode copy() {// 复制日记
		DiaryNode diaryNode = new DiaryNode();
		diaryNode.id = this.id;
		diaryNode.uid = this.uid;
		diaryNode.bodyId = this.bodyId;
		diaryNode.title = this.title;
		diaryNode.content = this.content;
		diaryNode.category = this.category;
		diaryNode.weather = this.weather;
		diaryNode.abbreviation = this.abbreviation;
		diaryNode.viewTimes = this.viewTimes;
		diaryNode.commentTimes = this.commentTimes;
		diaryNode.likeTimes = this.likeTimes;
		diaryNode.secret = this.secret;
		diaryNode.date = this.date;
		diaryNode.time = this.time;
		diaryNode.markDate = this.markDate;
		diaryNode.saveTime = this.saveTime;
		diaryNode.status = this.status;
		diaryNode.emotion = this.emotion;
		diaryNode.textSize = this.textSize;
		diaryNode.textColor = this.textColor;
		diaryNode.theme = this.theme;
		diaryNode.label = this.label;
		// Attachment, voice, vote, topic and geo objects are assigned by reference, so changing
		// one through the copy also changes it in this node.
		diaryNode.snsAttachments = this.snsAttachments;
		diaryNode.snsVoiceList = this.snsVoiceList;
		diaryNode.isNull = this.isNull;
		diaryNode.isEdit = this.isEdit;
		diaryNode.isBlack = this.isBlack;
		diaryNode.paperUrl = this.paperUrl;
		diaryNode.isDiaryTop = this.isDiaryTop;
		diaryNode.localPaper = this.localPaper;
		diaryNode.dType = this.dType;
		diaryNode.geo = this.geo;
		diaryNode.diaryTopicNodes = this.diaryTopicNodes;
		diaryNode.font = this.font;
		diaryNode.videoPath = this.videoPath;
		diaryNode.videoThumbPath = this.videoThumbPath;
		diaryNode.voteNodess = this.voteNodess;
		diaryNode.diaryTopicMode = this.diaryTopicMode;

		return diaryNode;
	}

	/**
	 * 和当前日记对象比较,只要不相同就返回false
	 */
	public boolean beCompare(DiaryNode diaryNode) {
		// Returns false at the first mismatch and true only after every check passes: text and
		// style fields first, then paper URLs, attachments, voice, images, votes and the single
		// topic. Strings are compared by calling equals on this node's values, so this node's
		// title, content, paperUrl and localPaper must be non-null.
		boolean beCompare = false;
		if (diaryNode == null) {
			return beCompare;
		}

		if (!this.title.equals(diaryNode.getTitle())) {
			return beCompare;
		}

		if (!this.content.equals(diaryNode.getContent())) {
			return beCompare;
		}

		if (this.secret != diaryNode.getSecret()) {
			return beCompare;
		}

		if (this.weather != diaryNode.getWeather()) {
			return beCompare;
		}

		if (this.emotion != diaryNode.getEmotion()) {
			return beCompare;
		}

		if (this.label != diaryNode.getLabel()) {
			return beCompare;
		}

		if (this.textSize != diaryNode.getTextSize()) {
			return beCompare;
		}

		if (this.textColor != diaryNode.getTextColor()) {
			return beCompare;
		}

		if (this.theme != diaryNode.getTheme()) {
			return beCompare;
		}

		if (this.category != diaryNode.getCategory()) {
			return beCompare;
		}

		if (!this.paperUrl.equals(diaryNode.getPaper_url())) {
			return beCompare;
		}

		if (!this.localPaper.equals(diaryNode.getLocal_paper())) {
			return beCompare;
		}

		// When this side has an attachment list, SnsAttachments.beCompare decides; when it has
		// none, the other side still matches if its list is null or has a count of 0.
		if (snsAttachments != null) {
			boolean beCompareSnsAttachments = snsAttachments.beCompare(diaryNode.getSnsAttachments());
			if (!beCompareSnsAttachments) {
				return beCompare;
			}
		} else {
			if (diaryNode.getSnsAttachments() != null && diaryNode.getSnsAttachments().getCount() > 0) {
				return beCompare;
			}
		}

		if (snsVoiceList != null) {
			boolean beCompareSnsVoiceList = snsVoiceList.beCompare(diaryNode.getSnsVoiceList());
			if (!beCompareSnsVoiceList) {
				return beCompare;
			}
		} else {
			// With no voice list here, only the other side's first voice item is examined, and an
			// empty local path on it still counts as a match.
			if (diaryNode.getSnsVoiceList() != null && diaryNode.getSnsVoiceList().getCount() > 0) {
				List<SnsAttachment> snsAttachments = diaryNode.getSnsVoiceList().getSnsAttachments();
				if (!ActivityLib.isEmpty(snsAttachments.get(0).getAttachmentPath())) {// 录音本地路径为空时视为相同
					return beCompare;
				}
			}
		}

		// Sizes must be equal and each path in this list must occur somewhere in the other, so
		// order is ignored: [a, b] matches [b, a].
		if (listImages != null) {
			if (diaryNode.getListImages() == null || listImages.size() != diaryNode.getListImages().size()) {
				return beCompare;
			}

			for (int i = 0; i < listImages.size(); i++) {
				String path = listImages.get(i);
				boolean sameImage = false;
				for (int j = 0; j < diaryNode.getListImages().size(); j++) {
					if (path.equals(diaryNode.getListImages().get(j))) {
						sameImage = true;
					}
				}
				if (!sameImage) {
					return beCompare;
				}
			}
		} else {
			// With no image list here, the other side matches only when its list is null or empty.
			if (diaryNode.getListImages() != null && diaryNode.getListImages().size() > 0) {
				return beCompare;
			}
		}

		// 投票内容判断
		if (voteNodess != null) {
			if (!voteNodess.beCompare(diaryNode.getVoteNodess())) {
				return beCompare;
			}
		} else {
			// With no vote here, the other side differs only if it holds a non-empty inner vote
			// list; a null at either level counts as no vote.
			if (diaryNode.getVoteNodess() != null && diaryNode.getVoteNodess().getVoteNodes() != null) {
				if (diaryNode.getVoteNodess().getVoteNodes().getVoteNodes() != null
						&& diaryNode.getVoteNodess().getVoteNodes().getVoteNodes().size() > 0) {
					return beCompare;
				}
			}
		}

		// 单独话题判断
		if (diaryTopicMode != null) {
			if (!diaryTopicMode.beCompare(diaryNode.getDiaryTopicMode())) {
				return beCompare;
			}
		} else {
			// A topic whose id is 0 counts the same as having no topic.
			if (diaryNode.getDiaryTopicMode() != null) {
				if (diaryNode.getDiaryTopicMode().getId() != 0) {
					return beCompare;
				}
			}
		}

		beCompare = true;
		return beCompare;
	}

	/**
	 * 判断日记对象是否为空
	 */
	public boolean isNull(DiaryNode diaryNode) {
		// Examines the node passed in, not this one, so the argument must be non-null. It reports
		// empty only when title, content and paper URL are "", weather and emotion are 0, the
		// attachment and voice lists are null or have a count of 0, and textSize is 16. Images,
		// videos, votes and topics are not examined.
		boolean isNull = false;

		if ("".equals(diaryNode.getTitle())
				&& (diaryNode.getWeather() == 0 && diaryNode.getEmotion() == 0
						&& "".equals(diaryNode.getContent()) && "".equals(diaryNode.getPaper_url())
						&& (diaryNode.getSnsAttachments() == null || diaryNode.getSnsAttachments().getCount() == 0)
						&& (diaryNode.getSnsVoiceList() == null || diaryNode.getSnsVoiceList().getCount() == 0) && diaryNode.getTextSize() == 16)) {

			isNull = true;
		} else {
			isNull = false;
		}

		return isNull;
	}

	/**
	 * 初始化日记
	 * 
	 * @param jsonObject
	 */
	public DiaryNode(JSONObject jsonObject) {
		// jsonObject must be non-null; any section missing from it is skipped and its fields keep
		// their defaults. Later sections overwrite earlier ones: status from listInfo replaces the
		// value from bodyInfo, and a top-level geo replaces the one from listInfo.
		LogUtil.d(TAG, "jsonObject===" + jsonObject);
		// 日记内容
		JSONObject bodyInfoObject = jsonObject.optJSONObject("bodyInfo");
		if (bodyInfoObject != null) {
			this.id = bodyInfoObject.optInt("id", 0);
			this.uid = bodyInfoObject.optInt("uid", 0);
			this.nickname = bodyInfoObject.optString("nickname", "");
			this.content = bodyInfoObject.optString("content", "");
			this.category = bodyInfoObject.optInt("category", 0);
			this.weather = bodyInfoObject.optInt("weather", 0);
			this.emotion = bodyInfoObject.optInt("emotion", 0);
			// The fallback is the field's current value, which is "" because instance initializers
			// run before the constructor body.
			this.title = bodyInfoObject.optString("title", title);
			LogUtil.d(TAG, "title===" + title);
			// A missing textSize becomes 14 here, not the field's initial 16, and a missing theme
			// becomes 54.
			this.textSize = bodyInfoObject.optInt("textSize", 14);
			this.secret = bodyInfoObject.optInt("secret", 0);
			this.font = bodyInfoObject.optInt("font", 0);
			// optString with no fallback passes "" to TypeCastUtil.rgb2Hex when textColor is
			// missing.
			this.textColor = TypeCastUtil.rgb2Hex(bodyInfoObject.optString("textColor"));
			this.theme = bodyInfoObject.optInt("theme", 54);
			this.saveTime = bodyInfoObject.optLong("saveTime");
			this.status = bodyInfoObject.optInt("status", 0);
			this.paperUrl = bodyInfoObject.optString("paper_url");
			this.isDiaryTop = bodyInfoObject.optInt("is_diarytop", 0);

			// 日记带图和表情
			JSONArray jsonImageEmotionList = bodyInfoObject.optJSONArray("imageList");
			// Created even when imageList is missing, so a null array is handed to
			// ImageEmotionNodes; the voice, link and video nodes below are created the same way.
			this.imageEmotionNodes = new ImageEmotionNodes(jsonImageEmotionList);

			JSONArray jsonVoiceArray = bodyInfoObject.optJSONArray("voiceList");
			this.voiceNodes = new VoiceNodes(jsonVoiceArray);

			JSONArray jsonLinkArray = bodyInfoObject.optJSONArray("linkList");
			this.linkNodes = new LinkNodes(jsonLinkArray);

			JSONArray jsonVideoArray = bodyInfoObject.optJSONArray("videoList");
			this.videoNodes = new VideoNodes(jsonVideoArray);

			JSONObject jsonVote = bodyInfoObject.optJSONObject("vote");// 投票内容节点
			// A vote is built only when the vote object exists; otherwise voteNodess stays null,
			// which beCompare() treats as no vote.
			if (jsonVote != null) {
				this.voteNodess = new VoteNodess(jsonVote);
			}

			// VIP 标识节点
			JSONObject jsonVip = bodyInfoObject.optJSONObject("vip");
			if (jsonVip != null) {
				this.vip = new SnsVipNode(jsonVip);
			}
			
			// 原发微博
			this.original = bodyInfoObject.optString("original");
			this.source = bodyInfoObject.optString("source");
			this.inReview = bodyInfoObject.optString("in_review");// 审核状态
		}

		// 日记评论
		JSONObject commentInfoObject = jsonObject.optJSONObject("commentInfo");
		// Each comment group stays null when its object is absent.
		if (commentInfoObject != null) {
			this.commentNodes = new NewCommentNodes(commentInfoObject);
		}
		JSONObject commentHotInfoObject = jsonObject.optJSONObject("commentHotInfo");// 热门评论
		if (commentHotInfoObject != null) {
			this.commentHotInfo = new NewCommentNodes(commentHotInfoObject);
		}

		JSONObject authorCommentInfoObject = jsonObject.optJSONObject("authorCommentInfo");// 作者评论
		if (authorCommentInfoObject != null) {
			this.authorCommentInfos = new NewCommentNodes(authorCommentInfoObject);
		}

		// 关注
		JSONObject followInfoObject = jsonObject.optJSONObject("followInfo");
		if (followInfoObject != null) {
			// Both strings become "" when their keys are missing. The same meFollow key is then
			// read again as an object: status 0 sets beenFollow, status 2 sets beenBlack, and any
			// other value leaves both false.
			followMe = followInfoObject.optString("followMe");
			meFollow = followInfoObject.optString("meFollow");
			if (meFollow != null) {
				JSONObject meFollowObject = followInfoObject.optJSONObject("meFollow");
				if (meFollowObject != null) {
					int follow = meFollowObject.optInt("status");// 0=>关注、2=>拉黑
					if (follow == 0) {
						beenFollow = true;
					} else if (follow == 2) {
						beenBlack = true;
					}
				}
			}
		}

		// 日记列表
		JSONObject listInfoObject = jsonObject.optJSONObject("listInfo");
		if (listInfoObject != null) {
			this.bodyId = listInfoObject.optInt("bodyId", 0);
			// The listInfo title is used only when bodyInfo gave none or an empty one; e.g. a
			// bodyInfo title of "" with a listInfo title of "Hi" ends up as "Hi".
			if (TextUtils.isEmpty(this.title)) {
				this.title = listInfoObject.optString("title", "");
			}
			this.abbreviation = listInfoObject.optString("abbreviation", "");
			this.viewTimes = listInfoObject.optInt("viewTimes", 0);
			this.commentTimes = listInfoObject.optInt("commentTimes", 0);
			this.likeTimes = listInfoObject.optInt("likeTimes", 0);
			this.shareTimes = listInfoObject.optInt("shareTimes", 0);
			this.attachmentPath = listInfoObject.optString("attachmentPath", "");
			this.time = listInfoObject.optLong("time", 0);
			this.essence = listInfoObject.optInt("essence", 0);
			this.display = listInfoObject.optInt("display", 0);
			this.digest = listInfoObject.optInt("digest", 0);
			this.isManager = listInfoObject.optInt("is_manager", 0);
			this.isRemove = listInfoObject.optInt("is_remove", 0);
			// Overwrites the status read from bodyInfo whenever listInfo is present.
			this.status = listInfoObject.optInt("status", 0);
			this.commentPeople = listInfoObject.optInt("commentPeople", 0);
			this.repostTimes = listInfoObject.optInt("repostTimes", 0);
			this.label = listInfoObject.optInt("label", 0);
			this.rUid = listInfoObject.optInt("rUid", 0);
			this.rBodyId = listInfoObject.optInt("rBodyId", 0);
			this.isFavor = listInfoObject.optInt("is_favor", 0);
			this.type = listInfoObject.optInt("type");

			JSONArray urlStructNodesArray = listInfoObject.optJSONArray("url_struct");
			// Created even when url_struct is missing, so every node that had a listInfo section
			// has a non-null urlStructNodes.
			urlStructNodes = new UrlStructNodes(urlStructNodesArray);

			// 地理位置信息
			JSONObject geoObject = listInfoObject.optJSONObject("geo");
			if (geoObject != null) {
				this.geo = new GeoNode(geoObject);
			}

			// 话题列表
			JSONArray diaryTopicNodesArray = listInfoObject.optJSONArray("topic");
			// Only the first element of the topic array is kept; a missing or empty array leaves
			// diaryTopicNodes null.
			if (diaryTopicNodesArray != null && diaryTopicNodesArray.length() > 0) {
				this.diaryTopicNodes = new DiaryTopicNode(diaryTopicNodesArray.optJSONObject(0));
			}
		}

		// 日记附件：附件
		JSONArray attachmentsNodesArray = jsonObject.optJSONArray("attachment");
		// Stays null when the attachment array is absent, which beCompare() and isNull() accept as
		// having no attachments.
		if (attachmentsNodesArray != null) {
			this.snsAttachments = new SnsAttachments(attachmentsNodesArray);
		}

		// 日记附件：音频 和视频
		JSONArray voiceListNodeArray = jsonObject.optJSONArray("voiceList");
		// Voice and video lists are created even when their arrays are missing, unlike
		// snsAttachments above.
		this.snsVoiceList = new SnsAttachments(voiceListNodeArray);
		JSONArray videoListNodesArray = jsonObject.optJSONArray("videoList");
		this.snsVideoList = new SnsAttachments(videoListNodesArray);

		// 转发的日记
		if (this.rUid != 0 && this.rBodyId != 0) {
			JSONObject retweetedStatusObject = jsonObject.optJSONObject("retweeted_status");
			LogUtil.d(TAG, "retweetedStatus====" + retweetedStatusObject);
			if (retweetedStatusObject != null) {
				this.repostDiaryNode = new DiaryNode(retweetedStatusObject);
				this.deleteTranspondDidary = false;
			} else {
				this.deleteTranspondDidary = true;
			}
		}

		// 用户
		JSONObject snsUserNode = jsonObject.optJSONObject("user");
		if (snsUserNode != null) {
			this.snsUserNode = new SnsUserNode(snsUserNode);
		}

		// 地理信息
		JSONObject jsonGeo = jsonObject.optJSONObject("geo");
		if (jsonGeo != null) {
			this.geo = new GeoNode(jsonGeo);
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getrUid() {
		return rUid;
	}

	public void setrUid(int rUid) {
		this.rUid = rUid;
	}

	public int getrBodyId() {
		return rBodyId;
	}

	public void setrBodyId(int rBodyId) {
		this.rBodyId = rBodyId;
	}

	public boolean isDeleteTranspondDidary() {
		return deleteTranspondDidary;
	}

	public void setDeleteTranspondDidary(boolean deleteTranspondDidary) {
		this.deleteTranspondDidary = deleteTranspondDidary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getBodyId() {
		return bodyId;
	}

	public void setBodyId(int bodyId) {
		this.bodyId = bodyId;
	}

	public DiaryNode getRepostDiaryNode() {
		return repostDiaryNode;
	}

	public void setRepostDiaryNode(DiaryNode repostDiaryNode) {
		this.repostDiaryNode = repostDiaryNode;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getSecret() {
		return secret;
	}

	public void setSecret(int secret) {
		this.secret = secret;
	}

	public int getWeather() {
		return weather;
	}

	public void setWeather(int weather) {
		this.weather = weather;
	}

	public int getEmotion() {
		return emotion;
	}

	public void setEmotion(int emotion) {
		this.emotion = emotion;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTheme() {
		return theme;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

	public int getViewTimes() {
		return viewTimes;
	}

	public void setViewTimes(int viewTimes) {
		this.viewTimes = viewTimes;
	}

	public int getCommentTimes() {
		return commentTimes;
	}

	public void setCommentTimes(int commentTimes) {
		this.commentTimes = commentTimes;
	}

	public int getLikeTimes() {
		return likeTimes;
	}

	public void setLikeTimes(int likeTimes) {
		this.likeTimes = likeTimes;
	}

	public int getShareTimes() {
		return shareTimes;
	}

	public void setShareTimes(int shareTimes) {
		this.shareTimes = shareTimes;
	}

	public String getAttachmentPath() {
		return attachmentPath;
	}

	public void setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
	}

	public int getLabel() {
		return label;
	}

	public void setLabel(int label) {
		this.label = label;
	}

	public int getCommentPeople() {
		return commentPeople;
	}

	public void setCommentPeople(int commentPeople) {
		this.commentPeople = commentPeople;
	}

	public int getRepostTimes() {
		return repostTimes;
	}

	public void setRepostTimes(int repostTimes) {
		this.repostTimes = repostTimes;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public String getMarkDate() {
		return markDate;
	}

	public void setMarkDate(String markDate) {
		this.markDate = markDate;
	}

	/**
	 * Returns the public flag as set by setNull() or copy(), not the computed result of
	 * isNull(DiaryNode).
	 */
	public boolean isNull() {
		return isNull;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public int getEssence() {
		return essence;
	}

	public void setEssence(int essence) {
		this.essence = essence;
	}

	public int getDisplay() {
		return display;
	}

	public void setDisplay(int display) {
		this.display = display;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public boolean isBlack() {
		return isBlack;
	}

	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}

	public SnsUserNode getSnsUserNode() {
		return snsUserNode;
	}

	public void setSnsUserNode(SnsUserNode snsUserNode) {
		this.snsUserNode = snsUserNode;
	}

	/**
	 * Returns "" for a JSON node without paper_url, because optString without a fallback yields
	 * "".
	 */
	public String getPaper_url() {
		return paperUrl;
	}

	public void setPaper_url(String paper_url) {
		this.paperUrl = paper_url;
	}

	public SnsAttachments getSnsAttachments() {
		return snsAttachments;
	}

	public void setSnsAttachments(SnsAttachments snsAttachments) {
		this.snsAttachments = snsAttachments;
	}

	public SnsAttachments getSnsVoiceList() {
		return snsVoiceList;
	}

	public void setSnsVoiceList(SnsAttachments snsVoiceList) {
		this.snsVoiceList = snsVoiceList;
	}

	public String getLocal_paper() {
		return localPaper;
	}

	public void setLocal_paper(String local_paper) {
		this.localPaper = local_paper;
	}

	public int getD_type() {
		return dType;
	}

	public void setD_type(int d_type) {
		this.dType = d_type;
	}

	public NewCommentNodes getCommentNodes() {
		return commentNodes;
	}

	public void setCommentNodes(NewCommentNodes commentNodes) {
		this.commentNodes = commentNodes;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ImageEmotionNodes getImageEmotionNodes() {
		return imageEmotionNodes;
	}

	public void setImageEmotionNodes(ImageEmotionNodes imageEmotionNodes) {
		this.imageEmotionNodes = imageEmotionNodes;
	}

	public int getFont() {
		return font;
	}

	public void setFont(int font) {
		this.font = font;
	}

	public int getIs_diarytop() {
		return isDiaryTop;
	}

	public void setIs_diarytop(int isDiaryTop) {
		this.isDiaryTop = isDiaryTop;
	}

	public GeoNode getGeo() {
		return geo;
	}

	public void setGeo(GeoNode geo) {
		this.geo = geo;
	}

	public DiaryTopicNode getDiaryTopicNodes() {
		return diaryTopicNodes;
	}

	public void setDiaryTopicNodes(DiaryTopicNode diaryTopicNodes) {
		this.diaryTopicNodes = diaryTopicNodes;
	}

	/**
	 * Not filled by the JSON constructor or by copy(); it is set only through this setter and is
	 * read by beCompare().
	 */
	public ArrayList<String> getListImages() {
		return listImages;
	}

	public void setListImages(ArrayList<String> listImages) {
		this.listImages = listImages;
	}

	public VoiceNodes getVoiceNodes() {
		return voiceNodes;
	}

	public void setVoiceNodes(VoiceNodes voiceNodes) {
		this.voiceNodes = voiceNodes;
	}

	public LinkNodes getLinkNodes() {
		return linkNodes;
	}

	public void setLinkNodes(LinkNodes linkNodes) {
		this.linkNodes = linkNodes;
	}

	public VideoNodes getVideoNodes() {
		return videoNodes;
	}

	public void setVideoNodes(VideoNodes videoNodes) {
		this.videoNodes = videoNodes;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public SnsVipNode getVip() {
		return vip;
	}

	public void setVip(SnsVipNode vip) {
		this.vip = vip;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getIn_review() {
		return inReview;
	}

	public void setIn_review(String in_review) {
		this.inReview = in_review;
	}

	public String getVideoThumbPath() {
		return videoThumbPath;
	}

	public void setVideoThumbPath(String videoThumbPath) {
		this.videoThumbPath = videoThumbPath;
	}

	public NewCommentNodes getAuthorCommentInfos() {
		return authorCommentInfos;
	}

	public void setAuthorCommentInfos(NewCommentNodes authorCommentInfos) {
		this.authorCommentInfos = authorCommentInfos;
	}

	public NewCommentNodes getCommentHotInfo() {
		return commentHotInfo;
	}

	public void setCommentHotInfo(NewCommentNodes commentHotInfo) {
		this.commentHotInfo = commentHotInfo;
	}

	/**
	 * Prints repostDiaryNode through its own toString(), so a reposted post's full text is nested
	 * inside this one's.
	 */
	@Override
	public String toString() {
		return "DiaryNode{" + "TAG='" + TAG + '\'' + ", id=" + id + ", uid=" + uid + ", content='" + content + '\'' + ", nickname='"
				+ nickname + '\'' + ", saveTime=" + saveTime + ", category=" + category + ", secret=" + secret + ", weather=" + weather
				+ ", emotion=" + emotion + ", textSize=" + textSize + ", textColor=" + textColor + ", font=" + font + ", theme=" + theme
				+ ", d_type=" + dType + ", status=" + status + ", followMe='" + followMe + '\'' + ", meFollow='" + meFollow + '\'' + ", isBeenFollow="
				+ beenFollow + ", isBeenBlack=" + beenBlack + ", bodyId=" + bodyId + ", title='" + title + '\'' + ", abbreviation='"
				+ abbreviation + '\'' + ", viewTimes=" + viewTimes + ", commentTimes=" + commentTimes + ", likeTimes=" + likeTimes + ", shareTimes="
				+ shareTimes + ", attachmentPath='" + attachmentPath + '\'' + ", time=" + time + ", essence=" + essence + ", display=" + display
				+ ", digest=" + digest + ", is_manager=" + isManager + ", is_remove=" + isRemove + ", label=" + label + ", commentPeople="
				+ commentPeople + ", repostTimes=" + repostTimes + ", is_favor=" + isFavor + ", type=" + type + ", rUid=" + rUid + ", rBodyId="
				+ rBodyId + ", repostDiaryNode=" + repostDiaryNode + ", commentNodes=" + commentNodes + ", commentHotInfo=" + commentHotInfo
				+ ", snsAttachments=" + snsAttachments + ", snsVoiceList=" + snsVoiceList + ", snsVideoList=" + snsVideoList
				+ ", deleteTranspondDidary=" + deleteTranspondDidary + ", currentSynchroInt=" + currentSynchroInt + ", videoPath='" + videoPath
				+ '\'' + ", videoThumbPath='" + videoThumbPath + '\'' + ", voteNodess=" + voteNodess + ", diaryTopicMode=" + diaryTopicMode
				+ ", authorCommentInfos=" + authorCommentInfos + ", date=" + date + ", markDate='" + markDate + '\'' + ", isNull=" + isNull
				+ ", isEdit=" + isEdit + ", isBlack=" + isBlack + ", paper_url='" + paperUrl + '\'' + ", local_paper='" + localPaper + '\''
				+ ", snsUserNode=" + snsUserNode + ", imageEmotionNodes=" + imageEmotionNodes + ", listImages=" + listImages + ", urlStructNodes="
				+ urlStructNodes + ", geo=" + geo + ", diaryTopicNodes=" + diaryTopicNodes + ", is_diarytop=" + isDiaryTop + ", voiceNodes="
				+ voiceNodes + ", linkNodes=" + linkNodes + ", videoNodes=" + videoNodes + ", original='" + original + '\'' + ", vip=" + vip
				+ ", source='" + source + '\'' + ", in_review='" + inReview + '\'' + '}';
	}

	/**
	 * Taken from the top-level user object; null when that object is absent.
	 */
	private SnsUserNode snsUserNode;



	private ImageEmotionNodes imageEmotionNodes;
	/**
	 * Image paths compared by beCompare() without regard to order.
	 */
	private ArrayList<String> listImages;



	private VoiceNodes voiceNodes;
	private LinkNodes linkNodes;
	private VideoNodes videoNodes;




	/**
	 * Parsed from listInfo.url_struct; null only when listInfo is absent or the setter clears it.
	 */
	private UrlStructNodes urlStructNodes;
	private GeoNode geo;
	/**
	 * Holds only the first entry of listInfo.topic.
	 */
	private DiaryTopicNode diaryTopicNodes;

	/**
	 * Read from bodyInfo.in_review with optString, so "" when the key is missing.
	 */
	private String inReview;// 审核状态
	private String source;
	private SnsVipNode vip;
	
	
	/**
	 * beCompare() and isNull() call equals() on this value, so it starts as ""; the JSON
	 * constructor replaces it with bodyInfo.paper_url, or "" when that key is missing.
	 */
	private String paperUrl = "";// 纸张网络地址
	private String localPaper = "";// 纸张本地地址
	/**
	 * Read from bodyInfo.is_diarytop, 0 when missing.
	 */
	private int isDiaryTop;// 日志置顶标识

}
