/*
 * Turns a topic-detail response into a DiaryTopicMode and posts it as message 0, for both live
 * network results and cached ones. Live results go through handleData first, and an empty payload
 * still yields an empty DiaryTopicMode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 话题细信息
 */
public class DiaryTopicNodeResponseHandler extends BaseResponseHandler
{
    public DiaryTopicNodeResponseHandler(Context context)
    {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
        // handleData may return null; in that case nothing is posted for this response.
        httpResponse = handleData(httpResponse);
        if(httpResponse != null){
            if (!ActivityLib.isEmpty(httpResponse.getResult())) {
                JSONObject jsonObject = new JSONObject(httpResponse.getResult());
                httpResponse.setObject(new DiaryTopicMode(jsonObject));
            }else{
                httpResponse.setObject(new DiaryTopicMode());
            }
            sendMessage(obtainMessage(0, httpResponse));
        }
    }
    
    @Override
    public void handleCacheMessage(HttpResponse httpResponse) throws Exception
    {
        super.handleCacheMessage(httpResponse);
        // The cache path skips handleData and the empty check, so the cached result must be a JSON
        // object string.
        JSONObject jsonObject = new JSONObject(httpResponse.getResult());
        httpResponse.setObject(new DiaryTopicMode(jsonObject));
        sendMessage(obtainMessage(0, httpResponse));
    }
}
