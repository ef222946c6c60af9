/*
 * Passes a share reply's raw result string through unchanged as the payload of message what 0, for
 * live and cached replies alike.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 分享
 *
 */
public class ShareResponseHandler extends BaseResponseHandler {
    public ShareResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse handleData = handleData(response);
        if (handleData != null) {
            handleData.setObject(handleData.getResult());
            sendMessage(obtainMessage(0, handleData));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // Cached replies skip the handleData step of the live path and are posted as they are,
        // even when the result is empty.
        response.setObject(response.getResult());
        sendMessage(obtainMessage(0, response));
    }
}
