/*
 * Turns a private-message record body, a JSON array, into an ArrayList of PrivateLetterNode
 * attached to the response and posted with code 0. Fresh bodies go through PinkJSON.parseArray
 * with the node class. Cached bodies are built element by element through the PrivateLetterNode
 * JSON constructor. An empty fresh body yields an empty list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class MessageRecordResponseHandler extends BaseResponseHandler {

	public MessageRecordResponseHandler(Context context) {
		super(context);
	}
	
	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);	
		if (msg != null) {
			ArrayList<PrivateLetterNode> lietterNodes = new ArrayList<PrivateLetterNode>();
			if (!ActivityLib.isEmpty(msg.getResult())) {			
				// The cast holds only when parseArray returns an ArrayList; any other List type
				// throws ClassCastException.
				lietterNodes = (ArrayList<PrivateLetterNode>) PinkJSON.parseArray(msg.getResult(), PrivateLetterNode.class);
				msg.setObject(lietterNodes);
			} else {
				msg.setObject(lietterNodes);
			}
			sendMessage(obtainMessage(0, msg));
		}
    }

	@Override
    public void handleCacheMessage(HttpResponse msg) throws Exception 
    {
		JSONArray jsonArray = new JSONArray(msg.getResult());
		ArrayList<PrivateLetterNode>  lietterNodes =  new ArrayList<PrivateLetterNode> ();
		
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonNode;
			// Each element must be a JSON object; any other entry makes this cast throw, and the
			// whole cache load fails.
			jsonNode = (JSONObject) jsonArray.get(i);
			PrivateLetterNode node = new PrivateLetterNode(jsonNode);	
			lietterNodes.add(node);			
		}
		msg.setObject(lietterNodes);					
		sendMessage(obtainMessage(0, msg));	
    }
}
