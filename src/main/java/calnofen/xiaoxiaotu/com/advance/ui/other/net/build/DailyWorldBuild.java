/*
 * Builds a body-less request for daily content between start_time and end_time, placing both
 * values and the app info in the query. The key is the url plus start_time again, with cache 2 and
 * hint_error false.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class DailyWorldBuild {

    public static HttpRequest getDailyWorldBuild(String start_time, String end_time) {

        String url = ApiUtil.GET_DAILY_WORLD + "start=" + start_time + "&end=" + end_time + "&" + ApiUtil.getAppInfo();

        return new HttpRequest.Builder().request(HttpClient.getRequest(url)).key(url + start_time).cache(2).hint_error(false).build();

    }
}
