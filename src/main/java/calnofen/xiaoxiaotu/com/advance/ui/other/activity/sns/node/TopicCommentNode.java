package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBeans;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

/**
 * 评论结构类
 */
public class TopicCommentNode implements Serializable {

    private int id;// Int 评论ID
    private int tid;// Int 话题ID
    private int uid;// Int 发布者UID
    private String nickname;// String 发布者昵称
    private int author_uid;// Int 话题作者UID
    private String author_name;// String 话题作者昵称
    private int rUid;// Int 回复者UID
    private String rNickname;// String 回复者昵称
    private int parentId;// Int 上级评论ID
    private String content;// String 评论内容
    private String extra;// String 评论楼层
    private Long time;// Long 发布时间
    private int status;// Int 状态
    private int position;//Int 位置
    private String gname;//String 兴趣圈名称
    private int is_favor;//Int 是否点菜
    private int favorites;//Int 喜欢数
    private SnsAttachments snsAttachments;// 关联附件
    private SnsAttachments snsVoiceList;// 关联音频
    private SnsUserNode snsUserNode;// 用户信息
    private SnsUrlStructs urlStructs;// 链接数组
    private ImageEmotionNodes imageEmotionNodes;// 表情图片数组
    private int foldFloor;//Int 折叠楼层数
    private ChildCommentBeans childComments;//二级评论列表
    private int gid; //评论对应的话题的兴趣圈id
    private TopicNode topicInfo; //评论对应的话题内容
    private String eNickname;//String 提及者昵称
    private int eUid;//Int 提及者UID
    private int extra_uid;
    private String extra_nickname;

    /**
     * A no-arg node has its fold floor set to 0 here; every other field keeps its Java default, so
     * strings and the time stay null.
     */
    public TopicCommentNode() {
        setFold_floor(0);
    }

