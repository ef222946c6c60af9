/*
 * Posts a schedule-share reply's raw result string as message what 0 once handleData accepts it;
 * onSuccess adds nothing to the base behaviour.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class ShareScheduleResponseHandler extends BaseResponseHandler {
    public ShareScheduleResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse handleData = handleData(response);
        if (handleData != null) {
            // No parsing happens here, so the receiver gets the result text itself.
            handleData.setObject(handleData.getResult());
            sendMessage(obtainMessage(0, handleData));
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        super.onSuccess(response);
    }
}
