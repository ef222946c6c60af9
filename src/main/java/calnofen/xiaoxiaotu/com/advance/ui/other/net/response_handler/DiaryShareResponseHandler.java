/*
 * Handles a diary share or forward response by posting the handled JSON object's "bodyId" as
 * message 0. onSuccess then reports message 5021 with a ResponseNode carrying the hint-error flag.
 * onFaile sends the bare message 5019.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 日志的分享转发
 *
 */
public class DiaryShareResponseHandler extends BaseResponseHandler {

    private Context hostContext;

    public DiaryShareResponseHandler(Context context) {
        super(context);
        hostContext = context;
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {
        hResponse = handleData(hResponse);
        if (hResponse != null) {

            JSONObject object = new JSONObject(hResponse.getResult());
            // optInt defaults to 0, so a missing bodyId posts 0 instead of throwing.
            hResponse.setObject(object.optInt("bodyId", 0));
            sendMessage(obtainMessage(0, hResponse));
        }
    }

    @Override
    public void onSuccess(HttpResponse hResponse) {
        super.onSuccess(hResponse);

        hResponse.getObject().toString();
        onSuccessMessage(5021, new ResponseNode(hResponse.isHint_error()));
    }

    public void onFaile() {
        sendMessage(5019);
    }
}
