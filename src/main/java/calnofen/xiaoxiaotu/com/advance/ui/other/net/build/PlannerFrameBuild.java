/*
 * Builds HttpRequest objects for planner frames: listing them for guests and members, buying,
 * downloading a frame zip, and listing the user's own frames. Each method takes the shop or guest
 * endpoint from SNS_API_URL, gets its body from ApiUtil and configures an HttpRequest.Builder.
 * Only the list requests set a cache key, and only the shop and guest frame lists also set a cache
 * level.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

/**
 * Planner模块
 *
 */
public class PlannerFrameBuild {

    // 获取"框架"列表
    public static HttpRequest getGuestPlannerFrameList(int ver, int mode, int curUid, int cache) {
        String api = ApiUtil.SNS_API_URL + "guest";
        RequestBody body = ApiUtil.getGuestPlannerFrameList(ver, curUid);
        // Unlike the model list, this key omits curUid and is only "frame" + URL + ver, so curUid
        // reaches the body but not the key.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key("frame" + api + ver).mode(mode)
                .cache(cache).build();
    }

    // 获取"框架"列表
    public static HttpRequest getPlannerFrameList(int ver, int mode, int curUid, int cache) {
        String api = ApiUtil.SNS_API_URL + "shop";
        RequestBody body = ApiUtil.getPlannerFrameList(ver, curUid);
        // getMyFrameList builds its own key, so the two requests keep separate cache entries.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key("frame" + api + ver).mode(mode)
                .cache(cache).build();
    }

    // 购买"框架"
    public static HttpRequest buyFrame(int fid) {
        String api = ApiUtil.SNS_API_URL + "shop";
        RequestBody body = ApiUtil.getBuyFrame(fid);
        // Buy requests set no key, mode or cache level; the frame id goes only into the body built
        // by ApiUtil.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    // 游客购买"框架"
    public static HttpRequest buyGuestFrame(int fid) {
        String api = ApiUtil.SNS_API_URL + "guest";
        RequestBody body = ApiUtil.getBuyGuestFrame(fid);
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    // 下载框架
    public static HttpRequest downloadFrameFile(String resUrl, int fid) {
        // Frame id 9 gives the frame folder plus "9.zip". The path travels through ex_object,
        // while the request itself is a plain request on resUrl.
        String filepath = SystemUtil.getPlannerFrameFolder() + fid + ".zip"; // 框架存放路径
        return new HttpRequest.Builder().request(HttpClient.getRequest(resUrl)).ex_object(filepath)
                .build();
    }

    // 获取我的框架列表
    public static HttpRequest getMyFrameList(int ver, int mode) {

        String api = ApiUtil.SNS_API_URL + "shop";

        RequestBody body = ApiUtil.getMyPlannerFrameList(ver);
        // No cache value is set here, only a key distinct from getPlannerFrameList.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key("myframe" + api + ver).mode(mode)
                .build();
    }

}
