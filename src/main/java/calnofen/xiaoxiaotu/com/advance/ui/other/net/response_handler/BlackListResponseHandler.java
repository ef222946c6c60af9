/*
 * Takes the response returned by handleData and parses its result as a JSON array, wrapping each
 * object element in a BlackNode. It then posts that response, with the list attached, as message
 * 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.BlackNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 黑名单: 结果是 BlackNode 的数组, 对象为 ArrayList<BlackNode>
 */
public class BlackListResponseHandler extends BaseResponseHandler {
    public BlackListResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        // A null from handleData ends the call without sending anything.
        if (res != null) {
            ArrayList<BlackNode> list = new ArrayList<BlackNode>();
            // An empty result yields an empty list rather than null.
            if (!ActivityLib.isEmpty(res.getResult())) {
                JSONArray jsonArray = new JSONArray(res.getResult());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements that are not objects come back null and are skipped. A result that
                    // is not a JSON array throws out of this method.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        list.add(new BlackNode(jsonObject));
                    }
                }
            }
            res.setObject(list);
            sendMessage(obtainMessage(0, res));
        }
    }
}
