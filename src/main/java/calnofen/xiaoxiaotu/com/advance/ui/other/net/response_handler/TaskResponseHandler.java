/*
 * Only passes a task reply to handleData and drops its return value; no message is posted, so
 * listeners get no parsed payload.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class TaskResponseHandler extends BaseResponseHandler {
    public TaskResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        handleData(response);
    }
}
