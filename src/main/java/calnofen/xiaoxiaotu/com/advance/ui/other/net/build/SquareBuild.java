/*
 * Builds the square feed requests: a recommended list, a latest-diary list, a city list and a
 * location-based diary list. The first two set a key made from their URL and arguments, plus the
 * caller's mode and cache millis. The city and location requests set none of these.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class SquareBuild {

    //推荐
    public static HttpRequest getSquareList(int uid, int pageIndex, int pageSize, int stickyTimestamp, int mode, int cache_millis) {
        final String url = ApiUtil.SNS_API_URL + "getSquareList";
        final RequestBody requestBody = ApiUtil.getSquareList(uid, pageIndex, pageSize, stickyTimestamp);
        // Key example: uid 5, pageIndex 1, pageSize 20 and stickyTimestamp 0 give the url followed
        // by "51200". cache_millis is passed straight to cache.
        final HttpRequest request = new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).
                key(url + uid + pageIndex + pageSize + stickyTimestamp).mode(mode).cache(cache_millis).build();
        return request;
    }

    //最新日记
    public static HttpRequest getLatestDiary(int user_id, int mode, int cache_millis) {
        final String url = ApiUtil.SNS_API_URL + "guest&action=getSquareListByGuest&action=getSquareListByGuest";
        final RequestBody requestBody = ApiUtil.getLatestDiary(user_id);
        // The key is the whole url, action part included, followed by the user id.
        final HttpRequest request = new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody))
                .key(url + user_id).mode(mode).cache(cache_millis).build();
        return request;
    }

    //同城
    public static HttpRequest getSquareList(int cityId, int page) {
        final String url = ApiUtil.SNS_API_URL + "getSquareList";
        final RequestBody requestBody = ApiUtil.getSquareList(cityId, page);
        // This overload uses the same endpoint as the recommended list, but its body comes from
        // cityId and page, and it sets no key, mode or cache.
        final HttpRequest request = new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
        return request;
    }

    //通过定位获取日记列表
    public static HttpRequest getDiarysByCityIP(int page, String location) {
        // The endpoint path is ApiUtil.AMAP_LBS. The location string and the page number are put
        // into the body by ApiUtil.
        String url = ApiUtil.SNS_API_URL + ApiUtil.AMAP_LBS;
        RequestBody requestBody = ApiUtil.getDiarysByCityIP(page, location);
        HttpRequest httpRequest = new HttpRequest.Builder().request(HttpClient.getRequest(url, requestBody)).build();
        return httpRequest;
    }

}
