/*
 * Parses one post record from a JSON object into ids, counters and text, plus nested nodes for the
 * author, location, first topic, image attachments, voice and video lists, link structures and a
 * vote. SnsNode and SnsMessageNode build it from their detail and retweeted_status objects.
 * SnsNode then reads this node's rUid, rBodyId and bodyId to decide which of its two posts to
 * show. Each scalar key read here has an explicit fallback for a missing key. Nested single
 * objects stay null when their JSON object is missing, while the list-like nodes are always
 * created.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class SnsListNode implements Serializable {

    /**
     * Log tag used by LogUtil.d in the JSON constructor and printed by toString.
     */
    private String tag = "SnsListNode";

    private int id;
    private int uid;
    private String nickname;//用户昵称
    private int bodyId;//主贴ID
    /**
     * SnsNode switches to its separate repost node when both rUid and rBodyId here are nonzero.
     * Its isRepost test instead uses bodyId and rUid.
     */
    private int rUid;//父主贴Uid
    private int rBodyId;//父主贴ID
    private String title;//标题
    private String abbreviation;//内容
    private int viewTimes;//浏览
    private int commentTimes;//评论
    private int likeTimes;//赞
    private int shareTimes;//分享
    private int repostTimes;//转发
    private int secret;//加密
    /**
     * Starts as an empty string, so a node made with the no-arg constructor also returns non-null
     * here.
     */
    private String attachmentPath = "";//附件
    private long time;//发布时间
    private int essence;//精华
    private int digest;//精华
    private int display;
    private int status;
    private int label;
    private int commentPeople;
    private int type;
    /**
     * theme is never read from JSON; it stays 0 unless setTheme is called.
     */
    private int theme;
    private SnsUserNode snsUserNode;
    /**
     * Created at field initialization so the JSON loop can append to it, and so the no-arg
     * constructor gives an empty list rather than null.
     */
    private ArrayList<SnsAttachment> attachmentList = new ArrayList<SnsAttachment>();
    private SnsAttachments snsVoiceList;
    private UrlStructNodes urlStructNodes;
    private GeoNode geo;
    private DiaryTopicNode diaryTopicNodes;
    private SnsAttachments snsVideoList;
    private String original;
    private int isFavor;
    private VoteNodess voteNodess;

    public SnsListNode() {
    }

    public SnsListNode(JSONObject jsonObject) {
        // The input is logged before the null check, so a null argument is logged too.
        LogUtil.d(tag, "jsonObject===" + jsonObject);
        // A null object skips all parsing and leaves every field at its initializer: zeros, an
        // empty attachmentPath, an empty attachmentList and null for the rest.
        if (jsonObject != null) {
            id = jsonObject.optInt("id", 0);
            uid = jsonObject.optInt("uid", 0);
            nickname = jsonObject.optString("nickname", "");
            bodyId = jsonObject.optInt("bodyId", 0);
            rUid = jsonObject.optInt("rUid", 0);
            rBodyId = jsonObject.optInt("rBodyId", 0);
            title = jsonObject.optString("title", "");
            abbreviation = jsonObject.optString("abbreviation", "");
            viewTimes = jsonObject.optInt("viewTimes", 0);
            commentTimes = jsonObject.optInt("commentTimes", 0);
            likeTimes = jsonObject.optInt("likeTimes", 0);
            shareTimes = jsonObject.optInt("shareTimes", 0);
            repostTimes = jsonObject.optInt("repostTimes", 0);
            secret = jsonObject.optInt("secret", 0);
            attachmentPath = jsonObject.optString("attachmentPath", "");
            time = jsonObject.optLong("time", 0);
            essence = jsonObject.optInt("essence", 0);
            digest = jsonObject.optInt("digest", 0);
            display = jsonObject.optInt("display", 0);
            status = jsonObject.optInt("status", 0);
            label = jsonObject.optInt("label", 0);
            commentPeople = jsonObject.optInt("commentPeople", 0);
            // type falls back to 1 rather than 0 when the key is missing.
            type = jsonObject.optInt("type", 1);
            String original = jsonObject.optString("original", "");
            this.original = original;
            // Read from the snake_case key is_favor, unlike the camelCase keys above; it defaults
            // to 0.
            isFavor = jsonObject.optInt("is_favor", 0);
            JSONObject geoObject = jsonObject.optJSONObject("geo");
            if (geoObject != null) {
                geo = new GeoNode(geoObject);
            }
            // Only the first topic is used. An absent or empty array leaves diaryTopicNodes null,
            // and later topics are ignored.
            JSONArray jsonArray = jsonObject.optJSONArray("topic");
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject topicObject = jsonArray.optJSONObject(0);
                diaryTopicNodes = new DiaryTopicNode(topicObject);
            }
            JSONArray jsonArrays = jsonObject.optJSONArray("attachmentList");
            if (jsonArrays != null) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array. The remaining entries keep their order.
                for (int i = 0; i < jsonArrays.length(); i++) {
                    JSONObject jsonObjects = jsonArrays.optJSONObject(i);
                    if (jsonObjects != null) {
                        SnsAttachment snsAttachment = new SnsAttachment(jsonObjects);
                        attachmentList.add(snsAttachment);
                    }
                }
            }
            // The voice and video lists are built even when their arrays are missing. Only the
            // no-arg constructor or a setter leaves them null.
            JSONArray jsonArray1 = jsonObject.optJSONArray("voiceList");
            snsVoiceList = new SnsAttachments(jsonArray1);

            JSONArray jsonArray2 = jsonObject.optJSONArray("videoList");
            snsVideoList = new SnsAttachments(jsonArray2);
            JSONObject userObject = jsonObject.optJSONObject("user");
            if (userObject != null) {
                snsUserNode = new SnsUserNode(userObject);
            }

            // Like the media lists, UrlStructNodes is created even when url_struct is absent.
            JSONArray jsonArray3 = jsonObject.optJSONArray("url_struct");
            urlStructNodes = new UrlStructNodes(jsonArray3);

            // vote stays null unless a vote object is present, so callers of getVoteNodess must
            // handle null.
            JSONObject  jsonObject3 =jsonObject.optJSONObject("vote");
            if (jsonObject3 != null) {
                voteNodess = new VoteNodess(jsonObject3);
            }

        }
    }

    public VoteNodess getVoteNodess() {
        return voteNodess;
    }

    public void setVoteNodess(VoteNodess voteNodess) {
        this.voteNodess = voteNodess;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getBodyId() {
        return bodyId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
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

    public int getViewTimes() {
        return viewTimes;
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

    public int getSecret() {
        return secret;
    }

    public void setSecret(int secret) {
        this.secret = secret;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    /**
     * Returns the field itself rather than a copy, so changes made by the caller show up in this
     * node.
     */
    public ArrayList<SnsAttachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(ArrayList<SnsAttachment> attachmentList) {
        this.attachmentList = attachmentList;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public SnsUserNode getSnsUserNode() {
        return snsUserNode;
    }

    public void setSnsUserNode(SnsUserNode snsUserNode) {
        this.snsUserNode = snsUserNode;
    }

    public SnsAttachments getSnsVoiceList() {
        return snsVoiceList;
    }

    public void setSnsVoiceList(SnsAttachments snsVoiceList) {
        this.snsVoiceList = snsVoiceList;
    }

    public UrlStructNodes getUrlStructNodes() {
        return urlStructNodes;
    }

    public void setUrlStructNodes(UrlStructNodes urlStructNodes) {
        this.urlStructNodes = urlStructNodes;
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

    public void setDiaryTopicNodes(DiaryTopicNode diaryTopicNode) {
        diaryTopicNodes = diaryTopicNode;
    }

    public SnsAttachments getSnsVideoList() {
        return snsVideoList;
    }

    public void setSnsVideoList(SnsAttachments snsVideoList) {
        this.snsVideoList = snsVideoList;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public int getIs_favor() {
        return isFavor;
    }

    public void setIs_favor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getDigest() {
        return digest;
    }

    public void setDigest(int digest) {
        this.digest = digest;
    }

    /**
     * Emptiness is decided by the nickname alone, through ActivityLib.isEmpty. Ids, title and
     * nested nodes play no part.
     */
    public boolean isNull() {
        return (this == null) || (ActivityLib.isEmpty(getNickname()));
    }

    @Override
    public String toString() {
        // The text leaves out original, isFavor, the video list and the vote, so it does not show
        // every field.
        return "SnsListNode{" +
                "TAG='" + tag + '\'' +
                ", id=" + id +
                ", uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", rUid=" + rUid +
                ", rBodyId=" + rBodyId +
                ", bodyId=" + bodyId +
                ", title='" + title + '\'' +
                ", abbreviation='" + abbreviation + '\'' +
                ", viewTimes=" + viewTimes +
                ", commentTimes=" + commentTimes +
                ", likeTimes=" + likeTimes +
                ", shareTimes=" + shareTimes +
                ", repostTimes=" + repostTimes +
                ", secret=" + secret +
                ", attachmentPath='" + attachmentPath + '\'' +
                ", time=" + time +
                ", essence=" + essence +
                ", digest=" + digest +
                ", display=" + display +
                ", status=" + status +
                ", label=" + label +
                ", commentPeople=" + commentPeople +
                ", type=" + type +
                ", attachmentList=" + attachmentList +
                ", snsVoiceList=" + snsVoiceList +
                ", theme=" + theme +
                ", snsUserNode=" + snsUserNode +
                ", urlStructNodes=" + urlStructNodes +
                ", geo=" + geo +
                ", diaryTopicNodes=" + diaryTopicNodes +
                '}';
    }
}
