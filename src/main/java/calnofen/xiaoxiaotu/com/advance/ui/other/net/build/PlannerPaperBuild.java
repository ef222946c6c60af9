/*
 * Builds HttpRequest objects for planner papers: listing them for guests and members, buying,
 * downloading a paper zip, and listing owned papers. Both paper lists include the current uid from
 * MyPeopleNode in their cache key instead of taking it as an argument. The buy methods assemble
 * their JSON here (action buyPlannerPapers, uid, id and an optional pay_mode) and wrap it with
 * requestParam1. Downloads go to the same paper folder that PlannerBuild uses for "papers".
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
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

/**
 * Planner模块
 *
 */
public class PlannerPaperBuild {

    // 获取"纸张"列表
    public static HttpRequest getGuestPlannerPaperList(int ver, int mode, int cache) {
        String api = ApiUtil.SNS_API_URL + "guest";
        RequestBody body = ApiUtil.getGuestPlannerPaperList(ver);
        // The key ends with "_" and the current uid. For ver 4 and uid 12 it is "paper" + URL +
        // "4_12", while the body carries only the version.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body))
                .key("paper" + api + ver + "_" + MyPeopleNode.getPeopleNode().getUid()).mode(mode).cache(cache)
                .build();
    }

    // 获取"纸张"列表
    public static HttpRequest getPlannerPaperList(int ver, int mode, int cache) {
        String api = ApiUtil.SNS_API_URL + "shop";
        RequestBody body = ApiUtil.getPlannerPaperList(ver);
        // Same key shape as the guest list, but on the shop URL, so one user's member and guest
        // paper lists never share an entry.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body))
                .key("paper" + api + ver + "_" + MyPeopleNode.getPeopleNode().getUid()).mode(mode).cache(cache)
                .build();
    }

    // 购买"纸张"
    public static HttpRequest buyPaper(int fid, String paymode) {
        String api = ApiUtil.SNS_API_URL + "shop";
        JSONObject json = new JSONObject();
        try {
            // The payload is built here rather than in ApiUtil, and the uid comes from
            // MyPeopleNode rather than a parameter.
            json.put("action", "buyPlannerPapers");
            json.put("uid", MyPeopleNode.getPeopleNode().getUid());
            json.put("id", fid);
            // pay_mode is sent only for a non-null, non-empty paymode.
            if (!TextUtils.isEmpty(paymode)) {
                json.put("pay_mode", paymode);
            }
        } catch (JSONException e) {
            // On a JSONException the trace is printed and building continues with the fields
            // already put.
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), json);

        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    // 游客购买"纸张"
    public static HttpRequest buyGuestPaper(int fid, String paymode) {
        // Same payload as buyPaper, but with guest as both the endpoint and the requestParam1
        // action.
        String api = ApiUtil.SNS_API_URL + "guest";
        JSONObject json = new JSONObject();
        try {
            json.put("action", "buyPlannerPapers");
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

    // 下载纸张
    public static HttpRequest downloadPaperFile(String resUrl, int pid) {
        // Paper id 8 gives the new paper folder plus "8.zip", which is the same location
        // getPlannerResList uses for a "papers" zip keyed by uid.
        String filepath = SystemUtil.getNewPlannerPaperFolder() + pid + ".zip"; // 纸张存放路径
        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(resUrl)).ex_object(filepath).build();
    }

    // 获取我购买的纸张列表
    public static HttpRequest getMyPaperList(int ver, int cache) {

        // The body is built from ver alone, and the request sets no key, mode or cache level.
        String api = ApiUtil.SNS_API_URL + "shop";
        RequestBody body = ApiUtil.getMyPlannerPaperList(ver);
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }
}
