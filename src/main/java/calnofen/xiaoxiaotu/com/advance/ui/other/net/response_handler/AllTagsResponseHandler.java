/*
 * Parses the tag list reply into a list of SnsTagNodes, built from the "tags" array of the reply
 * object, and passes it on as message 0. Live replies go through handleData first, while cached
 * replies are parsed directly in handleCacheMessage.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsTagNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class AllTagsResponseHandler extends BaseResponseHandler {

    public AllTagsResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        response = handleData(response);
        if (response != null) {
            ArrayList<SnsTagNodes> list = new ArrayList<SnsTagNodes>();
            // An empty reply yields an empty list instead of a parse error, and a missing "tags"
            // array does the same.
            if (!ActivityLib.isEmpty(response.getResult())) {
                JSONObject jsonObject = new JSONObject(response.getResult());
                JSONArray jsonArray = jsonObject.optJSONArray("tags");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject gives null for an entry that is not an object, so
                        // SnsTagNodes may receive null.
                        list.add(new SnsTagNodes(jsonArray.optJSONObject(i)));
                    }
                }
            }
            response.setObject(list);
            sendMessage(obtainMessage(0, response));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // This path has no emptiness check: cached text that is not a JSON object makes the
        // constructor below throw JSONException to the caller.
        ArrayList<SnsTagNodes> list = new ArrayList<SnsTagNodes>();
        JSONObject jsonObject = new JSONObject(response.getResult());
        JSONArray jsonArray = jsonObject.optJSONArray("tags");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(new SnsTagNodes(jsonArray.optJSONObject(i)));
            }
        }
        response.setObject(list);
        sendMessage(obtainMessage(0, response));
    }

}
