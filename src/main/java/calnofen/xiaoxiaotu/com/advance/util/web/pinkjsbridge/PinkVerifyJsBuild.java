/*
 * Builds the verification request for a page's JS API list as a call to ApiUtil.SNS_API_URL plus
 * "verifyJSAPI", with the body from ApiUtil.createVerifyJsRequest.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class PinkVerifyJsBuild {

    /**
     * Returns an unsent request; PinkVerifyJsUtils enqueues it.
     */
    public static HttpRequest getVerifyJsApi(VerifyJsCommonRequest request) {
        String url = ApiUtil.SNS_API_URL + "verifyJSAPI";
        final RequestBody body = ApiUtil.createVerifyJsRequest(request);
        return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
    }
}
