/*
 * Parses a response body with PinkJSON as an array of NoticeNode and posts the list as message 0,
 * for both network and cached results. The network path calls super.sendSuccessMessage and then
 * parses the same hResponse, which it only checks for null; it does not replace it with the result
 * of handleData.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class DailyWorldResponseHandler extends BaseResponseHandler {

    public DailyWorldResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {
        super.sendSuccessMessage(hResponse);
        if (hResponse != null) {
            hResponse.setObject(PinkJSON.parseArray(hResponse.getResult(), NoticeNode.class));// 取得列表信息
            sendMessage(obtainMessage(0, hResponse));// 刷新
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse hResponse) throws Exception {
        super.handleCacheMessage(hResponse);
        hResponse.setObject(PinkJSON.parseArray(hResponse.getResult(), NoticeNode.class));
        sendMessage(obtainMessage(0, hResponse));

    }

}
