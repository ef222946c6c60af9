/*
 * Static factories that build HttpRequest objects for planner resources. Each method forms an
 * endpoint by appending an action ("guest", "shop" or "postManage") to ApiUtil.SNS_API_URL, gets a
 * RequestBody, passes both to HttpClient.getRequest and configures an HttpRequest.Builder. List
 * requests set a cache key, mode and cache level, while download requests carry a local zip path
 * through ex_object. Several methods build their JSON payload here and wrap it with
 * ApiUtil.requestParam1. The class keeps no state; the current user is read from MyPeopleNode, and
 * getPlannerMarket also reads the login state from FApplication.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

/**
 * Planner模块
 *
 */
public class PlannerBuild {

    // 获取"模板"列表
    public static HttpRequest getGuestPlannerModelList(int ver, int mode, int curUid, int cache) {
        String api = ApiUtil.SNS_API_URL + "guest";
        RequestBody body = ApiUtil.getGuestPlannerModelList(ver, curUid);
        // The key joins "model", the user id, the full URL and the version. For uid 7 and ver 3
        // that is "model7" + URL + "3", so each user and version gets its own entry, and
        // getPlannerModelList differs only by its shop URL.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key("model" + curUid + api + ver)
                .mode(mode).cache(cache).build();
    }

    // 获取"模板"列表
    public static HttpRequest getPlannerModelList(int ver, int mode, int curUid, int cache) {
        String api = ApiUtil.SNS_API_URL + "shop";
        RequestBody body = ApiUtil.getPlannerModelList(ver, curUid);
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key("model" + curUid + api + ver)
                .mode(mode).cache(cache).build();
    }

    /**
     * Chooses the target folder by resource type and names the zip after the uid. For example,
     * type "stickers" with uid 12 gives the sticker folder plus "12.zip". A type outside the six
     * listed leaves filepath null, and that null is what reaches ex_object.
     */
    public static HttpRequest getPlannerResList(int uid, String type) {
        String api = ApiUtil.SNS_API_URL + "guest";
        RequestBody body = ApiUtil.getPlannerResList(uid, type);
        String filepath = null;
        if ("papers".equals(type)) {
            filepath = SystemUtil.getNewPlannerPaperFolder() + uid + ".zip"; // 纸张存放路径
        } else if ("tags".equals(type)) {
            filepath = SystemUtil.getNewTagStickerFolder() + uid + ".zip"; // Tag贴片存放路径
        } else if ("stickers".equals(type)) {
            filepath = SystemUtil.getNewStickerFolder() + uid + ".zip"; // 贴片存放路径
        } else if ("brushs".equals(type)) {
            filepath = SystemUtil.getNewBrushFolder() + uid + ".zip"; // 笔刷存放路径
        } else if ("fonts".equals(type)) {
            filepath = SystemUtil.getFontFolder() + uid + ".zip"; // 字体存放路径
        } else if ("plugins".equals(type)) {
            filepath = SystemUtil.getPlannerPluginFolder() + uid + ".zip"; // 插件存放路径
        }

        // The body comes from ApiUtil.getPlannerResList with the same uid and type, so the request
        // and the local path always describe the same resource.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body, true)).ex_object(filepath)
                .build();
    }

