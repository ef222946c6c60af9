/*
 * Parses a topic-list reply, a JSON object, into TopicNodes and posts it as message what 0, for
 * both live and cached replies.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 获取贴子列表
 *
 */
public class TopicListResponseHandler extends BaseResponseHandler {
    public TopicListResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse handleData = handleData(response);
        // Nothing is posted when handleData returns null. An empty result still posts an empty
        // TopicNodes, so every posted message carries a TopicNodes.
        if (handleData != null) {
            if (!ActivityLib.isEmpty(handleData.getResult())) {
                JSONObject jsonObject = new JSONObject(handleData.getResult());
                TopicNodes posterNodes = new TopicNodes(jsonObject);
                handleData.setObject(posterNodes);
            } else {
                handleData.setObject(new TopicNodes());
            }
            sendMessage(obtainMessage(0, handleData));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // The base cache handling runs first; the cached text is then parsed with no empty check,
        // so it must hold a JSON object.
        super.handleCacheMessage(response);
        JSONObject jsonObject = new JSONObject(response.getResult());
        TopicNodes posterNodes = new TopicNodes(jsonObject);
        response.setObject(posterNodes);
        sendMessage(obtainMessage(0, response));
    }
}
