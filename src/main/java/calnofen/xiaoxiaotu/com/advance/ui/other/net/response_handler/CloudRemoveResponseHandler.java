/*
 * Handles a cloud delete response. If syncParseData returns null the method returns null.
 * Otherwise the top-level "serverTime" is stored with SPTool.saveTime and the method returns 1.
 * sendSuccessMessage does nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

/**
 * 删除云端接口
 *
 */

public class CloudRemoveResponseHandler extends BaseResponseHandler {

    public CloudRemoveResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {


    }

    @Override
    public Object syncHandleData(HttpResponse response) throws Exception {
        // Parsed before syncParseData runs, so serverTime is read from the raw body rather than
        // from what syncParseData returns.
        JSONObject responseJson = new JSONObject(response.getResult());
        response = syncParseData(response);
        if (response == null) return null;
        int cRemoveTime = responseJson.optInt("serverTime");
        // A missing or zero serverTime leaves the stored time unchanged.
        if (cRemoveTime != 0) {
            SPTool.saveTime(context, cRemoveTime);
        }
        return 1;
    }

}
