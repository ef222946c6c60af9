/*
 * Passes a download response through untouched. The raw result string becomes the response object
 * and is posted as message 0, without handleData and without a null check.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 下载
 */
public class DownResponseHandler extends BaseResponseHandler
{
    public DownResponseHandler(Context context)
    {
        super(context);
    }
    @Override
    public void sendSuccessMessage(HttpResponse httpResponse) throws Exception
    {
        httpResponse.setObject(httpResponse.getResult());
        sendMessage(obtainMessage(0, httpResponse));
    }
}
