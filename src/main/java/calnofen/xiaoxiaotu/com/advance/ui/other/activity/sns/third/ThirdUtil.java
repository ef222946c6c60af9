/*
 * Asks the UMeng share SDK for the user's profile on QQ, Weibo or WeChat, and turns the returned
 * map into AuthData through the matching platform info class. If a LoginResponseHandler was given,
 * that AuthData is sent as a login/register request; otherwise it goes to the account-bind
 * request. Each end of authorization posts the finish event with the login type first. A missing
 * SDK, an error, a null map or a rejected bind then also posts the failure event, while a cancel
 * posts nothing more. Both network steps stop with only a toast when offline.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.model.QQLoginInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.model.SinaLoginInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.model.WXLoginInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AuthData;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AccountBindResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.LoginResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * QQ、微博、微信授权：通过分享 SDK 取得用户授权信息后，
 * 有登录回调时用它登录（登录界面），否则把它绑定到当前账号（账号绑定界面）。
 * 结果通过 RxBus 通知：5254 授权步骤结束，5252 失败，5141 绑定成功。
 */
public class ThirdUtil {

    /**
     * Context for the SDK call, the connectivity checks, toasts, device lookups and the bind
     * response handler.
     */
    private Activity activity;
    /**
     * May be null; authorize then reports finish and failure at once without contacting the SDK.
     */
    private UMShareAPI shareAPI;
    /** 为 null 时是绑定 */
    private LoginResponseHandler loginResponseHandler;

    public ThirdUtil(Activity activity, UMShareAPI shareAPI) {
        // Passes a null handler, which sends every successful authorization down the bind path.
        this(activity, shareAPI, null);
    }

    public ThirdUtil(Activity activity, UMShareAPI shareAPI, LoginResponseHandler loginResponseHandler) {
        this.activity = activity;
        this.shareAPI = shareAPI;
        this.loginResponseHandler = loginResponseHandler;
    }

    public void qqLogin() {
        // Each entry point pairs the SDK platform with a login type; the login type later selects
        // the class that parses the returned map.
        authorize(SHARE_MEDIA.QQ, AuthData.LOGIN_TYPE.QQ);
    }

    public void sinaLogin() {
        authorize(SHARE_MEDIA.SINA, AuthData.LOGIN_TYPE.WEIBO);
    }

    public void weiXinLogin() {
        authorize(SHARE_MEDIA.WEIXIN, AuthData.LOGIN_TYPE.WEIXIN);
    }

    private void authorize(SHARE_MEDIA platform, final AuthData.LOGIN_TYPE loginType) {
        // Without an SDK instance the flow ends with finish followed by failure, the same pair
        // that an SDK error produces.
        if (shareAPI == null) {
            authFinished(loginType);
            RxBus.getDefault().send(new RxBusEvent(5252));
            return;
        }
        shareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // The finish event goes out before any parsing or network step, in this and in
                // every other outcome.
                authFinished(loginType);
                // A null map counts as failure, and no AuthData is built.
                if (data == null) {
                    RxBus.getDefault().send(new RxBusEvent(5252));
                    return;
                }
                AuthData authData;
                switch (loginType) {
                    case QQ:
                        authData = new AuthData(new QQLoginInfo(data));
                        break;
                    case WEIBO:
                        authData = new AuthData(new SinaLoginInfo(data));
                        break;
                    // Any type other than QQ and WEIBO uses the WeChat parser; the three public
                    // entry points pass only QQ, WEIBO or WEIXIN.
                    default:
                        authData = new AuthData(new WXLoginInfo(data));
                        break;
                }
                // The handler given at construction decides the branch: present means log in, null
                // means bind.
                if (loginResponseHandler != null) {
                    loginWithAuthData(authData);
                } else {
                    bindWithAuthData(authData);
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                authFinished(loginType);
                RxBus.getDefault().send(new RxBusEvent(5252));
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                // A cancel sends only the finish event, so listeners see no failure for it.
                authFinished(loginType);
            }
        });
    }

    /**
     * 收起登录界面上的授权进度框
     */
    private void authFinished(AuthData.LOGIN_TYPE loginType) {
        RxBus.getDefault().send(new RxBusEvent(5254, loginType));
    }

    private void loginWithAuthData(AuthData authData) {
        // When offline, this shows a toast and returns without any event, so listeners get only
        // the finish event already posted.
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.sns_offline);
            return;
        }
        // Joins the device name, OS version and app version name with single spaces.
        String app_version = HardwareUtil.GetDeviceName() + " "
                + HardwareUtil.getClientOsVer() + " "
                + AppUtils.getVersionName(activity);
        int channel = HardwareUtil.GetPinkChannel(activity);
        String device_mark = SPUtil.getString(activity, "tempa", "device_mark511", "");
        // A stored device mark is preferred; if it is null or empty, a UUID from HardwareUtil is
        // used instead.
        if (device_mark == null || "".equals(device_mark)) {
            device_mark = HardwareUtil.getSoleClientUUID(activity);
        }
        // Starts empty, so every non-Weibo login sends "" rather than null.
        String description = "";
        // 只有微博登录带个人简介
        if ("weibo".equals(authData.getLoginType())) {
            description = authData.getDescription();
        }
        // The two empty strings fill request parameters that this flow leaves blank; the response
        // is delivered to the caller's handler.
        HttpClient.getInstance().enqueue(
                LoginRegistBuild.doRequest(authData.getOpenUid(),
                        authData.getOpenToken(), authData.getLoginType(),
                        authData.getNickname(), app_version, channel,
                        device_mark, authData.getSex(), "", "", description,
                        authData.getUnionid()),
                loginResponseHandler);
    }

    private void bindWithAuthData(final AuthData authData) {
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, R.string.sns_offline);
            return;
        }
        // Builds a query-style string; for example, uid 42, token t and nickname nick give
        // "open_uid=42&open_token=t&nickname=nick". A null value appears as the text null.
        String extra = "open_uid=" + authData.getOpenUid() + "&open_token=" + authData.getOpenToken()
                + "&nickname=" + authData.getNickname();
        HttpClient.getInstance().enqueue(
                UserBuild.accountBind(authData.getOpenUid(), authData.getOpenToken(),
                        authData.getBindType(), extra),
                new AccountBindResponseHandler(activity) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        // The parent handler runs first. The response object is then read as a
                        // Boolean: true posts the bind-success event with the AuthData, and false
                        // posts the failure event.
                        super.onSuccess(response);
                        if ((Boolean) response.getObject()) {
                            RxBus.getDefault().send(new RxBusEvent(5141, authData));
                        } else {
                            RxBus.getDefault().send(new RxBusEvent(5252));
                        }
                    }
                });
    }
}
