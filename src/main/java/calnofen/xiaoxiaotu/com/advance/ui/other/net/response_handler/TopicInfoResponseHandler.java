/*
 * Reads a topic from the reply's "topic_info" object into a TopicNode and posts it as message what
 * 0. Live replies go through handleData and fall back to an empty TopicNode when the result is
 * empty. Cached replies are parsed after the base cache handling has run.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 获取贴子的信息
 *
 */
public class TopicInfoResponseHandler extends BaseResponseHandler {
    public TopicInfoResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse handleData = handleData(response);
        if (handleData != null) {
            if (!ActivityLib.isEmpty(handleData.getResult())) {
                // A missing "topic_info" key gives null from optJSONObject, and that null is still
                // passed to TopicNode.
                JSONObject topicInfo = new JSONObject(handleData.getResult())
                        .optJSONObject("topic_info");
                TopicNode topicNode = new TopicNode(topicInfo);
                handleData.setObject(topicNode);
            } else {
                handleData.setObject(new TopicNode());
            }
            sendMessage(obtainMessage(0, handleData));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        super.handleCacheMessage(response);

        // The cached text must be a JSON object; there is no empty-result fallback on this path.
        JSONObject topicInfo = new JSONObject(response.getResult())
                .optJSONObject("topic_info");
        TopicNode topicNode = new TopicNode(topicInfo);
        response.setObject(topicNode);
        sendMessage(obtainMessage(0, response));
    }
}
