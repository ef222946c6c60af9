/*
 * Builds HttpRequest objects for planner plugins: listing them for guests and members, buying,
 * downloading a plugin zip, and listing owned plugins. List requests take the guest or shop
 * endpoint, get their body from ApiUtil and set a key, mode and cache level. The buy methods
 * assemble JSON here (action buyPlannerPlugins, uid, id and an optional pay_mode) and wrap it with
 * requestParam1. Downloads are saved in the plugin folder as zips named by plugin id.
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
public class PluginBuild {

    // 获取"插件"列表
    public static HttpRequest getGuestPlannerPluginList(int ver, int mode, int curUid, int cache) {
        String api = ApiUtil.SNS_API_URL + "guest";
        RequestBody body = ApiUtil.getGuestPlannerPluginList(ver, curUid);
        // The key is "plugins" + URL + ver with no uid. For ver 5 on the guest URL, curUid only
        // changes the body, not the key.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key("plugins" + api + ver)
                .mode(mode).cache(cache).build();
    }

    // 获取"插件"列表
    public static HttpRequest getPlannerPluginList(int ver, int mode, int curUid, int cache) {
        String api = ApiUtil.SNS_API_URL + "shop";
        RequestBody body = ApiUtil.getPlannerPluginList(ver, curUid);
        // getMyPluginList builds its own key, so the shop list and the owned list are cached
        // separately.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key("plugins" + api + ver)
                .mode(mode).cache(cache).build();
    }

    // 购买"插件"
    public static HttpRequest buyPlugin(int fid, String paymode) {
        // The payload's uid and the uid in the outer parameters are both read from MyPeopleNode at
        // call time.
        String api = ApiUtil.SNS_API_URL + "shop";
        JSONObject json = new JSONObject();
        try {
            json.put("action", "buyPlannerPlugins");
            json.put("uid", MyPeopleNode.getPeopleNode().getUid());
            json.put("id", fid);
            // pay_mode is left out when paymode is null or empty.
            if (!TextUtils.isEmpty(paymode)) {
                json.put("pay_mode", paymode);
            }
        } catch (JSONException e) {
            // A JSONException is printed and the request is still built with the fields put so
            // far.
            e.printStackTrace();
        }
        RequestBody body = ApiUtil.requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), json);

        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    // 游客购买"插件"
    public static HttpRequest buyGuestPlugin(int fid, String paymode) {
        // Differs from buyPlugin only in using guest for the endpoint and the requestParam1
        // action.
        String api = ApiUtil.SNS_API_URL + "guest";
        JSONObject json = new JSONObject();
        try {
            json.put("action", "buyPlannerPlugins");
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

    // 下载插件
    public static HttpRequest downloadPluginFile(String resUrl, int pid) {
        // Plugin id 4 gives the plugin folder plus "4.zip", which is the same folder
        // getPlannerResList uses for "plugins".
        String filepath = SystemUtil.getPlannerPluginFolder() + pid + ".zip"; // 插件存放路径
        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(resUrl)).ex_object(filepath).build();
    }

    // 获取我购买的插件列表
    public static HttpRequest getMyPluginList(int ver, int mode) {

        String api = ApiUtil.SNS_API_URL + "shop";
        RequestBody body = ApiUtil.getMyPlannerPluginList(ver);
        // Uses a key distinct from getPlannerPluginList and sets no cache value.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key("myplugins" + api + ver)
                .mode(mode).build();
    }
}
