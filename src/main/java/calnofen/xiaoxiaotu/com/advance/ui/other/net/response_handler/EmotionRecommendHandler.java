/*
 * Parses an emotion recommendation response into ListEmotionRecomNodes and posts it as message 0,
 * for both network and cached results. On the network path handleData runs first. If it returns
 * null, nothing is posted, and an empty payload yields an empty ListEmotionRecomNodes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListEmotionRecomNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 推荐列表
 */
public class EmotionRecommendHandler extends BaseResponseHandler
{
    public EmotionRecommendHandler(Context context)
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
                httpResponse.setObject(new ListEmotionRecomNodes(jsonObject));
            }else{
                httpResponse.setObject(new ListEmotionRecomNodes());
            }
            sendMessage(obtainMessage(0, httpResponse));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse httpResponse) throws Exception
    {
        
        // The base cache handling runs before the parse. The cached text itself is parsed with no
        // empty check, so it must be a JSON object string.
        super.handleCacheMessage(httpResponse);
        JSONObject jsonObject = new JSONObject(httpResponse.getResult());
        httpResponse.setObject(new ListEmotionRecomNodes(jsonObject));
        sendMessage(obtainMessage(0, httpResponse));
    }
}
