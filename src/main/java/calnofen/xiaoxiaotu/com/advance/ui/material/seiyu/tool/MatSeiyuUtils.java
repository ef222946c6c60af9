/*
 * Wraps three network calls for an item: download, detail and purchase. Each call goes through the
 * shared HttpClient instance, with a request built by AlarmClockBuild and an anonymous response
 * handler. Every handler first runs its base class's onSuccess or onFailure. Then, if a callback
 * was given, it reports a boolean result and optional data. download converts the item with
 * toAlarmResource before building its request. getDetail hands back a RecommendClockBaen, and buy
 * passes back only an error message on failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.tool;

import android.app.Activity;
import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.alarm.net.AlarmClockBuild;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PaperBuyResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class MatSeiyuUtils {

    //下载
    public static void download(final Context context, int id, String self, final RecommendClockBaen recommendClockBaen, final NetCallbacks.LoadResultCallback<String> callback) {
        // The request is built from the item's toAlarmResource, so the audio path and flags
        // derived there go into the download request. The callback receives only true or false,
        // and never any data.
        HttpClient.getInstance().download(AlarmClockBuild.downloadFile(self, id, recommendClockBaen.toAlarmResource()), new DownResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);

                if (callback != null) {

                    callback.report(true, null);
                }
            }

            @Override
            public void onFailure(int errorType, ResponseNode errorInfo) {
                super.onFailure(errorType, errorInfo);
                if (callback != null) {
                    callback.report(false, null);
                }
            }
        });
    }

    //获取铃声详情
    public static void getDetail(Activity activity, int id, final NetCallbacks.LoadResultCallback<RecommendClockBaen> callback) {
        HttpClient.getInstance().enqueue(AlarmClockBuild.getClockInfo(id), new BaseResponseHandler<RecommendClockBaen>(activity, RecommendClockBaen.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                RecommendClockBaen recommendClockBaen = (RecommendClockBaen) response.getObject();
                if (callback != null) {
                    // Success is reported only when the response object is non-null. A null object
                    // reports false with null data, the same as a failure.
                    callback.report(recommendClockBaen != null, recommendClockBaen);
                }
            }

            @Override
            public void onFailure(int errorType, ResponseNode errorInfo) {
                super.onFailure(errorType, errorInfo);
                if (callback != null) {
                    callback.report(false, null);
                }
            }
        });

    }


    //购买
    public static void buy(final Context context, int id, String key, boolean use_time_price, CardAward cardAward, final NetCallbacks.LoadResultCallback<String> callback) {
        // use_time_price and cardAward are passed unchanged to AlarmClockBuild.buyClock, which
        // builds the request from them.
        HttpClient.getInstance().enqueue(AlarmClockBuild.buyClock(id, key, use_time_price, cardAward), new PaperBuyResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The response object is cast to boolean and passed on as the purchase result. A
                // false value reaches the callback as a failure with no message.
                boolean result = (boolean) response.getObject();
                if (callback != null) {
                    callback.report(result, null);
                }
            }

            @Override
            public void onFailure(int errorType, ResponseNode errorInfo) {
                super.onFailure(errorType, errorInfo);
                if ( callback != null) {
                    // On failure the callback receives the error message from errorInfo, or null
                    // when no error info is present.
                    callback.report(false, errorInfo == null ? null : errorInfo.getErrorMsg());
                }
            }
        });

    }
}
