/*
 * Turns a diary list response, a JSON array, into the list from SnsNodes.getSnsNode and posts it
 * as message 0. On the network path, a result that ActivityLib.isEmpty reports empty gets an empty
 * ArrayList instead of being parsed, so receivers still get a list. The cache path has no such
 * check.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class DiaryListResponseHandler extends BaseResponseHandler {

    public DiaryListResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {
        hResponse = handleData(hResponse);
        if (hResponse != null) {
            ArrayList snsNodes = new ArrayList<>();
            if (ActivityLib.isEmpty(hResponse.getResult()) == false) {
                JSONArray jsonArrLetters = new JSONArray(hResponse.getResult());
                SnsNodes nodes = new SnsNodes(jsonArrLetters);
                hResponse.setObject(nodes.getSnsNode());
            } else {
                hResponse.setObject(snsNodes);
            }

            sendMessage(obtainMessage(0, hResponse));// 刷新
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse hResponse) throws Exception {
        super.handleCacheMessage(hResponse);

        // Without the emptiness check used on the network path, an empty or non-array cached body
        // makes the JSONArray constructor throw and nothing is posted.
        JSONArray jsonArrLetters = new JSONArray(hResponse.getResult());
        SnsNodes nodes = new SnsNodes(jsonArrLetters);
        hResponse.setObject(nodes.getSnsNode());

        sendMessage(obtainMessage(0, hResponse));

    }

}
