/*
 * Handles responses whose handled result is a bare boolean, storing it as a Boolean on the
 * response and posting it as message 0. When onSuccess sees a result other than "true", it also
 * reports message 5096 with a ResponseNode built from the hint-error flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 公共的解析类, 用于获取单个字段
 */

public class CommonResponseHandler extends BaseResponseHandler {

    public CommonResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {
        hResponse = handleData(hResponse);
        if (hResponse != null) {
            // parseBoolean gives false for anything but "true" ignoring case, null included.
            hResponse.setObject(Boolean.parseBoolean(hResponse.getResult()));
            sendMessage(obtainMessage(0, hResponse));
        }
    }

    @Override
    public void onSuccess(HttpResponse hResponse) {
        super.onSuccess(hResponse);
        if (!Boolean.parseBoolean(hResponse.getResult())) {
            onSuccessMessage(5096, new ResponseNode(hResponse.isHint_error()));
        }

    }
}
