/*
 * Holds one topic post and fills it from a JSON object using org.json opt* getters, handing nested
 * arrays and objects to the SnsAttachments, VoteNodess, SnsUserNode and TopicCommentNodes
 * constructors. TopicNodes builds one per entry of a topic list, and TopicCommentNode builds one
 * from a comment's "topic_info". Besides plain getters and setters, copy makes a partial duplicate
 * that shares nested objects, and beCompare decides whether two nodes carry the same title,
 * content, attachments, voice, votes and images. isNull decides whether a node has no title,
 * content, attachments, voice or votes at all.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 话题结构类
 */
public class TopicNode implements Serializable {

    /**
     * Read from the "tid" key, separate from id, which comes from "id"; copy carries both.
     */
    private int tid; // Int 话题 ID；
    private int id;
    private int uid; // Int 话题发布者 ID；
    private int gid; // Int 话题发布的兴趣圈 ID；
    private String gname; // String 话题发布的兴趣圈名称
    /**
     * Title and content start as "" so a node from the no-arg constructor or from a null JSON
     * object still has non-null values, which beCompare calls equals on and isNull compares with
     * "".
     */
    private String title = ""; // String 话题标题；
    private String content = ""; // String 话题内容摘要；
    private int category; // Int 话题归属板块；
    private int is_today;//Int 动态标记；
    private int display; // Int 展示方式；
    private int vote; // Int 投票模板标记；
    private int digest; // Int 话题推荐标记；
    private int view_num; // Int 话题浏览量；
    private int res_num; // Int 话题评论量；
    private int like_num; // Int 话题点菜量；
    private int recom_num; // Int 话题推荐量；
    /**
     * Boxed, as is time: both stay null with the no-arg constructor, but the JSON constructor
     * always sets them, to 0 when the key is missing, since optLong never returns null.
     */
    private Long last_reply; // 最后评论时间；
    private int last_uid; // Int 最后评论者ID；
    private String last_user; // String 最后评论者昵称；
    private Long time; // 话题发布时间；
    private int status; // Int 话题状态；
    private int is_favor;//Int 是否点菜；
    private int is_manager;//Int 是否管理员；
    private int share_num;//分享数
    private String tag = "TopicNode";
    /**
     * Left null when "attachments" is missing or an empty array; beCompare and isNull treat null
     * and a zero count alike.
     */
    private SnsAttachments snsAttachments; // 话题关联附件；
    /**
     * Unlike the attachments, always built by the JSON constructor, even when "voiceList" is
     * absent and the array passed in is null.
     */
    private SnsAttachments snsVoiceList; // 音频内容；
    private VoteNodess voteNodess; // 投票数组；
    /**
     * This and topicCommentNodes stay null when their JSON object is missing or has no keys, so
     * callers must check before use.
     */
    private SnsUserNode snsUserNode; // User 发布者信息；
    private TopicCommentNodes topicCommentNodes; // 评论内容；
    private String gAvatar;
    /**
     * Never read from JSON; set only through setListImages or copy, and checked by beCompare but
     * not by isNull.
     */
    private ArrayList<String> listImages;
    private int t_type; //Int 该条话题是否已经被选中点击，在UI中使用；
    private String icon;//String 话题图标，在UI中使用

    public TopicNode() {

    }

