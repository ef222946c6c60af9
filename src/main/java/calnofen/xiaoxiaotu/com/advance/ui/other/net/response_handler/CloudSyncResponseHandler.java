/*
 * Handles the response to creating a sync task and returns the task's "id" from the handled
 * result, or 0 when handleData returns null. Before that it posts RxBusEvent 20171 with "errorMsg"
 * for error codes CSCM011 and CSCM012, and it saves "serverTime" through SPTool.saveTime.
 * sendSuccessMessage is empty.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

/**
 * 创建同步任务
 *
 */
public class CloudSyncResponseHandler extends BaseResponseHandler {

    public CloudSyncResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {

    }

    @Override
    public Object syncHandleData(HttpResponse response) throws Exception {
        JSONObject responseJson = new JSONObject(response.getResult());
        if (responseJson.getString("errorNo") != null && responseJson.getString("errorNo").equals("CSCM011") ||
                responseJson.getString("errorNo").equals("CSCM012")) {
            RxBusEvent rxBusEvent = new RxBusEvent(20171, responseJson.getString("errorMsg"));
            RxBus.getDefault().send(rxBusEvent);
        }
        int cSyncTime = responseJson.optInt("serverTime");
        // Saved before handleData runs and regardless of its outcome; a missing serverTime stores
        // 0, the optInt default.
        SPTool.saveTime(context, cSyncTime);
        response = handleData(response);
        if (response == null) return 0;
        // The handled result must be a JSON object with an integer "id", otherwise getInt throws
        // out of the method.
        JSONObject json = new JSONObject(response.getResult());
        return json.getInt("id");
    }
}
