/*
 * Turns a purchase response body into a Boolean and posts it to the handler as message 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class BuyTableResponseHandler extends BaseResponseHandler {
    public BuyTableResponseHandler(Context mContext) {
        super(mContext);
    }

    @Override
    public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
        // handleData may return null, and in that case no message is posted at all.
        httpResponse = handleData(httpResponse);
        if (httpResponse == null) {
            return;
        }
        // Boolean.parseBoolean yields true only for the text "true" in any letter case; any other
        // body, including null, becomes false.
        httpResponse.setObject(Boolean.parseBoolean(httpResponse.getResult()));
        sendMessage(obtainMessage(0, httpResponse));
    }
}
