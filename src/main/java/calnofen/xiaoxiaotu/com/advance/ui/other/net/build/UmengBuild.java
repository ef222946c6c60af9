/*
 * Builds a request that posts a log string to the guest endpoint of ApiUtil.SNS_API_URL whatever
 * the login state, with the body made by ApiUtil.getUploadLog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class UmengBuild {

    public static HttpRequest getUploadLog(String logs){
        String url = ApiUtil.SNS_API_URL + "guest";

        RequestBody body = ApiUtil.getUploadLog(logs);
        return new HttpRequest.Builder().
                request(HttpClient.getRequest(url, body))
                .build();
    }

}
