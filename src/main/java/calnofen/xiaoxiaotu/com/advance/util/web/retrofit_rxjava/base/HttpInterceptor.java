/*
 * Rewrites each outgoing POST before it is sent. The form body is turned into a JSON object, and
 * NewApiUtils.createPostRequest rebuilds the request from the url, host, endpoint name and that
 * body. The endpoint name is the url text after RetrofitMethods.SNS_API; for a logged-out user,
 * names listed in ApiConstant.GUEST_API_NAMES are replaced by the guest name in both the name and
 * the url. Requests with other methods pass through unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.base;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.constant.ApiConstant;
import calnofen.xiaoxiaotu.com.advance.util.web.retrofit_rxjava.helper.NewApiUtils;

public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        HttpUrl httpUrl = request.url();
        URL url = httpUrl.url();

        if ("POST".equals(method)) {
            String baseUrl = url.toString();
            String host = url.getHost();

            String extraUrl = RetrofitMethods.SNS_API;
            // Example: for a url ending in snsApi.php?do=homeFeed, apiUrlPart is homeFeed.
            String apiUrlPart = baseUrl.substring(baseUrl.lastIndexOf(extraUrl) + extraUrl.length());
            if (!FApplication.checkLoginAndToken() && !TextUtils.isEmpty(apiUrlPart) && ApiConstant.GUEST_API_NAMES.contains(apiUrlPart)) {
                apiUrlPart = apiUrlPart.replace(apiUrlPart, ApiConstant.GUEST_API_NAME);
                baseUrl = baseUrl.replace(baseUrl.substring(baseUrl.lastIndexOf(extraUrl) + extraUrl.length()), apiUrlPart);
            }

            String requestKey = RetrofitMethods.REQUEST_FIELD;
            // The cast requires every POST to carry a form body.
            FormBody originBody = (FormBody) request.body();
            int size = originBody.size();

            JSONObject json = new JSONObject();
            for (int i = 0; i < size; i++) {
                try {
                    // Names and values are decoded once, here, before they are serialized.
                    json.put(URLDecoder.decode(originBody.encodedName(i)), URLDecoder.decode(originBody.encodedValue(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A field that cannot be put stops the loop, so any later fields are dropped
                    // from the body.
                    break;
                }
            }

            String request1;
            // When the form has a request field, its value alone becomes the body; otherwise the
            // body is the JSON of all fields.
            if (json.has(requestKey)) {
                request1 = json.optString(requestKey);
            } else {
                request1 = json.toString();
            }

            String body = request1;
            return chain.proceed(NewApiUtils.createPostRequest(baseUrl, host, apiUrlPart, body));
        }

        return chain.proceed(chain.request());
    }
}
