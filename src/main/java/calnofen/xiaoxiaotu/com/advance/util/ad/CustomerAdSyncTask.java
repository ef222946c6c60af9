/*
 * Runs one OkHttp request off the main thread and parses the JSON body into the result type taken
 * from the callback's generic interface. A 302 redirect is followed once by building a new request
 * from the Location header through HttpClient.getRequestAd. A status other than 200, an empty body
 * or any exception gives a null result.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.task.BaseAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class CustomerAdSyncTask<Result> extends BaseAsyncTask<Request, Result> {

    private final Class<Result> resultClass;

    /**
     * The result class comes from the first generic interface of the callback's class, so the
     * callback must directly implement a parameterized interface, such as an anonymous class
     * implementing ResultCallback<SomeType>. A callback without such an interface fails the
     * ParameterizedType cast.
     */
    public CustomerAdSyncTask(Context context, NetCallbacks.ResultCallback<Result> callback) {
        super(callback);

        // 从callback实现的泛型接口中取得结果类型
        Type[] types = ((ParameterizedType) callback.getClass().
                getGenericInterfaces()[0]).getActualTypeArguments();

        if (types == null || types.length == 0) {
            throw new RuntimeException("不允许在" + getClass().getName() + "中调用此方法");
        }
        // The type argument must be a plain class. A generic argument such as List<X> is not a
        // Class and cannot serve as the parse target.
        resultClass = (Class<Result>) types[0];
    }

    @Override
    protected Result doInChildThread(Request... netTask) {
        OkHttpClient httpClient;
        Response response;
        String loc;
        try {
            // Only the first request is executed; any further requests passed in are ignored.
            if (netTask == null || netTask[0] == null || resultClass == null)
                return null;
            Request request = netTask[0];
            httpClient = new OkHttpClient();
            response = httpClient.newCall(request).execute();
            if (response == null)
                return null;
            if (response.code() == 200) {
                String bodyString = response.body().string();
                if (!TextUtils.isEmpty(bodyString))
                    return JSON.parseObject(bodyString, resultClass);
            } else if (response.code() == 302
                    && response.isRedirect()) {
                loc = response.headers().get("Location");
                request = HttpClient.getRequestAd(loc , FApplication.appContext);
                response = httpClient.newCall(request).execute();
                if (response.code() == 200) {
                    String bodyString = response.body().string();
                    if (!TextUtils.isEmpty(bodyString))
                        return JSON.parseObject(bodyString, resultClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
