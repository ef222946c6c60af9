/*
 * Carries a content string, a msgType string and an optional nested MessageDataNode, read from a
 * JSON object or set directly through the public fields and accessors.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PassEmotionNode implements Serializable {

	private static final long serialVersionUID = 2698173921235297499L;

  public MessageDataNode messageDataNode;
  public String content;
  public String msgType;
  

  public PassEmotionNode() {

  }

  public PassEmotionNode(JSONObject jsonObject) throws JSONException {
	  // A missing "content" or "msgType" gives an empty string through optString; messageDataNode
	  // stays null when "data" is absent or is not an object.
	  this.content = jsonObject.optString("content");
	  this.msgType = jsonObject.optString("msgType");
	  JSONObject  jsobj = jsonObject.optJSONObject("data");
	  if (jsobj != null) {
		this.messageDataNode = new MessageDataNode(jsobj);
	  }
  }

  public MessageDataNode getMessageDataNode() {
	return messageDataNode;
  }

  public void setMessageDataNode(MessageDataNode messageDataNode) {
	this.messageDataNode = messageDataNode;
  }

}
