/*
 * Parses a recommended diary feed into SnsHotDiaryNodes and sends it in a code-0 message. The live
 * path logs the raw result, runs handleData and stops on null, then parses the result or builds an
 * empty container when it is empty. The cache path logs and parses without that check.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class HomeRecDiaryResponseHandler extends BaseResponseHandler {

    public HomeRecDiaryResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        LogUtil.d("sendSuccessMessage=" + response.getResult());
        HttpResponse res = handleData(response);
        if (res != null) {
            if (!ActivityLib.isEmpty(res.getResult())) {
                JSONObject object = new JSONObject(res.getResult());
                res.setObject(new SnsHotDiaryNodes(object));
            } else {
                res.setObject(new SnsHotDiaryNodes());
            }
            // This send runs for both branches, so an empty feed still reaches the receiver as an
            // empty SnsHotDiaryNodes.
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        LogUtil.d("handleCacheMessage=" + response.getResult());
        JSONObject object = new JSONObject(response.getResult());
        response.setObject(new SnsHotDiaryNodes(object));
        sendMessage(obtainMessage(0, response));
    }
}
