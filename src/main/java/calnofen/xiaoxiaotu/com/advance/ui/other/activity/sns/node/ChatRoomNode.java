/*
 * Represents one chat room from a JSON payload, together with its creator and its member list. The
 * parsing constructor copies sixteen scalar fields with optInt and optString, so any missing key
 * becomes 0 or the empty string rather than an error, and then builds the nested creator and
 * members. ChatRoomNodes calls this constructor for each element of its rooms array, and each
 * member element is passed on to ChatRoomMemberNode. Getter and setter names such as
 * getMember_num, getGotype_gid and getRemaindtime follow the JSON keys rather than the field
 * names.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomNode implements Serializable {

    private int id;
    private int rid;
    private String name;
    private String cover;
    private int category;
    private String introduction;
    private int memberNum;
    private int memberMaxNum;
    private int creatorUid;
    private int gotypeGid;
    private int remaindTime;
    private int userRole;
    private int time;
    private int dateline;
    private int restTime;
    private int status;
    private SnsUserNode creator;
    private ArrayList<ChatRoomMemberNode> members;

    /**
     * The empty form leaves members null, unlike parsing a non-null object, so code using it must
     * call setMembers before iterating getMembers.
     */
    public ChatRoomNode() {

    }


    /**
     * A null json is accepted and leaves every field at null or zero, including a null members
     * list.
     */
    public ChatRoomNode(JSONObject json) {
        if (null != json) {
            this.id = json.optInt("id");
            this.rid = json.optInt("rid");
            this.name = json.optString("name");
            this.cover = json.optString("cover");
            this.category = json.optInt("category");
            this.introduction = json.optString("introduction");
            this.memberNum = json.optInt("member_num");
            this.memberMaxNum = json.optInt("member_max_num");
            this.creatorUid = json.optInt("creator_uid");
            this.gotypeGid = json.optInt("gotype_gid");
            this.remaindTime = json.optInt("remaindtime");
            this.userRole = json.optInt("user_role");
            this.time = json.optInt("time");
            this.dateline = json.optInt("dateline");
            this.restTime = json.optInt("resttime");
            this.status = json.optInt("status");

            // creator stays null when the key is absent, is not an object, or is an empty object
            // {}; the length check skips building a SnsUserNode from an empty object.
            JSONObject creatorJson = json.optJSONObject("creator");
            if (null != creatorJson && creatorJson.length() > 0) {
                this.creator = new SnsUserNode(creatorJson);
            }


            JSONArray MembersJson = json.optJSONArray("members");
            // Created unconditionally inside the null check, so a parsed room always has a
            // non-null members list, which is empty when the array is missing or has no elements.
            this.members = new ArrayList<ChatRoomMemberNode>();
            if (null != MembersJson && MembersJson.length() > 0) {
                for (int i = 0; i < MembersJson.length(); i++) {
                    // optJSONObject returns null for a non-object element, and ChatRoomMemberNode
                    // accepts null and yields a default member. For example, a members array of
                    // three entries where one is a number still gives a list of three.
                    JSONObject temp = MembersJson.optJSONObject(i);
                    ChatRoomMemberNode chatRoomMemberNode = new ChatRoomMemberNode(temp);
                    this.members.add(chatRoomMemberNode);
                }
            }


        }
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getMember_num() {
        return memberNum;
    }

    public void setMember_num(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getMember_max_num() {
        return memberMaxNum;
    }

    public void setMember_max_num(int memberMaxNum) {
        this.memberMaxNum = memberMaxNum;
    }

    public int getCreator_uid() {
        return creatorUid;
    }

    public void setCreator_uid(int creatorUid) {
        this.creatorUid = creatorUid;
    }

    public int getGotype_gid() {
        return gotypeGid;
    }

    public void setGotype_gid(int gotypeGid) {
        this.gotypeGid = gotypeGid;
    }

    public int getRemaindtime() {
        return remaindTime;
    }

    public void setRemaindtime(int remaindTime) {
        this.remaindTime = remaindTime;
    }

    public int getUser_role() {
        return userRole;
    }

    public void setUser_role(int userRole) {
        this.userRole = userRole;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getResttime() {
        return restTime;
    }

    public void setResttime(int restTime) {
        this.restTime = restTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SnsUserNode getCreator() {
        return creator;
    }

    public void setCreator(SnsUserNode creator) {
        this.creator = creator;
    }

    /**
     * Returns the field itself, not a copy, so changes the caller makes to the list show up in
     * this node.
     */
    public ArrayList<ChatRoomMemberNode> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<ChatRoomMemberNode> members) {
        this.members = members;
    }


}
