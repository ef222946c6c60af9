/*
 * Reads a tag-setting reply as a boolean and reports it to listeners under one of two response
 * codes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class SetTagResponseHandler extends BaseResponseHandler {
    public SetTagResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse handleData = handleData(response);
        if (handleData != null) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
            // including null, gives false.
            boolean isSuccess = Boolean.parseBoolean(handleData.getResult());
            handleData.setObject(isSuccess);
            sendMessage(obtainMessage(0, handleData));
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        super.onSuccess(response);
        // The Boolean stored by sendSuccessMessage picks the code: true gives 5181 and false gives
        // 5096. The cast assumes getObject still holds that Boolean.
        int responseType = (Boolean) response.getObject() ? 5181 : 5096;
        onSuccessMessage(responseType, new ResponseNode(response.isHint_error()));
    }
}