    // 下载贴片
    public static HttpRequest downloadStickerFile(String resUrl, int mid) {
        // Uses the same sticker folder as the "stickers" case of getPlannerResList, but names the
        // file by mid. A download for mid 5 therefore lands at that folder plus "5.zip".
        String filepath = SystemUtil.getNewStickerFolder() + mid + ".zip"; // 贴片存放路径
        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(resUrl)).ex_object(filepath).build();
    }

    /**
     * Unlike the other methods, this one posts to a fixed absolute endpoint instead of one built
     * from SNS_API_URL. The body is assembled entirely by ApiUtil from the planner type, size,
     * resource, model and the two ids, and no key or cache is set.
     */
    public static HttpRequest promoteBuildModel(int planner_type, String size, String res, String model, int puid,
                                                int pmid) {
        RequestBody body = ApiUtil.promoteBuildModel(planner_type, size, res, model, puid, pmid);
        return new HttpRequest.Builder()
                .request(HttpClient.getRequest("http://test.planner-api.example/snsApi.php?do=postManage", body)).build();
    }

    /**
     * Goes to the postManage action. The id, json string, filter, opt and index pass unchanged to
     * ApiUtil, and no key, mode or cache is set.
     */
    public static HttpRequest promoteBuildBootmgr(int id, String json, String filter, int opt, int index) {
        String api = ApiUtil.SNS_API_URL + "postManage";
        RequestBody body = ApiUtil.promoteBuildBootmgr(id, json, filter, opt, index);
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).build();
    }

    // 获取拼贴素材
    public static HttpRequest getScrapBanner() {
        String api = ApiUtil.SNS_API_URL + "shop";
        RequestBody body = ApiUtil.getScrapBanner();
        // The cache key is only the URL, so the member and guest banner requests stay separate
        // only because their URLs end in shop and guest.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key(api).build();
    }

    public static HttpRequest getGuestScrapBanner() {
        String api = ApiUtil.SNS_API_URL + "guest";
        RequestBody body = ApiUtil.getGuestScrapBanner();
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).key(api).build();
    }

    public static HttpRequest downloadScrapJsonZip(String url) {
        // The file name is everything after the last slash. For example, ".../res/a1.zip" gives
        // "a1.zip" under the planner JSON folder. A URL with no slash gives lastIndexOf -1, so the
        // whole URL becomes the name.
        String tempName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String filepath = SystemUtil.getPlannerJsonFolder() + tempName;
        return new HttpRequest.Builder()
                .request(HttpClient.getRequest(url)).ex_object(filepath).build();
    }

    public static HttpRequest getPlannerMarket() {
        // A logged-in user gets the shop action with their uid in the outer parameters. Otherwise
        // the guest action is used with uid 0.
        boolean isLogin = FApplication.checkLoginAndToken();
        int uid = isLogin ? MyPeopleNode.getPeopleNode().getUid() : 0;
        String api = ApiUtil.SNS_API_URL + (isLogin ? "shop" : "guest");

        JSONObject json = new JSONObject();
        try {
            json.put("action", "getPlannerMarketForAndroid");
            json.put("type", "planner");
            json.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (Exception e) {
        }
        RequestBody body = ApiUtil.requestParam1(isLogin ? "shop" : "guest", uid, json);

        // The cache level is fixed at 2 here, whereas the list methods take it as an argument.
        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).cache(2)
                .build();
    }

    /**
     * Builds the payload locally from the action, item type, id and current uid, wraps it for the
     * shop action and sets cache(0) explicitly. getGuestPlannerInfo is identical except that it
     * uses "guest" for both the endpoint and requestParam1.
     */
    public static HttpRequest getPlannerInfo(int id, String type) {
        String api = ApiUtil.SNS_API_URL + "shop";

        JSONObject json = new JSONObject();
        try {
            json.put("action", "getPlannerInfo");
            json.put("type", type);
            json.put("id", id);
            json.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (Exception e) {
        }
        RequestBody body = ApiUtil.requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), json);

        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).cache(0)
                .build();
    }

    public static HttpRequest getGuestPlannerInfo(int id, String type) {
        String api = ApiUtil.SNS_API_URL + "guest";

        JSONObject json = new JSONObject();
        try {
            json.put("action", "getPlannerInfo");
            json.put("type", type);
            json.put("id", id);
            json.put("uid", MyPeopleNode.getPeopleNode().getUid());
        } catch (Exception e) {
        }
        RequestBody body = ApiUtil.requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), json);

        return new HttpRequest.Builder().request(HttpClient.getRequest(api, body)).cache(0)
                .build();
    }
}
