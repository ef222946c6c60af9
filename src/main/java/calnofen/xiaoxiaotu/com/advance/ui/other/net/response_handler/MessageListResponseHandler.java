/*
 * Builds an ArrayList of MsgContactNode from the result string and posts the response carrying it
 * as message 0. Network responses pass through handleData first and stop there if it returns null.
 * Cached responses go straight to parseList.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MsgContactNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 私信联系人列表: 结果是 MsgContactNode 的数组, 对象为 ArrayList<MsgContactNode>, 网络和缓存的结果一样解析
 */
public class MessageListResponseHandler extends BaseResponseHandler {
    public MessageListResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        if (res != null) {
            // Reached only when handleData returned a response; otherwise no message goes out.
            res.setObject(parseList(res.getResult()));
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // No handleData step here, so a cached result is parsed exactly as stored.
        response.setObject(parseList(response.getResult()));
        sendMessage(obtainMessage(0, response));
    }

    private ArrayList<MsgContactNode> parseList(String result) throws Exception {
        ArrayList<MsgContactNode> list = new ArrayList<MsgContactNode>();
        // An empty result yields an empty list, never null. A result that is not a JSON array
        // throws.
        if (!ActivityLib.isEmpty(result)) {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Non-object elements come back null from optJSONObject and are skipped.
                if (jsonObject != null) {
                    list.add(new MsgContactNode(jsonObject));
                }
            }
        }
        return list;
    }
}
