/*
 * Turns the result string into an ArrayList of FollowNode on two paths: network responses after
 * handleData, and cached responses directly. Each path posts the response as message 0. Both use
 * parseFollows, so receivers get the same object type either way.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FollowNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 关注列表和粉丝列表: 结果是 FollowNode 的数组, 对象为 ArrayList<FollowNode>
 */
public class FollowResponseHandler extends BaseResponseHandler {
    public FollowResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        // No message is sent when handleData returns null.
        if (res != null) {
            res.setObject(parseFollows(res.getResult()));
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // Cached responses bypass handleData and are parsed as stored.
        response.setObject(parseFollows(response.getResult()));
        sendMessage(obtainMessage(0, response));
    }

    private ArrayList<FollowNode> parseFollows(String result) throws Exception {
        ArrayList<FollowNode> list = new ArrayList<FollowNode>();
        // An empty result gives an empty list. A result that is not a JSON array throws to the
        // caller.
        if (!ActivityLib.isEmpty(result)) {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // optJSONObject yields null for non-object elements, and those elements are
                // dropped rather than failing the whole list.
                if (jsonObject != null) {
                    list.add(new FollowNode(jsonObject));
                }
            }
        }
        return list;
    }
}