    /**
     * Builds a comment from one server JSON object. A null argument throws a NullPointerException,
     * because no null check comes first. Each optInt or optLong falls back to 0 when its key is
     * missing, and each optString falls back to "".
     */
    public TopicCommentNode(JSONObject jsonObject) {
        id = jsonObject.optInt("id");
        tid = jsonObject.optInt("tid");
        uid = jsonObject.optInt("uid");
        nickname = jsonObject.optString("nickname");
        author_uid = jsonObject.optInt("author_uid");
        author_name = jsonObject.optString("author_name");
        rUid = jsonObject.optInt("rUid");
        rNickname = jsonObject.optString("rNickname");
        parentId = jsonObject.optInt("parentId");
        content = jsonObject.optString("content");
        extra = jsonObject.optString("extra");
        // optLong is autoboxed into Long, so a comment parsed from JSON never has a null time. A
        // missing key gives 0.
        time = jsonObject.optLong("time");
        status = jsonObject.optInt("status");
        position = jsonObject.optInt("position");
        gname = jsonObject.optString("gname");
        is_favor = jsonObject.optInt("is_favor");
        favorites = jsonObject.optInt("favorites");
        // The attachments and the voice list are always wrapped, even when the array is missing.
        // SnsAttachments is then handed null, and what it builds from that is up to that class.
        JSONArray snsAttachmentsArray = jsonObject.optJSONArray("attachments");
        snsAttachments = new SnsAttachments(snsAttachmentsArray);
        JSONArray snsAttachmentsArrayVoice = jsonObject.optJSONArray("voiceList");
        snsVoiceList = new SnsAttachments(snsAttachmentsArrayVoice);
        // The user stays null when the key is absent. Callers must null-check getSnsUserNode.
        JSONObject snsUserNode2 = jsonObject.optJSONObject("user");
        if (snsUserNode2 != null) {
            snsUserNode = new SnsUserNode(snsUserNode2);
        }
        // An empty url_struct array is treated the same as a missing one and leaves urlStructs
        // null, so callers can test for null instead of an empty list.
        JSONArray urlStructsJSONArray = jsonObject.optJSONArray("url_struct");
        if (urlStructsJSONArray != null && urlStructsJSONArray.length() > 0) {
            urlStructs = new SnsUrlStructs(urlStructsJSONArray);
        }
        imageEmotionNodes = new ImageEmotionNodes(jsonObject.optJSONArray("imageList"));
        // Child comments go through PinkJSON bean mapping instead of a JSONObject constructor. The
        // object is turned back into a string first because parseObject takes text.
        JSONObject childCommentsJSONObject = jsonObject.optJSONObject("childComments");
        if (childCommentsJSONObject != null) {
            childComments = PinkJSON.parseObject(childCommentsJSONObject.toString(), ChildCommentBeans.class);
        }
        gid = jsonObject.optInt("gid");
        // The topic stays null when topic_info is absent, so a comment shown outside its topic may
        // lack topic data.
        JSONObject topicInfoObject = jsonObject.optJSONObject("topic_info");
        if (topicInfoObject != null) {
            topicInfo = new TopicNode(topicInfoObject);
        }
        eNickname = jsonObject.optString("eNickname");
        eUid = jsonObject.optInt("eUid");
        extra_uid = jsonObject.optInt("extra_uid");
        extra_nickname = jsonObject.optString("extra_nickname");

    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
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
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return the author_uid
     */
    public int getAuthor_uid() {
        return author_uid;
    }

    /**
     * @param author_uid the author_uid to set
     */
    public void setAuthor_uid(int author_uid) {
        this.author_uid = author_uid;
    }

    /**
     * @return the author_name
     */
    public String getAuthor_name() {
        return author_name;
    }

    /**
     * @param author_name the author_name to set
     */
    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    /**
     * @return the rUid
     */
    public int getrUid() {
        return rUid;
    }

    /**
     * @param rUid the rUid to set
     */
    public void setrUid(int rUid) {
        this.rUid = rUid;
    }

    /**
     * @return the rNickname
     */
    public String getrNickname() {
        return rNickname;
    }

    /**
     * @param rNickname the rNickname to set
     */
    public void setrNickname(String rNickname) {
        this.rNickname = rNickname;
    }

    /**
     * @return the parentId
     */
    public int getParentId() {
        return parentId;
    }

    /**
     * @param parentId the parentId to set
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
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
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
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
     * @return the extra
     */
    public String getExtra() {
        return extra;
    }

    /**
     * @param extra the extra to set
     */
    public void setExtra(String extra) {
        this.extra = extra;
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
     * @return the snsVoiceList
     */
    public SnsAttachments getSnsVoiceList() {
        return snsVoiceList;
    }

    /**
     * @param snsVoiceList the snsVoiceList to set
     */
    public void setSnsVoiceList(SnsAttachments snsVoiceList) {
        this.snsVoiceList = snsVoiceList;
    }

    /**
     * @return the is_favor
     */
    public int getIs_favor() {
        return is_favor;
    }

    /**
     * @param is_favor the is_favor to set
     */
    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    /**
     * @return the favorites
     */
    public int getFavorites() {
        return favorites;
    }

    /**
     * @param favorites the favorites to set
     */
    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    /**
     * @return the urlStructs
     */
    public SnsUrlStructs getUrlStructs() {
        return urlStructs;
    }

    /**
     * @param urlStructs the urlStructs to set
     */
    public void setUrlStructs(SnsUrlStructs urlStructs) {
        this.urlStructs = urlStructs;
    }

    /**
     * @return the imageEmotionNodes
     */
    public ImageEmotionNodes getImageEmotionNodes() {
        return imageEmotionNodes;
    }

    /**
     * @param imageEmotionNodes the imageEmotionNodes to set
     */
    public void setImageEmotionNodes(ImageEmotionNodes imageEmotionNodes) {
        this.imageEmotionNodes = imageEmotionNodes;
    }

    /**
     * The accessor name uses fold_floor while the field is foldFloor. Bean or JSON mapping that
     * goes by accessor names will see the key fold_floor.
     */
    public int getFold_floor() {
        return foldFloor;
    }

    public void setFold_floor(int foldFloor) {
        this.foldFloor = foldFloor;
    }

    public ChildCommentBeans getChildComments() {
        return childComments;
    }

    public void setChildComments(ChildCommentBeans childComments) {
        this.childComments = childComments;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    /**
     * The accessor is named topic_info to match the JSON key, while the field is topicInfo.
     */
    public TopicNode getTopic_info() {
        return topicInfo;
    }

    public void setTopic_info(TopicNode topic_info) {
        this.topicInfo = topic_info;
    }

    public String geteNickname() {
        return eNickname;
    }

    public void seteNickname(String eNickname) {
        this.eNickname = eNickname;
    }

    public int geteUid() {
        return eUid;
    }

    public void seteUid(int eUid) {
        this.eUid = eUid;
    }

    public int getExtra_uid() {
        return extra_uid;
    }

    public void setExtra_uid(int extra_uid) {
        this.extra_uid = extra_uid;
    }

    public String getExtra_nickname() {
        return extra_nickname;
    }

    public void setExtra_nickname(String extra_nickname) {
        this.extra_nickname = extra_nickname;
    }
}
