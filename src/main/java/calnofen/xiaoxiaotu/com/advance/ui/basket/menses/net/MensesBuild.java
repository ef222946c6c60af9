/*
 * Builds HTTP requests for the server actions getColumnMessageList and getSecretMessage. Each
 * method picks common when FApplication.checkLoginAndToken() reports a login and guest otherwise,
 * and uses that word both as the suffix after SNS_API_URL and as the mode passed to
 * ApiUtil.requestParam1, together with the current user's uid and a JSON body naming the action.
 * Either method returns null if building the JSON throws, so callers must check the result before
 * sending it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses.net;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class MensesBuild {
    /**
     * 获取推荐必读文章
     *
     * @return
     */
    public static HttpRequest getColumnMessageList() {
        HttpRequest request = null;
        boolean isLogin = FApplication.checkLoginAndToken();
        String loginMode = isLogin ? "common" : "guest";
        String url = ApiUtil.SNS_API_URL + loginMode;

        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("action", "getColumnMessageList");
            // Besides the action, this request body also sends address set to secret.
            contentJson.put("address", "secret");
            RequestBody parameter = ApiUtil.requestParam1(loginMode, MyPeopleNode.getPeopleNode().getUid(), contentJson);
            request = new HttpRequest.Builder().request(HttpClient.getRequest(url, parameter)).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 关于生理期的一些小秘密
     *
     * @return
     */
    public static HttpRequest getSecretMessage() {
        HttpRequest request = null;
        boolean isLogin = FApplication.checkLoginAndToken();
        String loginMode = isLogin ? "common" : "guest";
        String url = ApiUtil.SNS_API_URL + loginMode;

        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("action", "getSecretMessage");
            // Same steps as the column request, but the body carries only the action.
            RequestBody parameter = ApiUtil.requestParam1(loginMode, MyPeopleNode.getPeopleNode().getUid(), contentJson);
            request = new HttpRequest.Builder().request(HttpClient.getRequest(url, parameter)).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }
}