    /**
     * Every scalar is read with an opt* getter, so a missing or mistyped key yields 0 or "" rather
     * than an exception; a null argument leaves every field at its initial value.
     */
    public TopicNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optInt("id");
            tid = jsonObject.optInt("tid");
            uid = jsonObject.optInt("uid");
            gid = jsonObject.optInt("gid");
            gname = jsonObject.optString("gname");
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            category = jsonObject.optInt("category");
            is_today = jsonObject.optInt("is_today");
            display = jsonObject.optInt("display");
            vote = jsonObject.optInt("vote");
            digest = jsonObject.optInt("digest");
            view_num = jsonObject.optInt("view_num");
            res_num = jsonObject.optInt("res_num");
            like_num = jsonObject.optInt("like_num");
            recom_num = jsonObject.optInt("recom_num");
            last_reply = jsonObject.optLong("last_reply");
            last_uid = jsonObject.optInt("last_uid");
            last_user = jsonObject.optString("last_user");
            time = jsonObject.optLong("time");
            status = jsonObject.optInt("status");
            is_favor = jsonObject.optInt("is_favor");
            is_manager = jsonObject.optInt("is_manager");
            JSONArray snsAttachmentsArray = jsonObject.optJSONArray("attachments");
            if (snsAttachmentsArray != null && snsAttachmentsArray.length() > 0) {
                snsAttachments = new SnsAttachments(snsAttachmentsArray);
            }
            JSONArray snsAttachmentsArrayVoice = jsonObject.optJSONArray("voiceList");
            snsVoiceList = new SnsAttachments(snsAttachmentsArrayVoice);
            // The "vote" key was already read as an int above; optInt yields 0 when the key holds
            // an object and optJSONObject yields null when it holds a number, so at most one of
            // the two reads gets real data. VoteNodess is constructed either way, with a null
            // argument included.
            JSONObject voteJSONObject = jsonObject.optJSONObject("vote");
            voteNodess = new VoteNodess(voteJSONObject);
            JSONObject userJSONObject = jsonObject.optJSONObject("user");
            if (userJSONObject != null && userJSONObject.length() > 0) {
                snsUserNode = new SnsUserNode(userJSONObject);
            }
            JSONObject commentJSONObject = jsonObject.optJSONObject("comment_list");
            if (commentJSONObject != null && commentJSONObject.length() > 0) {
                topicCommentNodes = new TopicCommentNodes(commentJSONObject);
            }
            gAvatar = jsonObject.optString("gAvatar");
            share_num = jsonObject.optInt("share_num");
        }
    }

    /**
     * @return the tid
     */
    public int getTid() {
        return tid;
    }

    /**
     * @param tid the tid to set
     */
    public void setTid(int tid) {
        this.tid = tid;
    }

    /**
     * @return the uid
     */
    public int getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * @return the gid
     */
    public int getGid() {
        return gid;
    }

    /**
     * @param gid the gid to set
     */
    public void setGid(int gid) {
        this.gid = gid;
    }

    /**
     * @return the gname
     */
    public String getGname() {
        return gname;
    }

    /**
     * @param gname the gname to set
     */
    public void setGname(String gname) {
        this.gname = gname;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the category
     */
    public int getCategory() {
        return category;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * @return the display
     */
    public int getDisplay() {
        return display;
    }

    /**
     * @param display the display to set
     */
    public void setDisplay(int display) {
        this.display = display;
    }

    /**
     * @return the vote
     */
    public int getVote() {
        return vote;
    }

    /**
     * @param vote the vote to set
     */
    public void setVote(int vote) {
        this.vote = vote;
    }

    /**
     * @return the view_num
     */
    public int getView_num() {
        return view_num;
    }

    /**
     * @param view_num the view_num to set
     */
    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    /**
     * @return the res_num
     */
    public int getRes_num() {
        return res_num;
    }

    /**
     * @param res_num the res_num to set
     */
    public void setRes_num(int res_num) {
        this.res_num = res_num;
    }

    /**
     * @return the like_num
     */
    public int getLike_num() {
        return like_num;
    }

    /**
     * @param like_num the like_num to set
     */
    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    /**
     * @return the recom_num
     */
    public int getRecom_num() {
        return recom_num;
    }

    /**
     * @param recom_num the recom_num to set
     */
    public void setRecom_num(int recom_num) {
        this.recom_num = recom_num;
    }

    /**
     * @return the last_reply
     */
    public Long getLast_reply() {
        return last_reply;
    }

    /**
     * @param last_reply the last_reply to set
     */
    public void setLast_reply(Long last_reply) {
        this.last_reply = last_reply;
    }

    /**
     * @return the last_uid
     */
    public int getLast_uid() {
        return last_uid;
    }

    /**
     * @param last_uid the last_uid to set
     */
    public void setLast_uid(int last_uid) {
        this.last_uid = last_uid;
    }

    /**
     * @return the last_user
     */
    public String getLast_user() {
        return last_user;
    }

    /**
     * @param last_user the last_user to set
     */
    public void setLast_user(String last_user) {
        this.last_user = last_user;
    }

    /**
     * @return the time
     */
    public Long getTime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the snsAttachments
     */
    public SnsAttachments getSnsAttachments() {
        return snsAttachments;
    }

    /**
     * @param snsAttachments the snsAttachments to set
     */
    public void setSnsAttachments(SnsAttachments snsAttachments) {
        this.snsAttachments = snsAttachments;
    }

    /**
     * @return the snsUserNode
     */
    public SnsUserNode getSnsUserNode() {
        return snsUserNode;
    }

    /**
     * @param snsUserNode the snsUserNode to set
     */
    public void setSnsUserNode(SnsUserNode snsUserNode) {
        this.snsUserNode = snsUserNode;
    }

    /**
     * @return the topicCommentNodes
     */
    public TopicCommentNodes getTopicCommentNodes() {
        return topicCommentNodes;
    }

    /**
     * @param topicCommentNodes the topicCommentNodes to set
     */
    public void setTopicCommentNodes(TopicCommentNodes topicCommentNodes) {
        this.topicCommentNodes = topicCommentNodes;
    }

    public int getIs_today() {
        return is_today;
    }

    public void setIs_today(int is_today) {
        this.is_today = is_today;
    }

    public int getDigest() {
        return digest;
    }

    public void setDigest(int digest) {
        this.digest = digest;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the snsVoiceList
     */
    public SnsAttachments getSnsVoiceList() {
        return snsVoiceList;
    }

    /**
     * @param soundList the snsVoiceList to set
     */
    public void setSnsVoiceList(SnsAttachments soundList) {
        this.snsVoiceList = soundList;
    }

    public int getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    public int getT_type() {
        return t_type;
    }

    public void setT_type(int t_type) {
        this.t_type = t_type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Builds a node with the no-arg constructor and copies only the ids, t_type, gname, title,
     * content, category, time, attachments, voice list, votes, icon and image list. Counters,
     * flags, status, last reply data, user, comments, gAvatar and share_num stay at their
     * defaults. The setters store references, so the copy shares the same SnsAttachments,
     * VoteNodess and image list objects, and changing one of them through either node shows in
     * both.
     */
    public TopicNode copy() {
        TopicNode node = new TopicNode();
        node.setId(this.getId());
        node.setTid(this.getTid());
        node.setUid(this.getUid());
        node.setGid(this.getGid());
        node.setT_type(this.getT_type());
        node.setGname(this.getGname());
        node.setTitle(this.getTitle());
        node.setContent(this.getContent());
        node.setCategory(this.getCategory());
        node.setTime(this.getTime());
        node.setSnsAttachments(this.getSnsAttachments());
        node.setSnsVoiceList(this.getSnsVoiceList());
        node.setVoteNodess(this.getVoteNodess());
        node.setIcon(this.getIcon());
        node.setListImages(this.getListImages());
        return node;
    }

    /**
     * Returns true only when this node and the given one match part by part: title and content
     * first, then attachments, voice, votes and images, returning false at the first mismatch. For
     * each optional part, a part missing on this side still matches when the other side's part is
     * also missing or holds nothing with content, so an absent list and an empty one count as
     * equal.
     */
    public boolean beCompare(TopicNode node) {
        boolean bucompare = false;
        if (node == null && this == null) {
            bucompare = true;
            return bucompare;
        }

        // Title and content must match exactly through equals; if either differs, the method skips
        // every later check and returns false.
        if ((this.getTitle().equals(node.getTitle()) &&
                this.getContent().equals(node.getContent()))) {
            // When this side has attachments, the comparison is delegated to
            // SnsAttachments.beCompare with the other side's value, which may be null; otherwise
            // only a nonzero count on the other side is a mismatch.
            if (this.getSnsAttachments() != null) {
                if (!this.getSnsAttachments().beCompare(node.getSnsAttachments())) {
                    return bucompare;
                }
            } else if (node.getSnsAttachments() != null && node.getSnsAttachments().getCount() > 0) {
                return bucompare;
            }
            // Voice uses the same pattern, but with this side missing, the other side differs only
            // if its first attachment has a path that ActivityLib.isEmpty does not treat as empty;
            // entries after the first are not inspected.
            if (this.getSnsVoiceList() != null) {
                if (!this.getSnsVoiceList().beCompare(node.getSnsVoiceList())) {
                    return bucompare;
                }
            } else if (node.getSnsVoiceList() != null && node.getSnsVoiceList().getCount() > 0 &&
                    !ActivityLib.isEmpty(node.getSnsVoiceList().getSnsAttachments().get(0).getAttachmentPath())) {
                return bucompare;
            }
            // Votes follow the voice rule: with no VoteNodess here, the other side differs only
            // when its nested voteNodes list exists, is non-empty and its first entry has
            // non-empty content.
            if (this.getVoteNodess() != null) {
                if (!this.getVoteNodess().beCompare(node.getVoteNodess())) {
                    return bucompare;
                }
            } else if (node.getVoteNodess() != null && node.getVoteNodess().voteNodes != null &&
                    node.getVoteNodess().voteNodes.voteNodes != null && node.getVoteNodess().voteNodes.voteNodes.size() > 0 &&
                    !ActivityLib.isEmpty(node.getVoteNodess().voteNodes.voteNodes.get(0).content)) {
                return bucompare;
            }
            // Images must have the same count, and each image here must equal some image there by
            // String.equals; duplicates are not matched one to one. For example, [a, a] against
            // [a, b] passes because each a is found, while [a] against [a, b] fails on size. A
            // non-null list here, even an empty one, never matches a null list there, while a null
            // list here matches a null or empty list there.
            if (this.getListImages() != null) {
                if (node.getListImages() != null) {
                    if (this.getListImages().size() == node.getListImages().size()) {
                        for (int i = 0; i < this.getListImages().size(); i++) {
                            boolean beCompare = false;
                            for (int j = 0; j < node.getListImages().size(); j++) {
                                if (this.getListImages().get(i).equals(node.getListImages().get(j))) {
                                    beCompare = true;
                                }
                            }
                            if (beCompare) {
                                bucompare = true;
                            } else {
                                return bucompare;
                            }
                        }
                    } else {
                        return bucompare;
                    }
                } else {
                    return bucompare;
                }

            } else if (node.getListImages() != null && node.getListImages().size() > 0) {
                return bucompare;
            }
            // Reached only when no check above returned early, so every part matched.
            bucompare = true;
        }
        return bucompare;
    }

    /**
     * Tests the given node, not this one. Attachments, voice and votes count as empty when they are
     * missing or hold no entry with content, as in beCompare. Title and content
     * must both be "".
     */
    public boolean isNull(TopicNode node) {
        boolean bucompare = false;
        // Only the first voice attachment and the first vote option are inspected, so later
        // entries with content do not make the node non-empty. The image list is not consulted, so
        // a node with only images and empty text counts as empty here.
        if ("".equals(node.getTitle()) &&
                (node.getSnsAttachments() == null || node.getSnsAttachments().getCount() == 0) &&
                (node.getSnsVoiceList() == null || node.getSnsVoiceList().getCount() == 0 ||
                        ActivityLib.isEmpty(node.getSnsVoiceList().getSnsAttachments().get(0).getAttachmentPath())) &&
                (node.getVoteNodess() == null || node.getVoteNodess().voteNodes == null ||
                        node.getVoteNodess().voteNodes.voteNodes == null || node.getVoteNodess().voteNodes.voteNodes.size() == 0 ||
                        ActivityLib.isEmpty(node.getVoteNodess().voteNodes.voteNodes.get(0).content))) {
            // Content is checked with the same exact match on "", so whitespace-only content
            // counts as present.
            if ("".equals(node.getContent())) {
                bucompare = true;
            }
        }
        return bucompare;
    }

    public ArrayList<String> getListImages() {
        return listImages;
    }

    public void setListImages(ArrayList<String> listImages) {
        this.listImages = listImages;
    }

    public VoteNodess getVoteNodess() {
        return voteNodess;
    }

    public void setVoteNodess(VoteNodess voteNodess) {
        this.voteNodess = voteNodess;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public String getgAvatar() {
        return gAvatar;
    }

    public void setgAvatar(String gAvatar) {
        this.gAvatar = gAvatar;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

}
