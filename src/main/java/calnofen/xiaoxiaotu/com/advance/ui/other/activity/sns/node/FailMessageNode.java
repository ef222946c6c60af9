/*
 * Stores a chat message that failed to send in one shape shared by private letters and group chat,
 * with messageType recording which kind it is. The two instance methods turn a PrivateLetterNode
 * or a GroupChatDetailNode into this class, and the two static methods turn lists of it back into
 * those types. In both directions the source's own uid maps to myUid, while the private letter's
 * mUid or the group's gid maps to uid. Conversions back read no messageType, so the caller must
 * pick the matching list converter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

public class FailMessageNode implements Serializable{

    // 私信 1
    public static final int PRIVATE_MESSAGE_TYPE = 1;
    // 群聊 2
    public static final int GROUP_MESSAGE_TYPE = 2;

    /** 图片类型为1 **/
    public static final int PATH_TYPE_IMG = 1;
    /** 音频类型为2 **/
    public static final int PATH_TYPE_AUDIO = 2;

	/**
	 * A fixed serial version keeps stored instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -8576176581745934273L;

	/**
	 * Message id, copied unchanged in every conversion.
	 */
	private int id;

    /**
     * Filled from the source message's uid in both conversions and written back to that uid.
     */
    private int myUid;

    /**
     * Holds PrivateLetterNode.mUid for private messages and the group id gid for group messages,
     * so its meaning depends on messageType.
     */
    private int uid;

    /**
     * Set only from group messages. The private conversion leaves it null.
     */
    private String avatar;

    private long time;

    /**
     * Set only from group messages and written back only to GroupChatDetailNode.
     */
    private String nickName;

    private int audioTime;

    private String path;

    private String content;

    private int fileType;

    /**
     * Set only by the two conversion methods, to PRIVATE_MESSAGE_TYPE or GROUP_MESSAGE_TYPE. The
     * list converters neither read nor write it.
     */
    private int messageType;

    /**
     * Filled only from group messages. Private letters leave it at 0.
     */
    private int ability;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMyUid() {
        return myUid;
    }

    public void setMyUid(int myUid) {
        this.myUid = myUid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    /**
     * 私信内容 转化为发送失败的私信内容
     * @param node 私信内容
     * @return 返回发送失败中的私信内容
     */
    public FailMessageNode privateMessageToFailMessage(PrivateLetterNode node){
        // Ignores this object's state and returns a new node. Only the public fields listed here
        // are read, so nickName, avatar and ability keep their defaults.
        FailMessageNode failMessageNode = new FailMessageNode();
        failMessageNode.setId(node.id);
        // node.uid becomes myUid and node.mUid becomes uid. toListPrivateLetterNode reverses
        // exactly this mapping, so ids survive a round trip.
        failMessageNode.setMyUid(node.uid);
        failMessageNode.setUid(node.mUid);
        failMessageNode.setTime(node.time);
        failMessageNode.setContent(node.content);
        failMessageNode.setPath(node.path);
        failMessageNode.setAudioTime(node.audioTime);
        failMessageNode.setFileType(node.fileType);
        failMessageNode.setMessageType(PRIVATE_MESSAGE_TYPE);
        return failMessageNode;
    }

    /**
     * 群聊内容 转化为发送失败的群聊内容
     * @param node 群聊内容
     * @return 返回发送失败中的群聊内容
     */
    public FailMessageNode groupMessageToFailMessage(GroupChatDetailNode node){
        // Reads through getters and also copies nickname, ability and avatar, which the private
        // conversion leaves unset.
        FailMessageNode failMessageNode = new FailMessageNode();
        failMessageNode.setId(node.getId());
        failMessageNode.setMyUid(node.getUid());
        // The group id goes into uid, and toListGroupChatDetailNodes puts uid back into gid.
        failMessageNode.setUid(node.getGid());
        failMessageNode.setTime(node.getTime());
        failMessageNode.setContent(node.getContent());
        failMessageNode.setPath(node.getPath());
        failMessageNode.setAudioTime(node.getAudioTime());
        failMessageNode.setFileType(node.getFileType());
        failMessageNode.setNickName(node.getNickname());
        failMessageNode.setAbility(node.getAbility());
        failMessageNode.setAvatar(node.getAvatar());
        failMessageNode.setMessageType(GROUP_MESSAGE_TYPE);
        return failMessageNode;
    }

    /**
     * 将 发送失败的私信内容转化为 List<PrivateLetterNode>
     * @param failMessageNodes 发送失败的私信内容
     * @return 返回一个 存储了PrivateLetterNode 的ArrayList
     */
    public static ArrayList<PrivateLetterNode> toListPrivateLetterNode(ArrayList<FailMessageNode> failMessageNodes){
        // Builds one PrivateLetterNode per entry, in order, and an empty input gives an empty
        // list. messageType is not checked, so a group entry in the list is converted too, with
        // its gid landing in mUid.
        ArrayList<PrivateLetterNode> listPrivateLetterNode = new ArrayList<PrivateLetterNode>();
        for (int i = 0; i < failMessageNodes.size(); i++) {
            PrivateLetterNode letterNode = new PrivateLetterNode();
            letterNode.id = failMessageNodes.get(i).getId();
            letterNode.uid = failMessageNodes.get(i).getMyUid();
            letterNode.mUid = failMessageNodes.get(i).getUid();
            letterNode.audioTime = failMessageNodes.get(i).getAudioTime();
            letterNode.time = failMessageNodes.get(i).getTime();
            letterNode.path = failMessageNodes.get(i).getPath();
            letterNode.fileType = failMessageNodes.get(i).getFileType();
            letterNode.content = failMessageNodes.get(i).getContent();
            listPrivateLetterNode.add(letterNode);
        }

        return listPrivateLetterNode;
    }

    /**
     * 将 发送失败的群聊内容转化为 ArrayList<GroupChatDetailNode>
     * @param failMessageNodes 发送失败的群聊内容
     * @return 返回一个 存储了GroupChatDetailNode 的ArrayList
     */
    public static ArrayList<GroupChatDetailNode> toListGroupChatDetailNodes (ArrayList<FailMessageNode> failMessageNodes){
        // Reverses groupMessageToFailMessage: myUid goes to uid and uid goes to gid. messageType
        // is not checked, and a private entry's nickname, ability and avatar come through as
        // defaults.
        ArrayList<GroupChatDetailNode> groupChatDetailNodes = new ArrayList<GroupChatDetailNode>();
        for (int i = 0; i < failMessageNodes.size(); i++) {
            GroupChatDetailNode groupChatDetailNode = new GroupChatDetailNode();
            groupChatDetailNode.setId(failMessageNodes.get(i).getId());
            groupChatDetailNode.setUid(failMessageNodes.get(i).getMyUid());
            groupChatDetailNode.setGid(failMessageNodes.get(i).getUid());
            groupChatDetailNode.setNickname(failMessageNodes.get(i).getNickName());
            groupChatDetailNode.setTime(failMessageNodes.get(i).getTime());
            groupChatDetailNode.setAudioTime(failMessageNodes.get(i).getAudioTime());
            groupChatDetailNode.setAbility(failMessageNodes.get(i).getAbility());
            groupChatDetailNode.setPath(failMessageNodes.get(i).getPath());
            groupChatDetailNode.setFileType(failMessageNodes.get(i).getFileType());
            groupChatDetailNode.setAvatar(failMessageNodes.get(i).getAvatar());
            groupChatDetailNode.setContent(failMessageNodes.get(i).getContent());
            groupChatDetailNodes.add(groupChatDetailNode);
        }

        return groupChatDetailNodes;
    }

}
