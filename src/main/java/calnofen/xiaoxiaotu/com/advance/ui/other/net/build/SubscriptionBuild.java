/*
 * Builds the subscription requests. Two list requests post to the "user" endpoint and are keyed by
 * timestamp. A reward request picks its endpoint from the login state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class SubscriptionBuild {
    //获取订阅列表
    public static HttpRequest getSubscriptionList(int timeStamp, boolean isRefresh) {
        final String url = ApiUtil.SNS_API_URL + "user";
        final RequestBody requestBody = ApiUtil.getSubscriptionList(timeStamp);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).key(url + timeStamp + "SubscriptionList").
                mode(isRefresh ? 0 : 1).
                build();
        return request;
    }

    //获取热门订阅列表
    public static HttpRequest getHotSubscriptionList(int timeStamp, boolean isRefresh) {
        final String url = ApiUtil.SNS_API_URL + "user";
        final RequestBody requestBody = ApiUtil.getHotSubscriptionList(timeStamp);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).key(url + timeStamp + "HotSubscriptionList").
                mode(isRefresh ? 0 : 1).
                build();
        return request;
    }

    //订阅打赏
    public static HttpRequest subscriptionReward(int diaryId, int rewardType) {
        FApplication mApplication = FApplication.mApplication;
        // The endpoint is "diary" when checkLoginAndToken is true and "guest" otherwise. The body
        // from ApiUtil is the same in both cases.
        final String url = FApplication.checkLoginAndToken() ? ApiUtil.SNS_API_URL + "diary" : ApiUtil.SNS_API_URL + "guest";
        final RequestBody requestBody = ApiUtil.subscriptionReward(diaryId, rewardType);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }

}
