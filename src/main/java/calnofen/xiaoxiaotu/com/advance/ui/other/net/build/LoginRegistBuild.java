/*
 * Builds the HTTP requests for signing in, registering, phone verification codes, captcha checks
 * and third-party login, and clears local session state on logout. Each builder joins an endpoint
 * name to ApiUtil.SNS_API_URL and has ApiUtil encode its arguments into a RequestBody. It wraps
 * the two with HttpClient.getRequest inside an HttpRequest.Builder and returns the request without
 * sending it, so the caller has to enqueue it. loginOff is the one method here with side effects:
 * it closes the IM service, unbinds group chats, optionally asks the server to sign out, resets
 * the user node and saved flags, and notifies listeners.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.content.Context;

import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.helper.GroupChatMessageHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.ThirdUserModel;

public class LoginRegistBuild {
    /**
     * Sign-in request for the "userLogin" endpoint. It is the only builder in this class that sets
     * cache(2) on the HttpRequest; the others leave the builder's cache setting untouched.
     */
    public static HttpRequest doLogin(String userName, String password, String bindUid, String channel) {
        String url = ApiUtil.SNS_API_URL + "userLogin";
        RequestBody mRequestBody = ApiUtil.getLoginParam(userName, password, bindUid, channel);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, mRequestBody))
                .cache(2)
                .build();
        return httpRequest;
    }

    public static HttpRequest doRegist(String uName, String nickName, String pwd, String email, String mobile, int sex, String pid, String promotionChannel) {
        final String url = ApiUtil.SNS_API_URL + "registerUser";
        // sex is turned into its decimal text with sex + "" (for example 1 becomes "1") because
        // getRegistJson takes every field as a String.
        RequestBody mRequestBody = ApiUtil.getRegistJson(uName, nickName, pwd, email, mobile, sex + "", pid, promotionChannel);

        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, mRequestBody))
                .build();
        return httpRequest;
    }

    public static HttpRequest doMobileCode(String mobile, String url) {
        // The url argument goes into the request body through ApiUtil.getMobileCode. The request
        // itself is addressed to the fixed "getMobileCode" endpoint held in urlRequest.
        final String urlRequest = ApiUtil.SNS_API_URL + "getMobileCode";
        RequestBody mRequestBody = ApiUtil.getMobileCode(mobile, url);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(urlRequest, mRequestBody))
                .build();
        return httpRequest;
    }

    public static HttpRequest getMobileRegisterCode(String mobile, String loginType) {
        final String url = ApiUtil.SNS_API_URL + "getMobileRegisterCode";
        // The JSON body is built here rather than in ApiUtil. The empty catch swallows a failing
        // put, so that key is simply missing from the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("loginType", loginType);
        } catch (Exception e) {
        }
        // uid is read from the MyPeopleNode singleton at call time and passed to requestParam1
        // together with the action name.
        RequestBody mRequestBody = ApiUtil.requestParam1("getMobileRegisterCode", MyPeopleNode.getPeopleNode().uid, jsonObject);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, mRequestBody))
                .build();
        return httpRequest;
    }


    public static HttpRequest mobileCheckBindStatus(String mobile, int uid, String authKey, String scode) {
        // mobileCheckBindStatus and bindMobileAuth both post to the same "user" endpoint. They
        // differ only in the body that ApiUtil builds from their arguments.
        String url = ApiUtil.SNS_API_URL + "user";
        RequestBody mRequestBody = ApiUtil.mobileCheckBindStatus(mobile, uid, authKey, scode);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, mRequestBody))
                .build();
        return httpRequest;
    }


    public static HttpRequest bindMobileAuth(String mobile, int uid, String scode) {
        String url = ApiUtil.SNS_API_URL + "user";
        RequestBody mRequestBody = ApiUtil.bindMobileAuth(mobile, uid, scode);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, mRequestBody))
                .build();
        return httpRequest;
    }


    public static HttpRequest checkMobileCode(String mobile, String code, String loginType) {
        final String url = ApiUtil.SNS_API_URL + "checkMobileCode";
        RequestBody mRequestBody = ApiUtil.getCheckMobileCode(mobile, code, loginType);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, mRequestBody))
                .build();
        return httpRequest;
    }

    public static HttpRequest getImageCode() {
        // Fetches a captcha. verifyImageCode then sends the returned captcha_id back together with
        // the code to check.
        String url = ApiUtil.SNS_API_URL + "getCaptcha";
        RequestBody mRequestBody = ApiUtil.getImageCode();
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, mRequestBody))
                .build();
        return httpRequest;
    }

    public static HttpRequest verifyImageCode(String captcha_id, String captcha_code) {
        String url = ApiUtil.SNS_API_URL + "verifyCaptcha";
        RequestBody mRequestBody = ApiUtil.verifyImageCode(captcha_id, captcha_code);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, mRequestBody))
                .build();
        return httpRequest;
    }

    public static HttpRequest doRequest(String openId, String channel, String nickname, String avatar,
                                        String signature, int sex, String birthday, String city, String province, String county,
                                        String origin_uid, String origin_time) {

        // Third-party login through "openUidLogin". As in doRegist, sex is passed to ApiUtil as
        // text, and the other profile fields are forwarded unchanged.
        final String url = ApiUtil.SNS_API_URL + "openUidLogin";
        RequestBody mRequestBody = ApiUtil.getThirdRegistJson(openId, channel, nickname, avatar, signature,
                sex + "", birthday, city, province, county, origin_uid, origin_time);

        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, mRequestBody))
                .build();
        return httpRequest;
    }


    /**
     * 登出账号
     */
    public static void loginOff(Context context, boolean loginAtHome, MyPeopleNode mPeopleNode) {
        PinkImService webService = PinkImService.getInstance();
        // The IM connection is closed first, before group chat bindings and the user node are
        // cleared.
        webService.close();

        // 解除讨论组绑定
        GroupChatMessageHelper messageHelper = new GroupChatMessageHelper(context);
        messageHelper.unbindAllGC();

        // A null mPeopleNode falls back to the global MyPeopleNode, so the rest of the method
        // always has a node to sign out.
        MyPeopleNode node = mPeopleNode == null ? MyPeopleNode.getPeopleNode() : mPeopleNode;
        if (!loginAtHome) {
            // A server sign-out is enqueued only when loginAtHome is false. The uid is read here,
            // before node.logoff() runs on the next step.
            HttpClient.getInstance().enqueue(UserBuild.signout(node.getUid()));
        }

        node.logoff();

        // These four lines reset the saved admin flag in the "showguide" preferences, the
        // third-party user model, the static save time (to 0) and the syncing flag.
        SPUtil.put(context, "showguide", "is_admin", false);
        ThirdUserModel.loginOut();
        Constant.STATIC_SAVE_TIME = 0;
        Constant.SYNCING = false;

        BdPushUtil pumpUtil = new BdPushUtil(context);
        // Calls setTags on a fresh BdPushUtil with no arguments, after the account state above has
        // been cleared.
        pumpUtil.setTags();

        if (loginAtHome) {
            // Only for a logout started at home: listeners with these codes are refreshed, then
            // RxBus event 20082 is sent, then code 20066 is refreshed on its own.
            ListenerNode.getListenerNode().refreshListener(20008, 20009,
                    20010, 20064, 20072,
                    20075);

            RxBus.getDefault().send(new RxBusEvent(20082));

            ListenerNode.getListenerNode().refreshListener(20066);
        }
        // The cached typeface is cleared, and the main-activity schedule guide flag is saved as
        // false, so neither carries over to the next account.
        FontManager.getFontManager(context).clearTypeface();

        SPUtil.put(context, "guide_schedule_main_activity", false);
    }
}
