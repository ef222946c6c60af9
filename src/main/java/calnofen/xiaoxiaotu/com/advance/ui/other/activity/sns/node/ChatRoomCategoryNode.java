/*
 * Describes one chat room category, either parsed from a JSON object by the second constructor or
 * built empty and filled through setters. Parsing uses optInt, optString and optLong, so a missing
 * key gives 0 or the empty string instead of an exception. A null object leaves every field at
 * null or zero. The accessors for creatorUid and coverS are named creator_uid and cover_s,
 * matching the JSON keys they are read from.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class ChatRoomCategoryNode implements Serializable {

    private int id;
    private String name;
    private int creatorUid;
    private String introduction;
    private String cover;
    private String coverS;
    private long time;


    public ChatRoomCategoryNode() {

    }

    /**
     * ChatRoomCategoryNodes passes each array element here, and a non-object element arrives as
     * null, so this null check keeps that case from throwing.
     */
    public ChatRoomCategoryNode(JSONObject json) {
        if (null != json) {
            this.id = json.optInt("id");
            this.name = json.optString("name");
            this.creatorUid = json.optInt("creator_uid");
            this.introduction = json.optString("introduction");
            this.cover = json.optString("cover");
            this.coverS = json.optString("cover_s");
            this.time = json.optLong("time");
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCreator_uid() {
        return creatorUid;
    }

    public void setCreator_uid(int creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_s() {
        return coverS;
    }

    public void setCover_s(String coverS) {
        this.coverS = coverS;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
