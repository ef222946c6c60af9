/*
 * Parses a user profile reply into a HerPeopleNode and sends it in a code-0 message. This happens
 * on the live path after handleData returns a non-null response, or on the cache path directly.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.HerPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class HerUserInfoResponseHandler extends BaseResponseHandler {

    public HerUserInfoResponseHandler( Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        if (res != null) {
            // There is no empty check, so an empty or non-object result throws here and the
            // exception leaves the method.
            JSONObject object = new JSONObject(res.getResult());
            res.setObject(new HerPeopleNode(object));
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        JSONObject object = new JSONObject(response.getResult());
        response.setObject(new HerPeopleNode(object));
        sendMessage(obtainMessage(0, response));
    }
}
