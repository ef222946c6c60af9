/*
 * Wraps a comment-list reply in TopicCommentNodes, passing the whole result object to the
 * constructor, and posts it as message what 0. An empty result gives an empty TopicCommentNodes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 获取贴子的评论信息列表
 *
 */
public class TopicCommentNodesResponseHandler extends BaseResponseHandler {
    public TopicCommentNodesResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse handleData = handleData(response);
        if (handleData != null) {
            if (!ActivityLib.isEmpty(handleData.getResult())) {
                // No sub-key is picked out here; the top-level object is handed on as it is.
                JSONObject topicCommentInfo = new JSONObject(handleData.getResult());
                TopicCommentNodes commentNodes = new TopicCommentNodes(topicCommentInfo);
                handleData.setObject(commentNodes);
            } else {
                handleData.setObject(new TopicCommentNodes());
            }
            sendMessage(obtainMessage(0, handleData));
        }
    }
}
