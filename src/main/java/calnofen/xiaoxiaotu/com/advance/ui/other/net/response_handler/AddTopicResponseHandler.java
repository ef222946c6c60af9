/*
 * Handles the reply to creating a topic by reading its "topic_info" object into a TopicNode stored
 * on the response. onSuccess always reports code 12006, whatever the node holds.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class AddTopicResponseHandler extends BaseResponseHandler {

    public AddTopicResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        response = handleData(response);
        if (response != null) {
            JSONObject result = new JSONObject(response.getResult());
            // optJSONObject returns null when "topic_info" is missing or is not an object, and
            // TopicNode then receives null.
            JSONObject object = result.optJSONObject("topic_info");
            TopicNode node = new TopicNode(object);
            response.setObject(node);
            sendMessage(obtainMessage(0, response));
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        super.onSuccess(response);
        onSuccessMessage(12006, new ResponseNode(response.isHint_error()));
    }

    public void onFaile() {
        // Sends the bare message code 5019 with no response attached.
        sendMessage(5019);
    }

}
