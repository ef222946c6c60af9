/*
 * Turns a topic merge response into a NewGroupListNodes and posts it as message 0. On the network
 * path, a result that ActivityLib.isEmpty reports empty gets an instance from the no-argument
 * constructor, so receivers always get an object. The cache path parses the body as a JSON object
 * without that check.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.diary.model.NewGroupListNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class DiaryTopicMergeResponseHandler extends BaseResponseHandler {

    public DiaryTopicMergeResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {
        hResponse = handleData(hResponse);
        if (hResponse != null) {
            NewGroupListNodes groupListNodes;
            if (ActivityLib.isEmpty(hResponse.getResult()) == false) {
                JSONObject jsonOb = new JSONObject(hResponse.getResult());
                groupListNodes = new NewGroupListNodes(jsonOb);
            } else {
                groupListNodes = new NewGroupListNodes();
            }
            hResponse.setObject(groupListNodes);

            sendMessage(obtainMessage(0, hResponse));// 刷新
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse hResponse) throws Exception {
        super.handleCacheMessage(hResponse);
        // An empty or non-object cached body makes the JSONObject constructor throw, so no message
        // is posted.
        JSONObject jsonOb = new JSONObject(hResponse.getResult());
        NewGroupListNodes groupListNodes = new NewGroupListNodes(jsonOb);
        hResponse.setObject(groupListNodes);
        sendMessage(obtainMessage(0, hResponse));

    }

}
