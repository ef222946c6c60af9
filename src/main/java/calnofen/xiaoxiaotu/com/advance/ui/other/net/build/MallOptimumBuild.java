/*
 * Builds the requests for the shop's category screens, choosing between the "guest" and "shop"
 * endpoints according to sign-in state. Both methods return an HttpRequest for the caller to
 * enqueue. Each request gets a cache key made by joining the URL with its arguments, so calls with
 * different arguments are keyed apart.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class MallOptimumBuild {
    /**
     * 获取商城推荐分类
     *
     * @param onlineStatus 当前在线状态 0离线 其他在线
     */
    public static HttpRequest getCategoriesRecommandList(int onlineStatus) {
        String url;
        // The choice here comes from the argument: 0 picks "guest" and any other value picks
        // "shop". The key appends onlineStatus to the URL, for example url + "1", and the request
        // sets cache(0).
        if (onlineStatus == 0) {
            url = ApiUtil.SNS_API_URL + "guest";
        } else {
            url = ApiUtil.SNS_API_URL + "shop";
        }
        RequestBody requestBody = ApiUtil.getCategoriesRecommandList(onlineStatus);
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .key(url + onlineStatus)
                .cache(0)
                .build();
        return httpRequest;
    }

    /**
     * 获取分类列表
     *
     * @param type 分类type
     * @param sort 排序规则
     * @param id   分类id
     */
    public static HttpRequest getCategoriesTypeList(String type, String sort, int id) {
        String url = "";
        // Unlike the method above, this one checks sign-in itself. The check is made twice, here
        // and for the body below, so the URL and the body agree as long as the sign-in state does
        // not change between the two calls.
        if (FApplication.checkLoginAndToken()) {
            url = ApiUtil.SNS_API_URL + "shop";
        } else {
            url = ApiUtil.SNS_API_URL + "guest";
        }
        MyPeopleNode myPeopleNode = MyPeopleNode.getPeopleNode();
        // uid is taken from MyPeopleNode whether or not the user is signed in, and goes both into
        // the JSON and into requestParam1.
        int uid = myPeopleNode.uid;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "getCategoriesTypeList");
            jsonObject.put("uid", uid);
            jsonObject.put("type", type);
            jsonObject.put("sort", sort);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = null;
        if (FApplication.checkLoginAndToken()) {
            requestBody = ApiUtil.requestParam1("shop", uid, jsonObject);
        } else {
            requestBody = ApiUtil.requestParam1("guest", uid, jsonObject);
        }
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url, requestBody))
                .key(url + uid + type + sort)
                .build();
        return httpRequest;
    }
}
