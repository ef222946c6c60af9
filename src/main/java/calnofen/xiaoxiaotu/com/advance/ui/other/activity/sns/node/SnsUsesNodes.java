/*
 * Wraps a JSON result that carries counts, id, uid and tag_id values together with an optional
 * single user under "user" and an optional user list under "users". Each user is parsed into a
 * SnsUserNode, and either part stays null when its key is absent.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnsUsesNodes implements Serializable{
	private int counts;
	private int id;
	private int uid;
	private int tagId;
	private SnsUserNode snsUserNode;
	private ArrayList<SnsUserNode> users;
	
	public SnsUsesNodes(){
		super();
	}
	
	/**
	 * The object must be non-null; missing numeric keys give 0.
	 */
	public SnsUsesNodes(JSONObject jsonObject){
		this.counts = jsonObject.optInt("counts");
		this.id = jsonObject.optInt("id");
		this.uid = jsonObject.optInt("uid");
		this.tagId = jsonObject.optInt("tag_id");
		
		JSONObject userObject = jsonObject.optJSONObject("user");
		if (null != userObject) {
			this.snsUserNode = new SnsUserNode(userObject);
		}
		
		JSONArray userArray = jsonObject.optJSONArray("users");
		// A null or empty users array leaves the list null rather than empty.
		if (null != userArray && userArray.length() >0) {
			this.users = new ArrayList<SnsUserNode>();
			for (int i = 0; i < userArray.length(); i++) {
				// This local shadows the snsUserNode field, so list entries never overwrite the
				// single user parsed from the "user" key. Each element must be an object, since
				// SnsUserNode reads it unchecked.
				SnsUserNode snsUserNode = new SnsUserNode(userArray.optJSONObject(i));
				this.users.add(snsUserNode);
			}
		}
	}
	
	
	public ArrayList<SnsUserNode> getUsers() {
		return users;
	}



	public void setUsers(ArrayList<SnsUserNode> users) {
		this.users = users;
	}



	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTagId() {
		return tagId;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public SnsUserNode getSnsUserNode() {
		return snsUserNode;
	}
	public void setSnsUserNode(SnsUserNode snsUserNode) {
		this.snsUserNode = snsUserNode;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
