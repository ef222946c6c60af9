/*
 * Turns the result that handleData returns into a Boolean and posts the response as message 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 通用的结果: 服务器只返回 true/false, 对象为 Boolean
 */
public class UniversalResponseHandler extends BaseResponseHandler {
    public UniversalResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        // Anything other than "true" (ignoring case) becomes false.
        response = handleData(response);
        if (response != null) {
            // Boolean.parseBoolean also returns false for a null result instead of throwing.
            response.setObject(Boolean.parseBoolean(response.getResult()));
            sendMessage(obtainMessage(0, response));
        }
    }
}
