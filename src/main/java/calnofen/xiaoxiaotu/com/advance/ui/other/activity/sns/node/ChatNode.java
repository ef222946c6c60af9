/*
 * Builds a chat entry from a JSON object. Every key is read with getString, so the constructor
 * throws JSONException if any of the seven keys is absent. The id, uid and time values are passed
 * through TypeCastUtil with 0 as the fallback argument.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.common.TypeCastUtil;

public class ChatNode implements Serializable {
	public int id;

	public int uid;

	public String avatar;
	
	public String nickname;
	
	public String device;
	
	public long time;
	
	public String content;
	
	/**
	 * Leaves every field at null or zero for callers that fill the public fields directly.
	 */
	public ChatNode(){}
	
	public ChatNode(JSONObject jsonObject) throws JSONException{
		this.id = TypeCastUtil.string2Integer(jsonObject.getString("id"), 0);
		this.uid = TypeCastUtil.string2Integer(jsonObject.getString("uid"), 0);
		this.nickname = jsonObject.getString("nickname");
		this.device = jsonObject.getString("device");
		this.time = TypeCastUtil.string2Long(jsonObject.getString("time"), 0L);
		this.content = jsonObject.getString("content");
		this.avatar = jsonObject.getString("avatar");
	}
}
