/*
 * Passes a share-schedule result string through as the response object and posts it as message 0.
 * Network results go through handleData first and are dropped if it returns null. Cached results
 * are forwarded as they are.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 分享日程
 */
public class GetShareScheduleResponseHandler extends BaseResponseHandler
{
    public GetShareScheduleResponseHandler(Context context)
    {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse httpResponse) throws Exception
    {
        httpResponse = handleData(httpResponse);
        if(httpResponse != null){
            httpResponse.setObject(httpResponse.getResult());
            sendMessage(obtainMessage(0, httpResponse));
        }
    }
    
    @Override
    public void handleCacheMessage(HttpResponse httpResponse) throws Exception
    {
        httpResponse.setObject(httpResponse.getResult());
        sendMessage(obtainMessage(0, httpResponse));
    }
}
