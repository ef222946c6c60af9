/*
 * Turns a diary topic info response, a JSON object, into a DiaryTopicInfoNode and posts it as
 * message 0. Network results pass through handleData and are dropped when it returns null. Cached
 * results run the base handleCacheMessage first and are parsed the same way; a body that is not a
 * JSON object throws there.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 日志话题信息
 *
 */
public class DiaryTopicInfoResponseHandler extends BaseResponseHandler {

    public DiaryTopicInfoResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {
        hResponse = handleData(hResponse);
        if (hResponse != null) {
            JSONObject object = new JSONObject(hResponse.getResult());
            hResponse.setObject(new DiaryTopicInfoNode(object));
            sendMessage(obtainMessage(0, hResponse));// 刷新
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse hResponse) throws Exception {
        super.handleCacheMessage(hResponse);

        JSONObject object = new JSONObject(hResponse.getResult());
        hResponse.setObject(new DiaryTopicInfoNode(object));

        sendMessage(obtainMessage(0, hResponse));

    }

}
