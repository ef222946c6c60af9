/*
 * Describes one recommended user to follow, built empty or from a JSON object holding uid,
 * nickname, avatar, signature, newdiarytime and an optional nested user object. The showing flag
 * is not part of the JSON; it starts false and changes only through setShowing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class RecommendFollowUserNode implements Serializable{

    public RecommendFollowUserNode() {
    }

    public RecommendFollowUserNode(JSONObject jsonObject) {
        // Logs the raw input first. logTag is already set here because field initializers run
        // before the constructor body, wherever they appear in the class.
        LogUtil.d(logTag, "jsonObject===" + jsonObject);
        if (jsonObject != null) {
            // Missing keys give 0 for uid and newdiarytime and empty strings for the text fields,
            // while a null input leaves every field at its default.
            this.uid = jsonObject.optInt("uid", 0);
            this.nickname = jsonObject.optString("nickname");
            this.avatar = jsonObject.optString("avatar");
            this.signature = jsonObject.optString("signature");
            this.newdiarytime = jsonObject.optLong("newdiarytime");

            // snsUserNode is created only when "user" holds a JSON object; otherwise it stays
            // null.
            JSONObject object = jsonObject.optJSONObject("user");
            if (object != null) {
                snsUserNode = new SnsUserNode(object);
            }
        }
    }
    /**
     *推荐的用户ID
     **/
    private int uid;
    /*
        * 昵称
     */
    private String nickname;
    /**
     *用户头像
     **/
    private String avatar;
    /**
     *个性签名
     **/
    private String signature;
    /**
     *最近的日记发表时间
     **/
    private long newdiarytime;

    private boolean showing=false;
    
    private SnsUserNode snsUserNode;
    
    
	public String getNickname() {
		return nickname;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean getShowing() {
		return showing;
	}
	
	public void setShowing(boolean isShowing) {
		this.showing = isShowing;
	}

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public long getNewdiarytime() {
		return newdiarytime;
	}
	public void setNewdiarytime(long newdiarytime) {
		this.newdiarytime = newdiarytime;
	}
	public SnsUserNode getSnsUserNode() {
		return snsUserNode;
	}
	public void setSnsUserNode(SnsUserNode snsUserNode) {
		this.snsUserNode = snsUserNode;
	}
	
	private String logTag = "RecommendFollowUserNode";
}
