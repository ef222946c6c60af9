/*
 * Builds HttpRequest objects for two ability calls. Each method appends an action name to
 * ApiUtil.SNS_API_URL, takes the body from ApiUtil and turns both into an OkHttp Request through
 * HttpClient. The result is wrapped with builder defaults: MODE_UP, NORMAL cache, an empty key and
 * error hints on.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class AbilityBuild {

    /**
     * 获得能力具体信息
     */
    public static HttpRequest getAbilityInfo(int abilityType) {
        String url = ApiUtil.SNS_API_URL + "checkAbilityCondition";
        RequestBody body = ApiUtil.getCheckAbilityCondition(abilityType);
        Request request = HttpClient.getRequest(url, body);
        // No key or cache option is set, so this request relies entirely on the
        // HttpRequest.Builder defaults.
        return new HttpRequest.Builder()
                .request(request)
                .build();
    }

    /**
     * 申请一个能力
     */
    public static HttpRequest getAbilityAddResult(int abilityType, String nick_name, String number) {
        String url = ApiUtil.SNS_API_URL + "addAbility";
        // The arguments go only into the body; the URL is the same for every call.
        RequestBody body = ApiUtil.getAbilityAddResult(abilityType, nick_name, number);
        Request request = HttpClient.getRequest(url, body);
        return new HttpRequest.Builder()
                .request(request)
                .build();
    }


}
