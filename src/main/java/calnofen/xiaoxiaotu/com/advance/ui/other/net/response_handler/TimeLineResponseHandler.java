/*
 * Parses a timeline reply, a JSON array, into SnsNodes and posts it as message what 0; a live
 * reply with an empty result gets an empty SnsNodes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONArray;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 获取日志列表
 *
 */
public class TimeLineResponseHandler extends BaseResponseHandler {
    public TimeLineResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse handleData = handleData(response);
        if (handleData != null) {
            if (!ActivityLib.isEmpty(handleData.getResult())) {
                JSONArray jsonArray = new JSONArray(handleData.getResult());
                SnsNodes nodes = new SnsNodes(jsonArray);
                handleData.setObject(nodes);
            } else {
                // Receivers get a non-null, empty list instead of no message.
                handleData.setObject(new SnsNodes());
            }
            sendMessage(obtainMessage(0, handleData));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // The cached text must be a JSON array; it is parsed without the empty check or the
        // handleData step of the live path.
        JSONArray jsonArray = new JSONArray(response.getResult());
        SnsNodes nodes = new SnsNodes(jsonArray);
        response.setObject(nodes);
        sendMessage(obtainMessage(0, response));
    }
}
