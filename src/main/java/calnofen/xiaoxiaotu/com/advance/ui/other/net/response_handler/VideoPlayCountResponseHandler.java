package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.model.HttpResult;

/**
 * 视频播放量: 对象为整个返回的 HttpResult, resultData 是播放次数
 */
public class VideoPlayCountResponseHandler extends BaseResponseHandler {
    public VideoPlayCountResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        // The whole body is read before handleData replaces the result with resultData; an error
        // number still goes out as a failure through handleData.
        HttpResult httpResult = PinkJSON.parseObject(response.getResult(), HttpResult.class);
        HttpResponse res = handleData(response);
        // A null from handleData means the failure was already sent, so no success message goes
        // out.
        if (res != null) {
            // Receivers get the whole HttpResult, not only the play count in resultData.
            res.setObject(httpResult);
            sendMessage(obtainMessage(0, res));
        }
    }
}
