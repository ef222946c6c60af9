/*
 * Models one comment or reply as an SnsNode subtype, built either empty and filled through setters
 * or in one pass from a server JSON object. The JSON constructor maps snake_case and abbreviated
 * keys onto camelCase fields. It always creates the attachment, voice and image-emotion wrappers,
 * but creates the URL-structure, quote, user and child-comment parts only when the matching JSON
 * parts are present. The id and content accessors override SnsNode's, so code holding the base
 * type reads this class's own fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBeans;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 评论回复结构
 */
public class NewCommentNode extends SnsNode implements Serializable {
    /**
     * Log tag used when the JSON constructor logs its input.
     */
    private String tag = "CommentNode";
    private int id, tid, uid, aid;
    private String nickname;
    /**
     * Parsed from "author_uid"; its getter and setter keep the JSON-style name getAuthor_uid.
     */
    private int authorUid;// 楼主uid
    /**
     * Parsed from "rUid" and exposed as getrUid and setrUid; repliedNickname is paired the same
     * way with "rNickname".
     */
    private int repliedUid;
    private String repliedNickname;
    private int gid;
    private int type;
    private int parentId;// 父评论
    private int position;
    private String content;
    private int status;
    private String extra;
    /**
     * isFavor and responseNum come from "is_favor" and "response_num"; like favorites, they
     * default to 0 when absent.
     */
    private int isFavor;
    private int favorites;
    private int responseNum;
    private long time;
    private SnsAttachments snsAttachments;
    private SnsAttachments snsVoiceList;
    private SnsUserNode snsUserNode;
    /**
     * Null unless the JSON held a non-empty "url_struct" array, so callers must check it before
     * use.
     */
    private SnsUrlStructs urlStructs;
    private ImageEmotionNodes imageEmotionNodes;
    /**
     * Null unless the JSON held a non-empty "quote" object.
     */
    private Quotede quotede;
    /**
     * Bound through PinkJSON rather than through a JSON constructor; null when "childComment" is
     * absent.
     */
    private ChildCommentBeans childComment;
    /**
     * Never read from JSON, so it is false after either constructor until setLocalTemp changes it.
     */
    private boolean localTemp;

    public SnsUserNode getSnsUserNode() {
        return snsUserNode;
    }

    public void setSnsUserNode(SnsUserNode snsUserNode) {
        this.snsUserNode = snsUserNode;
    }

    public NewCommentNode() {

    }

    /**
     * Requires a non-null object. The single-argument optString and optInt calls use the org.json
     * defaults of an empty string and 0, so, for example, a missing "nickname" yields "" and not
     * null.
     */
    public NewCommentNode(JSONObject json) {
        LogUtil.d(tag, "jsonObject=" + json);
        this.id = json.optInt("id", 0);
        this.tid = json.optInt("tid", 0);
        this.uid = json.optInt("uid", 0);
        this.aid = json.optInt("aid", 0);
        this.nickname = json.optString("nickname");
        this.authorUid = json.optInt("author_uid", 0);
        this.repliedUid = json.optInt("rUid", 0);
        this.repliedNickname = json.optString("rNickname");
        this.gid = json.optInt("gid");
        this.type = json.optInt("type", 0);
        this.parentId = json.optInt("parentId", 0);
        this.position = json.optInt("position", 0);
        this.content = json.optString("content", "");
        this.status = json.optInt("status");
        this.extra = json.optString("extra");
        this.isFavor = json.optInt("is_favor");
        this.favorites = json.optInt("favorites");
        this.responseNum = json.optInt("response_num");
        this.time = json.optLong("time");
        JSONArray attachments = json.optJSONArray("attachments");
        // Always constructed, even when optJSONArray returns null for a missing key, so
        // getSnsAttachments, getSnsVoiceList and getImageEmotionNodes are all non-null after this
        // constructor.
        snsAttachments = new SnsAttachments(attachments);

        JSONArray voiceList = json.optJSONArray("voiceList");
        snsVoiceList = new SnsAttachments(voiceList);

        JSONArray url_struct = json.optJSONArray("url_struct");
        // Because of the length check, an empty array leaves urlStructs null, the same as a
        // missing one.
        if (url_struct != null && url_struct.length() > 0) {
            urlStructs = new SnsUrlStructs(url_struct);
        }
        JSONArray imageList = json.optJSONArray("imageList");
        imageEmotionNodes = new ImageEmotionNodes(imageList);
        JSONObject quoteObj = json.optJSONObject("quote");
        // An empty object {} is treated as absent and leaves quotede null.
        if (quoteObj != null && quoteObj.length() > 0)
            quotede = new Quotede(quoteObj);

        JSONObject userJsObj = json.optJSONObject("user");
        if (userJsObj != null) {
            snsUserNode = new SnsUserNode(userJsObj);
        }

        JSONObject childCommentObj = json.optJSONObject("childComment");
        if (childCommentObj != null) {
            // Converts the child object back to text and passes it to PinkJSON.parseObject, which
            // binds it to ChildCommentBeans.
            childComment = PinkJSON.parseObject(childCommentObj.toString(), ChildCommentBeans.class);
        }
    }

    /**
     * Overrides SnsNode so that callers holding the base type get this class's own id field;
     * getContent and setContent do the same for content.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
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

    public int getAuthor_uid() {
        return authorUid;
    }

    public void setAuthor_uid(int authorUid) {
        this.authorUid = authorUid;
    }

    public int getrUid() {
        return repliedUid;
    }

    public void setrUid(int repliedUid) {
        this.repliedUid = repliedUid;
    }

    public String getrNickname() {
        return repliedNickname;
    }

    public void setrNickname(String repliedNickname) {
        this.repliedNickname = repliedNickname;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getIs_favor() {
        return isFavor;
    }

    public void setIs_favor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public int getResponse_num() {
        return responseNum;
    }

    public void setResponse_num(int responseNum) {
        this.responseNum = responseNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public ImageEmotionNodes getImageEmotionNodes() {
        return imageEmotionNodes;
    }

    public void setImageEmotionNodes(ImageEmotionNodes imageEmotionNodes) {
        this.imageEmotionNodes = imageEmotionNodes;
    }

    public SnsUrlStructs getUrlStructs() {
        return urlStructs;
    }

    public void setUrlStructs(SnsUrlStructs urlStructs) {
        this.urlStructs = urlStructs;
    }

    public Quotede getQuotede() {
        return quotede;
    }

    public void setQuotede(Quotede quotede) {
        this.quotede = quotede;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public ChildCommentBeans getChildComment() {
        return childComment;
    }

    public void setChildComment(ChildCommentBeans childComment) {
        this.childComment = childComment;
    }

    public boolean isLocalTemp() {
        return localTemp;
    }

    public void setLocalTemp(boolean localTemp) {
        this.localTemp = localTemp;
    }
}
