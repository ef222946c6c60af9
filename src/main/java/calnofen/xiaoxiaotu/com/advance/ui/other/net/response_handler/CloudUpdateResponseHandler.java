/*
 * Handles an update-switch response. It returns 1 or 0 for whether the server reported success, or
 * null when handleData returns null. The flag comes either from a bare boolean body or from a
 * "result" boolean inside a JSON object. "serverTime" is saved with SPTool.saveTime before
 * handleData runs and again on success.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

/**
 * 更新开关
 *
 */

public class CloudUpdateResponseHandler extends BaseResponseHandler {

    public CloudUpdateResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {


    }

    @Override
    public Object syncHandleData(HttpResponse response) throws Exception {
        JSONObject responseJson = new JSONObject(response.getResult());
        int cUpdateTime = responseJson.optInt("serverTime");
        SPTool.saveTime(context, cUpdateTime);
        response = handleData(response);
        if (response == null) return null;
        // parseBoolean is true only for "true", ignoring case, so an object body falls through to
        // the block below. A body that is neither leaves the flag false once the exception is
        // caught.
        boolean flag = Boolean.parseBoolean(response.getResult());
        if (!flag) {
            try {
                JSONObject json = new JSONObject(response.getResult());
                if (json != null && json.has("result")) {
                    flag = json.optBoolean("result", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (flag) {
            SPTool.saveTime(context, cUpdateTime);
        }
        return flag ? 1 : 0;
    }
}
