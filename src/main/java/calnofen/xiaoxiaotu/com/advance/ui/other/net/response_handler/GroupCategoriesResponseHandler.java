/*
 * Parses a group chat category response into AllGroupNodes and posts it as message 0, for network
 * and cached results. Network results pass through handleData, and nothing is posted when it
 * returns null. An empty payload gives an empty AllGroupNodes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AllGroupNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 群聊分类列表
 */
public class GroupCategoriesResponseHandler extends BaseResponseHandler
{
    public GroupCategoriesResponseHandler(Context context)
    {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse httpResponse) throws Exception
    {
        httpResponse = handleData(httpResponse);
        if(httpResponse != null){
            if (!ActivityLib.isEmpty(httpResponse.getResult())) {
                JSONObject jsonObject = new JSONObject(httpResponse.getResult());
                httpResponse.setObject(new AllGroupNodes(jsonObject));
            }else{
                httpResponse.setObject(new AllGroupNodes());
            }
            sendMessage(obtainMessage(0, httpResponse));
        }
    }
    
    @Override
    public void handleCacheMessage(HttpResponse httpResponse) throws Exception
    {
        // Cached results go to the base handling first and are then parsed without an empty check,
        // so the cache must hold a JSON object string.
        super.handleCacheMessage(httpResponse);
        JSONObject jsonObject = new JSONObject(httpResponse.getResult());
        httpResponse.setObject(new AllGroupNodes(jsonObject));
        sendMessage(obtainMessage(0, httpResponse));
    }
}
