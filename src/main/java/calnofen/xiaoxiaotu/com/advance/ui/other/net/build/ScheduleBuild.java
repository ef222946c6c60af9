/*
 * Builds the two requests used to share schedules, and both post to the "common" endpoint.
 * getShareCode sends a user id and a schedule id, and getScheduleData sends a share code to get
 * the schedule's data. Neither sets a key, mode or cache on the builder.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class ScheduleBuild {
    public static HttpRequest getShareCode(int uid, int user_schedule_id) {
        String url = ApiUtil.SNS_API_URL + "common";
        RequestBody requestBody = ApiUtil.getScheduleBody(uid, user_schedule_id);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }

    /**
     * The shareCode is passed to ApiUtil as given, with no null or empty check here.
     */
    public static HttpRequest getScheduleData(String shareCode) {
        String url = ApiUtil.SNS_API_URL + "common";
        RequestBody requestBody = ApiUtil.getScheduleData(shareCode);
        HttpRequest request = new HttpRequest.Builder().
                request(HttpClient.getRequest(url, requestBody)).
                build();
        return request;
    }
}
