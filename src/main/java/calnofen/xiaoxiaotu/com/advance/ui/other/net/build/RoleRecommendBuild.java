/*
 * Builds the single request that fetches role recommendation info for one user id, with cache(2)
 * and hint_error(true) set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class RoleRecommendBuild {

    public static HttpRequest getRoleRecommendInfo(int uid) {
        // The id and the ApiUtil.getGetAppInfo() string are appended to the URL itself, joined by
        // "&", so no body is sent. With uid 15 the URL ends in "15&" followed by the app info.
        String url = ApiUtil.ROLE_RECOMMEND_URL + uid + "&" + ApiUtil.getGetAppInfo();
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url)).cache(2).hint_error(true).
                build();
        return request;

    }

}
