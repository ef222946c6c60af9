/*
 * Connects the user behaviour SDK to the app. The SDK asks it for the current uid and VIP flag,
 * hands it log files and device info to upload, and reports when the app moves between foreground
 * and background. Both uploads go through send, which queues the request on the shared HttpClient
 * and turns the response into a single true or false report to the SDK callback. The Application
 * given to the constructor is kept for the object's lifetime. It is passed to the response handler
 * and to the SDK's foreground and background hooks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userbehavior;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.squareup.okhttp.RequestBody;

import net.calvovel.userbehaviorsdk.bean.DeviceInfoModel;
import net.calvovel.userbehaviorsdk.tool.FFActivityLifecycleCallBacks;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUploader;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import java.io.File;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBehaviorBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

/**
 * 用户行为SDK在应用里的接口：给出登录用户的 uid 和是否会员，上传行为日志和设备信息，记下切到前台、后台
 */
public class UserBehaviorApi implements UserBehaviorUploader.UserBehaviorApiInterface,
        FFActivityLifecycleCallBacks.ActivityLifeCycleInterface {

    private final Application application;

    public UserBehaviorApi(Application application) {
        this.application = application;
    }

    @Override
    public String[] getUidAndVip() {
        // Returns a two-element array: the uid as text, then "1" for VIP or "0" otherwise. For
        // example, a non-VIP user with uid 123 gives {"123", "0"}.
        return new String[]{String.valueOf(MyPeopleNode.getPeopleNode().getUid()), UserUtil.isVip() ? "1" : "0"};
    }

    /**
     * 日志文件是一个 JSON 数组，原样发到 URL_USER_BEHAVIOR，地址后面接上秒数
     */
    @Override
    public void uploadLog(File logFile, UserBehaviorUploader.UserBehaviorUploadCallback uploadCallback) {
        // OkHttp's RequestBody.create(MediaType, File) sends the file contents as the body under
        // the ApiUtil.JSON_2 media type.
        RequestBody body = RequestBody.create(ApiUtil.JSON_2, logFile);
        // Integer division drops the milliseconds before the value is appended to the URL. For
        // example, 1234567 ms becomes 1234.
        send(new HttpRequest.Builder()
                .request(HttpClient.getRequest(ApiUtil.URL_USER_BEHAVIOR + System.currentTimeMillis() / 1000, body))
                .build(), uploadCallback);
    }

    @Override
    public void uploadDeviceInfo(DeviceInfoModel deviceInfo, UserBehaviorUploader.UserBehaviorUploadCallback uploadCallback) {
        send(UserBehaviorBuild.getDeviceInfoRequest(ApiUtil.URL_DEVICE_INFO, deviceInfo), uploadCallback);
    }

    /**
     * Shared by both uploads. Whatever the response, the SDK callback gets exactly one report:
     * true from onSuccess, false from onFailure. uploadCallback must be non-null, because it is
     * called without a check.
     */
    private void send(HttpRequest request, final UserBehaviorUploader.UserBehaviorUploadCallback uploadCallback) {
        HttpClient.getInstance().enqueue(request, new UserBehaviorResponseHandler(application, String.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                uploadCallback.report(true);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                uploadCallback.report(false);
            }
        });
    }

    /**
     * No work is done when an activity is created; only foreground and background switches matter
     * here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void isAppOnBackground(Activity activity, boolean isOnBackground) {
        // The uploader may not exist yet, so its flag is set only when it does. The SDK enter
        // hooks below are still called either way.
        if (UserBehaviorUtils.getUploader() != null) {
            UserBehaviorUtils.getUploader().isBackGround = isOnBackground;
        }
        // true means the app went to the background and false means it came back to the
        // foreground. Each switch calls exactly one of the two SDK hooks.
        if (isOnBackground) {
            UserBehaviorUtils.enterBackstageApplication(application);
        } else {
            UserBehaviorUtils.enterFrontstageApplication(application);
        }
    }

    @Override
    public void onActivityFirstResumed(Activity activity) {
    }
}
