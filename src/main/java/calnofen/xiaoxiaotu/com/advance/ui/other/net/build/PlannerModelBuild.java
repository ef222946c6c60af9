/*
 * Builds HttpRequest objects for planner templates: buying as a member or guest, listing bought
 * templates, and listing selectors. The buy methods assemble their JSON here (action
 * buyPlannerTemplets, uid, id and an optional pay_mode) and wrap it with ApiUtil.requestParam1.
 * The list methods take a ready body from ApiUtil, and only the selector lists set a cache key and
 * level.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.text.TextUtils;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

/**
 * Planner模块
 *
 */
public class PlannerModelBuild {

    // 购买"模板"
    public static HttpRequest buyModel(int fid, String paymode) {
        String api = ApiUtil.SNS_API_URL + "shop";
        JSONObject json = new JSONObject();
        try {
            json.put("action", "buyPlannerTemplets");
            json.put("uid", MyPeopleNode.getPeopleNode().getUid());
            json.put("id", fid);
            // pay_mode is added only when paymode is neither null nor empty, so passing null or ""
            // leaves the field out of the payload.
            if (!TextUtils.isEmpty(paymode)) {
                json.put("pay_mode", paymode);
            }
        } catch (JSONException e) {
            // A JSONException is only printed. The request is still built from whatever fields
            // were put before the failure.
            e.printStackTrace();
        }
        // The outer parameters read the uid from MyPeopleNode again, giving the same value that
        // was placed inside the payload.
        RequestBody body = ApiUtil.requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), json);
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    // 游客购买"模板"
    public static HttpRequest buyGuestModel(int fid, String paymode) {
        // Builds the same payload as buyModel; only the endpoint and the action passed to
        // requestParam1 switch to guest.
        String api = ApiUtil.SNS_API_URL + "guest";
        JSONObject json = new JSONObject();
        try {
            json.put("action", "buyPlannerTemplets");
            json.put("uid", MyPeopleNode.getPeopleNode().getUid());
            json.put("id", fid);
            if (!TextUtils.isEmpty(paymode)) {
                json.put("pay_mode", paymode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), json);

        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    // 获取我购买的模板列表
    public static HttpRequest getMyModelList(int curUid) {

        String api = ApiUtil.SNS_API_URL + "shop";
        RequestBody body = ApiUtil.getMyModelList(curUid);
        // Sets no key, mode or cache level; curUid reaches the server only through the body.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    // 获取"选择器"列表
    public static HttpRequest getPlannerSelectorList(int curUid, int ver, int cache) {
        String api = ApiUtil.SNS_API_URL + "shop";
        RequestBody body = ApiUtil.getPlannerSelectorList(curUid, ver);
        // The key follows the pattern "model" + curUid + URL + ver. For uid 3 and ver 2, that is
        // "model3" + URL + "2".
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key("model" + curUid + api + ver)
                .cache(cache).build();
    }

    // 获取"选择器"列表
    public static HttpRequest getGuestPlannerSelectorList(int curUid, int ver, int cache) {
        String api = ApiUtil.SNS_API_URL + "guest";
        RequestBody body = ApiUtil.getGuestPlannerSelectorList(curUid, ver);
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key("model" + curUid + api + ver)
                .cache(cache).build();
    }


}
