/*
 * Static factories for the account-cancellation requests. Each one builds a JSON object with an
 * "action" name, the uid and its own fields, and wraps it with ApiUtil.requestParam1 under
 * "userApi". It then posts it to ApiUtil.SNS_API_URL plus "userApi" through an HttpRequest built
 * with cache value 0. A JSONException is only printed, so the request is still built with whatever
 * fields were put before the error. Callers enqueue the result on HttpClient.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.utils;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class CancelAccountBuild {

    /**
     * 探测注销账号的状态
     */
    public static HttpRequest checkAccountCancelCondition(int uid) {
        String url = ApiUtil.SNS_API_URL + "userApi";
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("action", "checkAccountCancelCondition");
            requestJson.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The uid goes into the wrapper as well as inside the JSON body.
        RequestBody requestBody = ApiUtil.requestParam1("userApi", uid, requestJson);

        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .cache(0)
                .build();
    }


    /**
     * 账号验证是否通过
     */
    public static HttpRequest verifyUserAccount(int uid, String imgToken, String account) {
        String url = ApiUtil.SNS_API_URL + "userApi";
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("action", "verifyUserAccount");
            requestJson.put("uid", uid);
            requestJson.put("account", account);
            // The imgToken argument is sent under the key "passwd", and the account under
            // "account".
            requestJson.put("passwd", imgToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiUtil.requestParam1("userApi", uid, requestJson);

        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .cache(0)
                .build();
    }

    /**
     * 短信验证是否通过，验证码是否正确。
     */
    public static HttpRequest verifyUserMobile(int uid, String mCode) {
        String url = ApiUtil.SNS_API_URL + "userApi";
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("action", "verifyUserMobile");
            requestJson.put("uid", uid);
            // The code the user typed is sent as is under "code"; the caller has already rejected
            // an empty input.
            requestJson.put("code", mCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiUtil.requestParam1("userApi", uid, requestJson);

        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .cache(0)
                .build();
    }

    /**
     * 重新发送手机验证码
     *
     * @param action 接口动作名
     */
    public static HttpRequest retrySendMobileCode(int uid, String action) {
        String url = ApiUtil.SNS_API_URL + "userApi";
        JSONObject requestJson = new JSONObject();
        try {
            // The action comes from the caller, so one builder can serve any resend action; the
            // SMS screen passes "retrySendMobileCode".
            requestJson.put("action", action);
            requestJson.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiUtil.requestParam1("userApi", uid, requestJson);

        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .cache(0)
                .build();
    }

    /**
     * 注销主接口
     *
     * @param reason        注销原因
     * @param causeContent  注销理由
     * @param advise        建议
     */
    public static HttpRequest cancelUserAccount(int uid, String reason, String causeContent, String advise) {
        String url = ApiUtil.SNS_API_URL + "userApi";
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("action", "cancelUserAccount");
            requestJson.put("uid", uid);
            requestJson.put("reason", reason);
            // The key here is snake_case "cause_content", unlike the camelCase parameter name.
            // Reason and advise keep their own names as keys.
            requestJson.put("cause_content", causeContent);
            requestJson.put("advise", advise);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = ApiUtil.requestParam1("userApi", uid, requestJson);

        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .cache(0)
                .build();
    }
}
