/*
 * Builds the search requests. fetchUserInfo asks the "fetchUserInfo" endpoint about one user by a
 * long id, and getSearchDiary asks the "getSearchDiary" endpoint for one page of diaries matching
 * a keyword. Both take their body from ApiUtil and set no key, mode or cache.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class SearchBuild {

    public static HttpRequest fetchUserInfo(long userId) {
        String url = ApiUtil.SNS_API_URL + "fetchUserInfo";
        RequestBody requestBody = ApiUtil.fetchUserInfo(userId);
        final HttpRequest request = new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
        return request;
    }

    public static HttpRequest getSearchDiary(int page , String searchKeyword) {
        String url = ApiUtil.SNS_API_URL + "getSearchDiary";
        RequestBody requestBody = ApiUtil.getSearchDiary(page , searchKeyword);
        HttpRequest request = new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
        return request;
    }

}
