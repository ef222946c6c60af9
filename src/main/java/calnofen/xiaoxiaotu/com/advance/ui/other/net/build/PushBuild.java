/*
 * Builds HttpRequest objects for push notification settings, each sent to the push action on
 * SNS_API_URL with a body from ApiUtil. The long setPush adds a device identifier from
 * HardwareUtil.getSoleClientUUID along with the open and notice flags. The short setPush registers
 * only the uid and gcid and turns off error hints. getPushInfo reads the current uid from
 * MyPeopleNode instead of taking it as a parameter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.content.Context;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;

/**
 * 推送
 *
 */
public class PushBuild {

    //申请推送
    public static HttpRequest setPush(Context context, int uid, int isopen, int notice1, int notice2, int notice3,
                                      int photo, String gcid
    ) {
        String api = ApiUtil.SNS_API_URL + "push";
        // The context is used only to read the client UUID; isopen, the three notice flags, photo
        // and gcid pass through unchanged.
        RequestBody body = ApiUtil.setPush(uid, HardwareUtil.getSoleClientUUID(context), isopen, notice1, notice2,
                notice3, photo, gcid);
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    //设置推送标签
    public static HttpRequest setPushTag(int uid, int beTag1Desc, int beTag2Desc, int beTag6Desc) {
        String api = ApiUtil.SNS_API_URL + "push";
        // The uid and the three tag flags are handed to ApiUtil as given.
        RequestBody body = ApiUtil.setPushTag(uid, beTag1Desc, beTag2Desc, beTag6Desc);
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    // 设置推送
    public static HttpRequest setPush(int uid, String gcid) {
        String api = ApiUtil.SNS_API_URL + "push";
        RequestBody body = ApiUtil.setPush(uid, gcid);
        // hint_error(false) is the only builder option here that the other push requests do not
        // set.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).hint_error(false).build();
    }

    //为个推设置标签
    public static HttpRequest setGCTags(int uid, ArrayList<String> gc_tag) {
        String api = ApiUtil.SNS_API_URL + "push";
        // The tag list is passed straight to ApiUtil without any change in this method.
        RequestBody body = ApiUtil.setGCTags(uid, gc_tag);
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    /**
     * 获取push用户信息
     */
    public static HttpRequest getPushInfo() {
        String api = ApiUtil.SNS_API_URL + "push";
        // The uid is read from MyPeopleNode at call time, so the request reflects whoever is
        // current when it is built.
        RequestBody body = ApiUtil.getPushInfo(
                MyPeopleNode.getPeopleNode().getUid());
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

}
