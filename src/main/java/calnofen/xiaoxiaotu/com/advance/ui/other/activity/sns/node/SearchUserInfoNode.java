/*
 * Represents one user search hit parsed from JSON. Only uid, nickname and the nested user object
 * are read; signature and email stay null until their setters are called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONObject;

/**
 * 搜索用户节点
 * 
 **/
public class SearchUserInfoNode {
    
         /**
	  *  用户id
	  **/
	 public int uid;

         /**
	  *  个性签名
	  **/
	 private String signature;
	 
         /**
	  *  昵称
	  **/
	 public String nickname;
	 
         
         /**
	  *  email前缀标识
	  **/
	 private String email;

	 private SnsUserNode snsUserNode;
         
         
	/**
	 * A null object leaves uid at 0 and every reference field null. A missing uid gives 0, a
	 * missing nickname gives an empty string, and a missing or non-object "user" leaves
	 * snsUserNode null.
	 */
	public SearchUserInfoNode(JSONObject jsonObject){
		if(jsonObject!=null){
			this.uid = jsonObject.optInt("uid");
			this.nickname = jsonObject.optString("nickname");

			JSONObject object = jsonObject.optJSONObject("user");
			if (object != null) {
				snsUserNode = new SnsUserNode(object);
			}
		}
	}
	 
	public int getUid() {
		return uid;
	}



	public void setUid(int uid) {
		this.uid = uid;
	}



	public String getSignature() {
		return signature;
	}



	public void setSignature(String signature) {
		this.signature = signature;
	}



	public String getNickname() {
		return nickname;
	}



	public void setNickname(String nickname) {
		this.nickname = nickname;
	}



	public String getEmail() {
		return email;
	}



	public void setEmail(String email) {
		this.email = email;
	}

	public SnsUserNode getSnsUserNode() {
		return snsUserNode;
	}

	public void setSnsUserNode(SnsUserNode snsUserNode) {
		this.snsUserNode = snsUserNode;
	}
	
	 
	 
	 
}
