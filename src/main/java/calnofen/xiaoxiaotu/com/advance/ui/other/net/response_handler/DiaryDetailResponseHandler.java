/*
 * Turns a diary detail response, a JSON object, into a DiaryNode and posts it as message 0.
 * Network results go through handleData first and are dropped when it returns null. Cached results
 * run the base handleCacheMessage and are then parsed the same way.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 日志潮详情
 *
 */
public class DiaryDetailResponseHandler extends BaseResponseHandler {

    public DiaryDetailResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {
        hResponse = handleData(hResponse);
        if (hResponse != null) {
            // A body that is not a JSON object makes the constructor throw, so nothing is posted.
            JSONObject object = new JSONObject(hResponse.getResult());
            hResponse.setObject(new DiaryNode(object));
            sendMessage(obtainMessage(0, hResponse));// 刷新
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse hResponse) throws Exception {
        super.handleCacheMessage(hResponse);

        JSONObject object = new JSONObject(hResponse.getResult());
        hResponse.setObject(new DiaryNode(object));// 取得log信息

        sendMessage(obtainMessage(0, hResponse));

    }

}
