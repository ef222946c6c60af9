/*
 * Reads one comment from the reply's "comment_info" object into a TopicCommentNode and posts it as
 * message what 0; an empty result posts an empty node.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 获取贴子的评论信息
 *
 */
public class TopicCommentNodeResponseHandler extends BaseResponseHandler {
    public TopicCommentNodeResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse handleData = handleData(response);
        if (handleData != null) {
            if (!ActivityLib.isEmpty(handleData.getResult())) {
                // optJSONObject gives null when "comment_info" is missing or not an object, and
                // that null is passed on to the TopicCommentNode constructor.
                JSONObject topicCommentInfo = new JSONObject(handleData.getResult())
                        .optJSONObject("comment_info");
                TopicCommentNode commentNode = new TopicCommentNode(topicCommentInfo);
                handleData.setObject(commentNode);
            } else {
                handleData.setObject(new TopicCommentNode());
            }
            sendMessage(obtainMessage(0, handleData));
        }
    }
}
