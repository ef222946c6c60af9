/*
 * Parses one comment from a JSON object into public fields that also have getters and setters: its
 * own fields, an optional detail block, attachments, authors and a reply list. Top-level keys fill
 * the comment's own fields. The optional detail object fills title, the counters, attachmentPath,
 * markDate, abbreviation, snsAttachments and snsUserNode. The optional replyList array becomes a
 * flat list of lighter CommentNode replies, and the optional user object becomes subSnsUserNode.
 * Each section is read independently, so a missing section only leaves its own fields at null or
 * zero. The class extends SnsNode and overrides some of its accessors, so code holding an SnsNode
 * reference reads the values parsed here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class CommentNode extends SnsNode implements Serializable {

    /**
     * Log tag used by both debug lines in the parsing constructor.
     */
    private String tag2 = "CommentNode";
    /**
     * Stays null unless a detail object is present; once detail exists it is always a list,
     * possibly empty.
     */
    private ArrayList<SnsAttachment> snsAttachments = null;
    public int id;
    public int uid;
    public int bodyId;
    public int cUid; //用户id
    public String cNickname;  //用户昵称
    public int type;
    public long time;
    public int status;
    public String content;
    public int commentType;
    public int replyNum; //回复数量
    public int rUid; //回复人id
    public String rNickname; //回复人昵称

    public String title;
    public int viewTimes;
    public int commentTimes;
    public int likeTimes;
    public int theme;
    public String attachmentPath;
    public String markDate;
    public String abbreviation;
    public SnsUserNode snsUserNode;
    /**
     * Null unless replyList is present. Its entries are built without recursion, so replies never
     * carry their own detail, attachments, users or nested replies.
     */
    public ArrayList<CommentNode> subCommentList;
    /**
     * Set only on reply entries built inside the parsing constructor; the top-level comment's
     * parentId is not read and stays 0.
     */
    public int parentId;
    /**
     * Author taken from the top-level user key, kept apart from snsUserNode, which comes from
     * detail.user.
     */
    public SnsUserNode subSnsUserNode;

    /**
     * Used for the reply entries in the parsing constructor, which are then filled through
     * setters.
     */
    public CommentNode() {
    }


    /**
     * jsonObject must be non-null: it is logged and then dereferenced at once, so null throws
     * NullPointerException.
     */
    public CommentNode(JSONObject jsonObject) {
        LogUtil.d(tag2, "jsonObject=" + jsonObject);
        this.id = jsonObject.optInt("id", 0);
        this.uid = jsonObject.optInt("uid", 0);
        this.bodyId = jsonObject.optInt("bodyId", 0);
        this.cUid = jsonObject.optInt("cUid", 0);
        this.cNickname = jsonObject.optString("cNickname", "");
        this.type = jsonObject.optInt("type", 0);
        this.time = jsonObject.optLong("time", 0L);
        this.status = jsonObject.optInt("status", 0);
        this.content = jsonObject.optString("content", "");
        // These two use the no-default forms, which still give 0 for a missing key, the same as
        // the explicit defaults around them.
        this.commentType = jsonObject.optInt("commentType");
        this.replyNum = jsonObject.optInt("replyNum");
        this.rUid = jsonObject.optInt("rUid", 0);
        this.rNickname = jsonObject.optString("rNickname", "");

        JSONObject detailJson = jsonObject.optJSONObject("detail");
        if (null != detailJson) {
            this.title = detailJson.optString("title", "");
            this.viewTimes = detailJson.optInt("viewTimes", 0);
            this.commentTimes = detailJson.optInt("commentTimes", 0);
            this.likeTimes = detailJson.optInt("likeTimes", 0);
            // Trimmed so surrounding whitespace in the path is not passed on; a missing key yields
            // the empty string, which trims to itself.
            this.attachmentPath = detailJson.optString("attachmentPath", "").trim();
            this.markDate = detailJson.optString("markDate", "");
            this.abbreviation = detailJson.optString("abbreviation", "");

            JSONArray attachmentJsonArray = detailJson.optJSONArray("attachmentList");
            // Created whenever detail exists, so callers can tell no detail (null) from detail
            // without attachments (an empty list).
            snsAttachments = new ArrayList<>();
            if (null != attachmentJsonArray) {
                for (int i = 0; i < attachmentJsonArray.length(); i++) {
                    JSONObject materialJsonObject = attachmentJsonArray.optJSONObject(i);
                    // Non-object elements are skipped, so the attachment list can be shorter than
                    // the JSON array; for example, [object, 5, object] yields two attachments.
                    if (null != materialJsonObject) {
                        SnsAttachment snsAttachment = new SnsAttachment(materialJsonObject);
                        snsAttachments.add(snsAttachment);
                    }
                }
            }

            // Read from inside detail, not the top level; the top-level user is handled separately
            // below.
            JSONObject snsUserJson = detailJson.optJSONObject("user");
            if (null != snsUserJson) {
                snsUserNode = new SnsUserNode(snsUserJson);
            }


        }

//回复

        JSONArray jsonArray = jsonObject.optJSONArray("replyList");
        if (null != jsonArray) {
            // Created only when replyList exists: an empty array gives an empty list, and a
            // missing key leaves the field null.
            subCommentList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tempJson = jsonArray.optJSONObject(i);
                if (null != tempJson) {
                    // Each reply sets only id, uid, cUid, cNickname, parentId, rUid, rNickname,
                    // content and time; every other field of the reply stays at null or zero.
                    CommentNode commentNode = new CommentNode();
                    commentNode.setId(tempJson.optInt("id", 0));
                    commentNode.setUid(tempJson.optInt("uid", 0));
                    commentNode.setcUid(tempJson.optInt("cUid", 0));
                    commentNode.setcNickname(tempJson.optString("cNickname", ""));
                    commentNode.setParentId(tempJson.optInt("parentId", 0));
                    commentNode.setrUid(tempJson.optInt("rUid", 0));
                    commentNode.setrNickname(tempJson.optString("rNickname", ""));
                    commentNode.setContent(tempJson.optString("content", ""));
                    commentNode.setTime(tempJson.optLong("time", 0));
                    subCommentList.add(commentNode);

                }
            }
        }

        // The top-level user object is parsed independently of detail.user, so a comment can carry
        // both, either or neither.
        JSONObject userJson = jsonObject.optJSONObject("user");
        LogUtil.d(tag2, "user==" + userJson);
        if (null != userJson) {
            subSnsUserNode = new SnsUserNode(userJson);
        }

    }


    /**
     * Overrides SnsNode, so callers using the base type get the id parsed into this class's field.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }


    public int getcUid() {
        return cUid;
    }

    public void setcUid(int cUid) {
        this.cUid = cUid;
    }

    public String getcNickname() {
        return cNickname;
    }

    public void setcNickname(String cNickname) {
        this.cNickname = cNickname;
    }

    public int getBodyId() {
        return bodyId;
    }

    public void setBodyId(int bodyId) {
        this.bodyId = bodyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Overrides SnsNode, so the base-type accessor returns the top-level content, or the empty
     * string if the key was missing.
     */
    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the detail counter, which is 0 when no detail object was parsed; the same holds for
     * the comment and like counters below.
     */
    @Override
    public int getViewTimes() {
        return viewTimes;
    }

    public void setViewTimes(int viewTimes) {
        this.viewTimes = viewTimes;
    }

    @Override
    public int getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(int commentTimes) {
        this.commentTimes = commentTimes;
    }

    @Override
    public int getLikeTimes() {
        return likeTimes;
    }

    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getMarkDate() {
        return markDate;
    }

    public void setMarkDate(String markDate) {
        this.markDate = markDate;
    }

    public String getrNickname() {
        return rNickname;
    }

    public void setrNickname(String rNickname) {
        this.rNickname = rNickname;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getrUid() {
        return rUid;
    }

    public void setrUid(int rUid) {
        this.rUid = rUid;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }


    /**
     * May return null; see the field's rule above.
     */
    public ArrayList<CommentNode> getSubCommentList() {
        return subCommentList;
    }

    public void setSubCommentList(ArrayList<CommentNode> subCommentList) {
        this.subCommentList = subCommentList;
    }

    /**
     * Null when the parsed JSON had no detail object.
     */
    public ArrayList<SnsAttachment> getSnsAttachments() {
        return snsAttachments;
    }

    public void setSnsAttachments(ArrayList<SnsAttachment> snsAttachments) {
        this.snsAttachments = snsAttachments;
    }

    public SnsUserNode getSnsUserNode() {
        return snsUserNode;
    }

    public void setSnsUserNode(SnsUserNode snsUserNode) {
        this.snsUserNode = snsUserNode;
    }


    public SnsUserNode getSubSnsUserNode() {
        return subSnsUserNode;
    }

    public void setSubSnsUserNode(SnsUserNode subSnsUserNode) {
        this.subSnsUserNode = subSnsUserNode;
    }

}
