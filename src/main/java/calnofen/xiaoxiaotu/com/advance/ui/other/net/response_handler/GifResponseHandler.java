/*
 * Parses an emoji list response with PinkJSON into EmojisNodes and passes on only its emoji list,
 * posted as message 0, for network and cached results alike. Neither path calls handleData or
 * checks for an empty result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

/**
 * 表情列表发送成功的回调类
 */
public class GifResponseHandler extends BaseResponseHandler {

    public GifResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse httpResponse) {
        httpResponse.setObject(PinkJSON.parseObject(httpResponse.getResult(), EmojisNodes.class).getEmojis());
        sendMessage(obtainMessage(0, httpResponse));
    }
    
    @Override
    public void handleCacheMessage(HttpResponse httpResponse) throws Exception
    {
        httpResponse.setObject(PinkJSON.parseObject(httpResponse.getResult(), EmojisNodes.class).getEmojis());
        sendMessage(obtainMessage(0, httpResponse));
    }
}
