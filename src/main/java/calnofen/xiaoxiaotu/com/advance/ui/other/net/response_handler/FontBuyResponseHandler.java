/*
 * Reads a font pack purchase result as a boolean and posts it as message 0. When the result is not
 * true, it also reports code 18020 through onSuccessMessage.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 字体包购买结果
 */
public class FontBuyResponseHandler extends BaseResponseHandler
{
    public FontBuyResponseHandler(Context context)
    {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse httpResponse)  throws Exception {
        
        httpResponse = handleData(httpResponse);
        if(httpResponse != null){
            httpResponse.setObject(Boolean.parseBoolean(httpResponse.getResult()));
            sendMessage(obtainMessage(0, httpResponse));
        }
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) {
        super.onSuccess(httpResponse);
        // This parses the result text again instead of reading the stored object, so it reflects
        // whatever result text the response holds at this point.
        if (!Boolean.parseBoolean(httpResponse.getResult())) {
            onSuccessMessage(18020,new ResponseNode(httpResponse.isHint_error()));
        }
    }
}
